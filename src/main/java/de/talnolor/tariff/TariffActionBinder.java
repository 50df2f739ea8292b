package de.talnolor.tariff;

import android.app.Activity;

import talnolor.BaseActivity;
import talnolor.ExternalLink;
import talnolor.FragmentPagerState;
import talnolor.TariffActionHandler;
import talnolor.ViewNavigator;

// binds the TariffClickListener (used, for example, in TariffEntryView) to the tariff action handler
// from TariffActionHandler. provides the open action.
public final class TariffActionBinder implements TariffEntryView.TariffClickListener {
    public final Activity activity;
    public final ViewNavigator handler;

    public TariffActionBinder(BaseActivity activity, FragmentPagerState handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void onTariffClicked(ExternalLink el, String prodName) {
        TariffActionHandler.openTariffAction(activity, el, handler, prodName);
    }
}
