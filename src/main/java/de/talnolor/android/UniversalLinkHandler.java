/*
 * Handles universal links whose query has a context and a ulVersion parameter. canHandle compares
 * the major version with the UNIVERSAL_LINKING_VERSION setting and then dispatches on the context:
 * Map goes to location handling, TP to connection search or reconstruction, and SQ and other TP
 * methods to the departure board. Station ids in SID, ZID, VID and stationId are resolved with a
 * synchronous repository search. The paths that need these lookups start on new threads and hand
 * their results back to the UI thread.
 */
package de.talnolor.android;

import android.content.Context;
import android.net.Uri;

import androidx.activity.ComponentActivity;

import de.talnolor.data.Location;
import de.talnolor.utils.AppUtils;

import talnolor.AppSettings;
import talnolor.DialogShowRunnable;
import talnolor.FragmentPagerState;
import talnolor.HciLocationRepository;
import talnolor.LinkLocationsTask;
import talnolor.LocationRepository;
import talnolor.RequestFactory;
import talnolor.SearchRequestParams;
import talnolor.SwitchRunnable;
import talnolor.DispatchingTwoValueRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UniversalLinkHandler extends DeepLinkHandler {
    /**
     * Dismissed by finishLinkAndDismiss after the inherited departure board handling returns.
     */
    public androidx.appcompat.app.AlertDialog progressDialog2 = null;

    public UniversalLinkHandler(ComponentActivity activity, FragmentPagerState pagerState, Uri uri) {
        super(activity, pagerState, uri);
    }

    /**
     * Resolves the journey points of the link in the background and passes them on.
     *
     * @param link Link query parameter map
     */
    public static void resolveLinkLocations(final UniversalLinkHandler handler, final HashMap<String, String> link) {

        // Waiting for the dialog runnable to finish keeps it ahead of the location searches below.
        androidx.appcompat.app.AlertDialog.Builder progressBuilder = new androidx.appcompat.app.AlertDialog.Builder(handler.activity);
        progressBuilder.setMessage(R.string.haf_universallink_wait);
        AppUtils.runOnUiThreadAndWait(new DialogShowRunnable(handler, progressBuilder));

        // Each lookup yields null when its parameter is absent or the search finds nothing or
        // fails, so departure and arrival may be null.
        Location depLocation = handler.getLocationParam("SID", link);

        Location arrLocation = handler.getLocationParam("ZID", link);

        Location[] vias = null;
        // Only one via is taken from VID, and it is skipped when the settings allow no vias. A
        // failed lookup still gives a one-element array holding null.
        if (link.containsKey("VID") && AppSettings.instance.getMaxVias() > 0) {
            String viaLocR = link.get("VID");
            Location viaLoc = findLocationById(handler.activity.getApplicationContext(), viaLocR);


            vias = new Location[1];
            vias[0] = viaLoc;
        }

        // Hands the resolved locations to LinkLocationsTask on the UI thread and does not wait for
        // it.
        AppUtils.runOnUiThread(new LinkLocationsTask(handler, link, depLocation, arrLocation, vias));

    }

    /**
     * Searches by remote id alone and returns the first hit. An empty result or any Throwable from
     * the search gives null.
     */
    public static Location findLocationById(Context context, String id) {
        SearchRequestParams request = new SearchRequestParams();
        Location.Builder builder = new Location.Builder();
        builder.remoteId = id;
        request.location = builder.build();
        LocationRepository repo = RequestFactory.create(context);
        try {
            List<Location> res = repo.searchBlocking(request);
            if (res.size() > 0) {
                return res.get(0);
            }
        } catch (Throwable e) {
            return null;
        }
        return null;
    }

    /**
     * Shows the wait dialog and waits for it, runs the inherited departure board handling on the
     * calling thread, then dismisses progressDialog2.
     */
    public static void finishLinkAndDismiss(UniversalLinkHandler handler, HashMap<String, String> link) {
        androidx.appcompat.app.AlertDialog.Builder progressBuilder = new androidx.appcompat.app.AlertDialog.Builder(handler.activity);
        progressBuilder.setMessage(R.string.haf_universallink_wait);
        AppUtils.runOnUiThreadAndWait(new DialogShowRunnable(handler, progressBuilder));
        handler.superOpenDepartureBoard(link);
        handler.progressDialog2.dismiss();
    }

    @Override
    public final void openDepartureBoard(HashMap<String, String> link) {
        // Only links with start plus input or stationId leave the normal path. SwitchRunnable
        // carries them to a new thread, because stationId may need a repository search.
        boolean handleStart = link.containsKey("start") && (link.containsKey("input") || link.containsKey("stationId"));
        if (handleStart) {
            new Thread(new SwitchRunnable(2, this, link)).start();
        } else {
            super.openDepartureBoard(link);
        }
    }

    @Override
    public final Location parseInputLocation(Map<String, String> args) {
        // stationId is tried first. The inherited parsing is used only when stationId is absent or
        // cannot be resolved.
        Location loc = getLocationParam("stationId", args);
        if (loc == null) {
            loc = super.parseInputLocation(args);
        }
        return loc;
    }

    @Override
    public final String getProductParamName() {
        return "products";
    }

    @Override
    public final boolean canHandle() {
        HashMap<String, String> link = getQueryParams(uri);

        String context = link.get("context");
        if (context == null || !link.containsKey("ulVersion")) {
            return false;
        }

        // Only the part before the first dot is compared. For example, ulVersion 1.2 becomes 1 and
        // matches the default setting of 1. A non-numeric value throws NumberFormatException,
        // which is swallowed and counts as a mismatch.
        boolean versionOk = false;
        try {
            String version = link.get("ulVersion");
            if (version != null && version.indexOf('.') > 0) {
                version = version.substring(0, version.indexOf('.'));
            }

            if (version != null && Integer.parseInt(version) == AppSettings.instance.getInt("UNIVERSAL_LINKING_VERSION", 1)) {
                versionOk = true;
            }
        } catch (Exception ignored) {
        }

        // On a mismatch the error dialog is posted to the UI thread, and the link is declined.
        if (!versionOk) {
            AppUtils.runOnUiThread(new UniversalLinkMismatchDialog(activity));
            return false;
        }

        switch (context) {
            case "Map":
                return handleLocationRequest(link);
            case "TP":
                String method = link.get("method");
                if (method == null || "request".equals(method)) {
                    // Any station id needs a repository lookup, so the search starts from a new
                    // thread. Without ids, the connection search starts directly with no
                    // locations.
                    if (link.containsKey("SID") || link.containsKey("ZID") || link.containsKey("VID")) {
                        new Thread(new DispatchingTwoValueRunnable(0, this, link)).start();
                    } else {
                        startConnectionSearch(link, null, null, null);
                    }
                    return true;
                }
                // These methods are delegated, and their result decides whether the link counts as
                // handled.
                if ("recon".equals(method) || "storageRecon".equals(method)) {
                    return handleRecon(method, link);
                }
                // other methods fall back to the departure board
                openDepartureBoard(link);
                return true;
            case "SQ":
                openDepartureBoard(link);
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns null when the parameter is absent or its id cannot be found.
     */
    public final Location getLocationParam(String param, Map<String, String> link) {
        Location loc = null;
        if (link.containsKey(param)) {
            String locId = link.get(param);
            loc = UniversalLinkHandler.findLocationById(activity.getApplicationContext(), locId);
        }
        return loc;
    }

    // lets the static helper above reach the inherited departure board handling
    private void superOpenDepartureBoard(HashMap<String, String> link) {
        super.openDepartureBoard(link);
    }
}
