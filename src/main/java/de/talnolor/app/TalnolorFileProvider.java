package de.talnolor.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.util.Log;

import androidx.core.content.FileProvider;

/**
 * FileProvider of the app.
 */
public class TalnolorFileProvider extends FileProvider {
    /**
     * Returns the authority this provider is registered with, or null if it cannot be found.
     */
    public static String getAuthority(Context context) {
        // The component is built from the application context's package and this class name, so
        // the lookup finds this provider even when called with another context.
        ComponentName name = new ComponentName(
                context.getApplicationContext(), TalnolorFileProvider.class.getName());

        try {
            ProviderInfo pi = context.getPackageManager().getProviderInfo(name, 0);
            return pi.authority;
        } catch (PackageManager.NameNotFoundException exc) {
            // A provider missing from the manifest is logged and reported to the caller as null
            // rather than thrown.
            Log.e("TalnolorFileProvider", "getAuthority: ", exc);
        }
        return null;
    }
}
