/*
 * Opens the app-private SharedPreferences file whose name is the package name followed by
 * "_preferences".
 */
package talnolor;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsProvider {

    public static SharedPreferences getPreferences(Context context) {
        String prefsName = context.getPackageName() + "_preferences";
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
