/*
 * Fills a connection header with the start name, target name and favorite state of one
 * ConnectionRequest. setData stores the request, reads its favorite and editable flags, then posts
 * a HeaderViewUpdater so the base header reads the getters on the UI thread afterwards. The
 * favorite click listener flips the flag, persists it through History, and on success shows a
 * toast and posts another update. Every getter except isTransfersVisible and isFavorite reads
 * connection without a null check, so setData must run before the header asks for them.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.data.history.History;
import de.talnolor.data.history.SmartLocationKt;
import de.talnolor.spf.R;
import de.talnolor.utils.UiUtils;

import talnolor.ConnectionRequest;
import talnolor.HeaderViewUpdater;

/**
 * Zeigt Meta-Informationen zu einer Verbindungsanfrage an, z.B. Start- und Zielbahnhof.
 */
public class ConnectionOverviewHeaderView extends ConnectionHeaderView {

    public ConnectionRequest connection;

    public boolean allowEditing = true;

    public boolean favorite = false;

    public ConnectionOverviewHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setzt eine Verbindungsanfrage
     * Darauf basierend wird das Headerview befuellt
     */
    public void setData(final ConnectionRequest connection) {
        this.connection = connection;

        // Both flags are cached here, so later changes to the request or the history only show up
        // after another setData call or a favorite click.
        favorite = History.isFavorite(connection);
        allowEditing = connection.isEditable();

        post(new HeaderViewUpdater(this));
    }

    @Override
    public final String getTargetStation() {
        // Null when the request has no target; otherwise the title of the target as a smart
        // location.
        return connection.target == null ? null : SmartLocationKt.asSmart(connection.target).getTitle();
    }

    @Override
    public final String getStartStation() {
        // An explicit start name wins over the start location's title; the result is null only
        // when both are missing.
        return connection.getStartName() != null ? connection.getStartName() : (connection.start == null ? null : SmartLocationKt.asSmart(connection.start).getTitle());
    }

    @Override
    public final View.OnClickListener getFavoriteClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first so markAsFavorite receives the new state; the toast
                // and the refresh run only when that call returns true.
                favorite = !favorite;
                if (History.markAsFavorite(connection, favorite)) {
                    String toastText = favorite ? getContext().getString(R.string.haf_toast_favorite_added) :
                            getContext().getString(R.string.haf_toast_favorite_removed);
                    UiUtils.showToast(getContext(), toastText);
                    post(new HeaderViewUpdater(ConnectionOverviewHeaderView.this));
                }
            }
        };
    }

    @Override
    public final boolean isTransfersVisible() {
        // Transfers are offered only for an editable request that was not started from a trip
        // context, and never before setData has run.
        return connection != null && connection.searchOnTripContext == null && allowEditing;
    }

    @Override
    public final boolean isFavorite() {
        return favorite;
    }
}
