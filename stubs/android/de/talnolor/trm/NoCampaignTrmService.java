package de.talnolor.trm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ticketing.TicketEosConnector;

/**
 * Stand-in for the outside campaign (TRM) service, an ad and campaign SDK that is not part of this
 * project and is not rebuilt. It shows no campaigns: banners and popups stay empty, push tokens
 * and messages are ignored, the campaign and loyalty screens do not open and there is no campaign
 * fragment. {@code talnolor.TrmServiceHolder.service} holds it.
 */
public final class NoCampaignTrmService implements TrmService {

    @Override
    public void init(Context context, TicketEosConnector ticketEosConnector) {
    }

    @Override
    public void onNewFirebaseToken(Context context, String newToken) {
    }

    @Override
    public void onFirebaseMessageReceived(Context context, Map<String, String> map) {
    }

    @Override
    public void onAppClosed(Context context) {
    }

    @Override
    public void addBanner(Activity activity, ViewGroup parent, TrmBannerPosition position, TrmLocationType geoObject, Location location) {
    }

    @Override
    public void addBanner(Activity activity, ViewGroup parent, TrmBannerPosition position, List<GeoPoint> geoObject) {
    }

    @Override
    public void addLoyaltyBanner(Context context, ViewGroup parent) {
    }

    @Override
    public void callLoyaltyActivity(Context context) {
    }

    @Override
    public void callCampaignsActivity(Context context) {
    }

    @Override
    public void showPopup(Activity activity, TrmBannerPosition position, TrmLocationType geoObject, Location location) {
    }

    @Override
    public void setTempParam(String key, String value) {
    }

    @Override
    public void clearTempParams() {
    }

    @Override
    public Fragment getTrmFragment(Context context, String uri) {
        return null;
    }
}
