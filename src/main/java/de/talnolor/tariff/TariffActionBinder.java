package de.talnolor.tariff;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import talnolor.ExternalLink;
import talnolor.FragmentPagerState;
import talnolor.TariffActionHandler;
import talnolor.Navigation;
// binds the TariffClickListener (used, for example, in TariffEntryView) to the tariff action handler
// from TariffActionHandler. provides the open action.
public final class TariffActionBinder implements TariffEntryView.TariffClickListener {
    public final Activity activity;
    public final Navigation handler;

    public TariffActionBinder(FragmentActivity activity, FragmentPagerState handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void onTariffClicked(ExternalLink el, String prodName) {
        TariffActionHandler.openTariffAction(activity, el, handler, prodName);
    }
}
