package de.talnolor.main;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import talnolor.TalnolorBaseActivity;

public class TalnolorApp extends TalnolorBaseActivity {
    /**
     * Starts the given intent. If it targets this activity while it is resumed, the intent is
     * handled by this instance instead of being started again.
     *
     * @param intent intent to start
     * @param options additional options
     */
    @Override
    public final void startActivity(Intent intent, Bundle options) {
        // Only a resumed instance reuses itself; otherwise the intent goes through the normal
        // start path even when it names this class.
        if (intent != null && resumed) {
            ComponentName componentName = intent.getComponent();
            // Matched by exact runtime class name, so a subclass only catches intents that name
            // that subclass.
            if (componentName != null && getClass().getName().equals(componentName.getClassName())) {
                // Cleared so handleIntent treats the new intent as unhandled.
                intentConsumed = false;
                setIntent(intent);
                // Before creation finishes the intent is only stored; handling is left to the
                // creation path, and the start call still returns.
                if (created.get()) {
                    handleIntent();
                }
                return;
            }
        }
        // Null intents and intents for other components reach the platform unchanged.
        super.startActivity(intent, options);
    }
}
