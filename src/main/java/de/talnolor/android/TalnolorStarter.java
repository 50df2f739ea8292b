package de.talnolor.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.talnolor.main.TalnolorApp;

/**
 * Trampoline activity: optionally kills an earlier process, then relaunches TalnolorApp in a fresh
 * task with the same intent.
 */
public class TalnolorStarter extends Activity {
    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) onNewIntent(getIntent());
    }

    @Override public final void onNewIntent(Intent intent) {
        // A PID of 0 means no restart was requested; any nonzero extra names the process to kill.
        int oldPID = intent.getIntExtra("RestartProcess",0);

        if (oldPID != 0) {
            try {
                // The pauses before and after the kill are swallowed if interrupted; the relaunch
                // proceeds either way.
                Thread.sleep(1000);
            } catch (Exception e) {}

            android.os.Process.killProcess(oldPID);

            try {
                Thread.sleep(1000);
            } catch (Exception e) {}
        }


        intent.setClass(this,TalnolorApp.class);
        // CLEAR_TASK only takes effect together with NEW_TASK, so TalnolorApp starts as the root of
        // an emptied task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
