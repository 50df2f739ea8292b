/*
 * Writes a versioned set of scopes into a Parcel. writeToParcel writes three int fields and a
 * typed Scope array under field ids 1 to 4, between a begin-header call and a finish-header call.
 * Reading back is delegated to AuthorizationResultCreator through CREATOR.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class AuthScopesParcel extends ParcelableBase {
    public static final Parcelable.Creator<AuthScopesParcel> CREATOR = new AuthorizationResultCreator();
    public final int versionCode;
    public final int minVersion;
    public final int maxVersion;
    @Deprecated
    public final Scope[] scopes;

    public AuthScopesParcel(int versionCode, int minVersion, int maxVersion, Scope[] scopes) {
        this.versionCode = versionCode;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.scopes = scopes;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be handed to finishObjectHeader once the last field has
        // been written.
        int headerPosition = DateUtils.beginObjectHeader(parcel, 20293);
        DateUtils.writeInt(parcel, 1, this.versionCode);
        DateUtils.writeInt(parcel, 2, this.minVersion);
        DateUtils.writeInt(parcel, 3, this.maxVersion);
        DateUtils.writeTypedArray(parcel, 4, this.scopes, flags);
        DateUtils.finishObjectHeader(parcel, headerPosition);
    }
}
