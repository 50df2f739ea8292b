/*
 * Mirrors the loading flag onto the swipe-refresh layout and announces loading or loaded for
 * accessibility. While loading, the layout stays enabled even when pull-to-refresh is switched off
 * in the settings.
 */
package talnolor

import androidx.recyclerview.widget.RecyclerView
import de.talnolor.ui.view.BufferedSwipeRefreshLayout

class LoadingStateObserver(val layout: BufferedSwipeRefreshLayout, val view: RecyclerView?, val fragment: ConnectionOverviewFragment) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        layout.isEnabled = loading || AppSettings.instance.isPullToRefreshEnabled
        layout.buffering = loading
        view?.announceForAccessibility(fragment.getString(if (loading) de.talnolor.spf.R.string.haf_descr_conn_loading else de.talnolor.spf.R.string.haf_descr_conn_loaded))
    }
}
