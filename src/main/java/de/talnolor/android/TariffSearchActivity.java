/*
 * Overrides three startup hooks of TalnolorApp so that an intent with the ACTION_TARIFFSEARCH
 * action leads straight into the tariff search. handleTariffSearchIntent sets the pending
 * navigation action and runs a deferred action with the parsed filter. isNotTariffSearch and
 * shouldSkipStartup make the same action check, and each returns true when the intent is null or
 * has any other action.
 */
package de.talnolor.android;

import android.content.Intent;

import de.talnolor.app.menu.navigationactions.TariffSearch;
import de.talnolor.main.TalnolorApp;
import de.talnolor.utils.AppUtils;

import talnolor.DeferredActionRunnable;
import talnolor.TariffSearchFilter;

/**
 * TalnolorApp variant that opens straight into the tariff search when started with the
 * ACTION_TARIFFSEARCH action.
 */
public class TariffSearchActivity extends TalnolorApp {
    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
    }

    @Override
    public final boolean handleTariffSearchIntent() {
        Intent i = getIntent();
        if (i != null && i.getAction() != null && "de.talnolor.android.ACTION_TARIFFSEARCH".equals(i.getAction())) {
            // The extra may be missing, and then null is passed to the TariffSearchFilter
            // constructor.
            String tariffSearchFilterString = i.getStringExtra("de.talnolor.android.EXTRA_TARIFF_FILTER");
            TariffSearchFilter filter = new TariffSearchFilter(tariffSearchFilterString);

            startupState.pendingAction = TariffSearch.INSTANCE;
            // Waits for the runnable to finish on the UI thread before reporting the intent as
            // handled.
            AppUtils.runOnUiThreadAndWait(new DeferredActionRunnable(4, this, filter));

            return true;
        }
        return false;
    }

    @Override
    public final boolean isNotTariffSearch() {
        Intent intent = getIntent();
        if (intent == null) {
            return true;
        }

        if (!"de.talnolor.android.ACTION_TARIFFSEARCH".equals(intent.getAction())) {
            return true;
        }

        return false;
    }

    @Override
    public final boolean shouldSkipStartup() {
        Intent intent = getIntent();
        if (intent == null) {
            return true;
        }
        if ("de.talnolor.android.ACTION_TARIFFSEARCH".equals(intent.getAction())) {
            return false;
        }
        return true;
    }
}
