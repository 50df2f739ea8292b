/*
 * Stand-in for the update manager, a module of the larger program that is not here (it downloads new plan data for
 * the offline search). The app starts it by name (navigation action UpdateManager, UpdateManagerTask); this plain
 * screen says that there is no update and closes on back.
 */
package de.talnolor.updater;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(de.talnolor.android.R.string.haf_updater_no_update);
        text.setPadding(32, 32, 32, 32);
        setContentView(text);
    }
}
