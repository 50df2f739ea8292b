package talnolor;

import android.content.Context;
import android.util.Pair;

import de.talnolor.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads the licence notes shown in the imprint from the raw resource "haf_license_info", looked
 * up by name like the dependency list in {@link LicenseUtils}. Notes are separated by blank
 * lines; the first line of a note is its title, the rest its text.
 */
public final class LicenseInfoLoader {
    private LicenseInfoLoader() {
    }

    /**
     * @return the notes as (title, text) pairs, or {@code null} when the app has no such resource
     *         or it cannot be read
     */
    public static Vector<Pair<String, String>> load(Context context) {
        int resId = context.getResources().getIdentifier("haf_license_info", "raw", context.getPackageName());
        if (resId == 0) {
            return null;
        }
        String content;
        try (InputStream stream = context.getResources().openRawResource(resId)) {
            content = StreamUtils.copyToString(stream);
        } catch (IOException e) {
            return null;
        }
        Vector<Pair<String, String>> infos = new Vector<>();
        for (String block : content.replace("\r\n", "\n").split("\n\\s*\n")) {
            String note = block.trim();
            if (note.isEmpty()) {
                continue;
            }
            int lineEnd = note.indexOf('\n');
            String title = lineEnd < 0 ? note : note.substring(0, lineEnd).trim();
            String text = lineEnd < 0 ? "" : note.substring(lineEnd + 1).trim();
            infos.add(new Pair<>(title, text));
        }
        return infos;
    }
}
