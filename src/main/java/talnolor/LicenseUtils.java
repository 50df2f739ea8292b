/*
 * Shows the app's dependency license text in a dialog: the raw resource named haf_dependencies is
 * looked up by name, read into a string, rendered as HTML and shown under a localized title in a
 * dialog with clickable content.
 */
package talnolor;

import android.content.Context;
import android.content.res.Resources;

import de.talnolor.common.R;
import androidx.core.text.HtmlCompat;
import de.talnolor.utils.DialogUtils;
import de.talnolor.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

public final class LicenseUtils {
    public static void showLicenseInfo(Context context) {
        try {
            DialogUtils.showDialogWithClickableContent(context, context.getResources().getString(R.string.haf_info_licence_info), HtmlCompat.fromHtml(readDependencies(context).toString(), 63));
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    public static String readDependencies(Context context) throws IOException {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no such resource exists, and openRawResource then throws
        // Resources.NotFoundException, which this IOException handling does not catch.
        try (InputStream stream = context.getResources().openRawResource(resources.getIdentifier("haf_dependencies", "raw", context.getPackageName()))) {
            String copyToString = StreamUtils.copyToString(stream);
            StreamUtils.closeStream(stream);
            return copyToString;
        }
    }
}
