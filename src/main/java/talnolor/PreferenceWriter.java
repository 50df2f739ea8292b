package talnolor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Description: PreferenceWriter
 * PreferenceWriter holds an editor for the default preferences or for a named preferences file,
 * together with the given namespace.
 */
public final class PreferenceWriter {
    public final SharedPreferences.Editor editor;
    public final String namespace;

    /**
     * Description: PreferenceWriter opens an editor for the preferences file
     * @param context  can be application context or activity
     * @param fileName name of the preferences file, or null for the default preferences
     */
    public PreferenceWriter(Context context,String namespace, String fileName) {
        // The namespace is only stored here and is not used to build the editor.
        this.namespace = namespace;
        Context appContext = context.getApplicationContext();
        if (fileName == null) {
            // A null fileName selects the default shared preferences. Otherwise the named file is
            // opened in mode 0, which is private.
            this.editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        } else {
            this.editor = appContext.getSharedPreferences(fileName, 0).edit();
        }
    }
}
