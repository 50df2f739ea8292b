package talnolor;

import android.content.Context;
import android.util.Pair;

import java.util.Vector;

/**
 * Extra (title, value) rows for the app info screen that a build variant may add.
 */
public final class AdditionalInfoProvider {

    private AdditionalInfoProvider() {
    }

    /**
     * @return the extra rows, or null when this build adds none (as this one does).
     */
    public static Vector<Pair<String, String>> getAdditionalInfo(Context context) {
        return null;
    }
}
