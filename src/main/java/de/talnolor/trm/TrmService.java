/*
 * Contract for the banner and campaign service. It takes setup with a context and a ticketing
 * connector, Firebase token and message forwarding, and an app-closed notice. Its banners and
 * popups are placed at a TrmBannerPosition, together with a location type and Location or a list
 * of GeoPoints. It also offers loyalty and campaign screens, key-value parameters that can be set
 * and cleared, and a Fragment built from a URI.
 */
package de.talnolor.trm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.ViewGroup;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ticketing.TicketEosConnector;

import java.util.List;
import java.util.Map;

public interface TrmService {
    void init(Context context, TicketEosConnector ticketEosConnector);

    void onNewFirebaseToken(Context context, String newToken);

    void onFirebaseMessageReceived(Context context, Map<String, String> map);

    void onAppClosed(Context context);

    void addBanner(Activity activity, ViewGroup parent, TrmBannerPosition position, TrmLocationType geoObject, Location location);

    void addBanner(Activity activity, ViewGroup parent, TrmBannerPosition position, List<GeoPoint> geoObject);

    void addLoyaltyBanner(Context context, ViewGroup parent);

    void callLoyaltyActivity(Context context);

    void callCampaignsActivity(Context context);

    void showPopup(Activity activity, TrmBannerPosition position, TrmLocationType geoObject, Location location);

    void setTempParam(String key, String value);

    void clearTempParams();

    Fragment getTrmFragment(Context context, String uri);

}
