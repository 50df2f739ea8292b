/*
 * Gives access to a hosting activity and starts other activities for a result.
 */
package talnolor;

import android.app.Activity;
import android.content.Intent;

public interface ActivityResultHost {
    Activity getActivity();

    void startActivityForResult(Intent intent, int requestCode);
}
