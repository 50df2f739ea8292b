/*
 * Pairs a Context with a RealtimeFormatter that is built from that same context when the holder is
 * constructed.
 */
package talnolor;

import android.content.Context;

import de.talnolor.utils.RealtimeFormatter;

public final class RealtimeFormatHolder {
    public final Context context;
    public final RealtimeFormatter realtimeFormatter;

    public RealtimeFormatHolder(Context context) {
        this.context = context;
        this.realtimeFormatter = new RealtimeFormatter(context);
    }
}
