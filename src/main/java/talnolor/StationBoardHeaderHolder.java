/*
 * Builds a MessageAdapter over the "StationBoardHeader" container from the context's
 * MessageMappingRegistry. getValue reports the layout resource of the station table header message
 * view.
 */
package talnolor;

import android.content.Context;

import de.talnolor.android.stationtable.R;

public final class StationBoardHeaderHolder implements ValueProvider {
    public final MessageAdapter messageAdapter;

    public StationBoardHeaderHolder(Context context) {
        this.messageAdapter = new MessageAdapter<>(context, MessageMappingRegistry.getInstance(context).getContainer("StationBoardHeader"), null);
    }

    @Override
    public final int getValue() {
        return R.layout.haf_view_stationtable_header_message_view;
    }
}
