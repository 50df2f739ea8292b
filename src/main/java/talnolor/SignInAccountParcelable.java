/*
 * Parcelable holder of a version code, an Android Account, a mode and a GoogleSignInAccount.
 * writeToParcel writes them as fields 1 to 4 inside one header block, and CREATOR is an
 * AccountSignInCreator.
 */
package talnolor;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInAccountParcelable extends SafeParcelableBase {

	public final int versionCode;
	public final Account account;
	public final int mode;
	public final GoogleSignInAccount signInAccount;

	public SignInAccountParcelable(final int versionCode, final Account account, final int mode,
	                               final GoogleSignInAccount signInAccount) {
		this.versionCode = versionCode;
		this.account = account;
		this.mode = mode;
		this.signInAccount = signInAccount;
	}

	public static final Parcelable.Creator<SignInAccountParcelable> CREATOR = new AccountSignInCreator();

	@Override
	public final void writeToParcel(final Parcel out, final int flags) {
		// The position returned here must be passed to finishHeader after the last field, so the
		// block closes around all four fields.
		final int beginHeader = HciConverters.beginHeader(out, 20293);
		HciConverters.writeInt(out, 1, this.versionCode);
		HciConverters.writeParcelable(out, 2, this.account, flags);
		HciConverters.writeInt(out, 3, this.mode);
		HciConverters.writeParcelable(out, 4, signInAccount, flags);
		HciConverters.finishHeader(out, beginHeader);
	}
}
