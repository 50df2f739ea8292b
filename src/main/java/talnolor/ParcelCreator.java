package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(final Parcel source) {
		int parse = ParcelReader.readHeader(source);

		float verticalMargin = 0.0F;
		float horizontalMargin = 0.0F;
		boolean isHorizontalMarginInDp = true;
		boolean baseAnchorOffset = false;
		IBinder dref = null;

		while (source.dataPosition() < parse) {
			final int next = source.readInt();
			switch ((char) next) {
				case '\u0002':
					dref = ParcelReader.readBinder(source, next);
					break;
				case '\u0003':
					baseAnchorOffset = ParcelReader.readBoolean(source, next);
					break;
				case '\u0004':
					verticalMargin = ParcelReader.readFloat(source, next);
					break;
				case '\u0005':
					isHorizontalMarginInDp = ParcelReader.readBoolean(source, next);
					break;
				case '\u0006':
					horizontalMargin = ParcelReader.readFloat(source, next);
					break;
				default:
					ParcelReader.skipUnknown(source, next);
			}
		}
		ParcelReader.ensureEnd(source, parse);
		return new OverlayOptions(dref, baseAnchorOffset, verticalMargin, isHorizontalMarginInDp, horizontalMargin);
	}

	@Override
	public final Object[] newArray(final int size) {
		return new OverlayOptions[size];
	}
}
