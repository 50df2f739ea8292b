/*
 * Reports each tracked event or screen by requesting a URL made of the base URL followed by the
 * entry's name. The response is read and discarded on a new background thread. Session and
 * identity calls do nothing here.
 */
package de.talnolor.tracking;

import android.content.Context;
import android.content.pm.PackageManager;

import de.talnolor.tracking.data.TrackingEntry;

import talnolor.TextUtil;
import talnolor.TicketingUrlUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

class HttpUsageTracker implements UsageTracker {

    public Context context;
    public String baseUrl;

    public HttpUsageTracker(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    public final void fireRequest(final TrackingEntry entry) {
        String trackerString = entry.getName();
        // An entry with an empty name sends no request.
        if (!trackerString.equals("")) {
            String fullUrl = TextUtil.appendTwo(new StringBuilder(), baseUrl, trackerString);
            Context appContext = context;
            // replace WBVERSION
            if (fullUrl.contains("<WBVERSION>")) {
                // The placeholder is replaced by the app's version name with dots turned into
                // dashes, so 2.13.1 becomes 2-13-1. If the package info is not found, the
                // placeholder is replaced by an empty string.
                String versionName = "";
                try {
                    versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
                    versionName = versionName.replace('.', '-');
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                fullUrl = fullUrl.replace("<WBVERSION>", versionName);
            }
            // Each entry gets its own thread, so fireRequest returns at once and several requests
            // can run at the same time.
            Thread requestThread = new Thread(new RequestTask(fullUrl));
            requestThread.start();
        }
    }

    @Override
    public final void trackEvent(final TrackingEntry entry) {
        fireRequest(entry);
    }

    @Override
    public final void trackScreen(final TrackingEntry entry) {
        fireRequest(entry);
    }

    @Override
    public final void endSession() {
    }

    @Override
    public final void startSession(TrackingEntry entry) {
    }

    @Override
    public final void updateIdentity() {
    }

    public final class RequestTask implements Runnable {

        public String url;

        public RequestTask(String url) {
            this.url = url;
        }

        @Override
        public final void run() {
            InputStream is = null;
            try {
                URLConnection connection = TicketingUrlUtils.openConnection(context, url);
                // Connecting and reading each time out after 10 seconds, which ends a stalled
                // request in that phase.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                is = connection.getInputStream();
                byte[] buffer = new byte[1024];
                // The body is drained only so that the request runs to completion; its content is
                // never used.
                while (is.read(buffer) != -1) {
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (is != null) {
                        // Closing in finally releases the stream whether or not reading succeeded,
                        // and any failure ends the task without being reported.
                        is.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }
}
