/*
 * Flyout for a single map geometry. Its header shows the title and an icon. When the geometry has
 * a URL, the expandable content is a UrlContentView, created lazily by viewComponent. Without a
 * URL, init loads the details on the IO dispatcher. If the load returns a MapGeometry, it replaces
 * mapGeometry and refreshAll() runs. canExpand, isDefaultProvider, createView and the hide
 * callbacks all go through viewComponent, so they act only when a URL is present.
 */
package talnolor

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import de.talnolor.android.map.R
import de.talnolor.data.TalnolorDataTypes.FlyoutType
import de.talnolor.data.MapGeometry
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapGeometryFlyout(
    context: Context,
    mapGeometry: MapGeometry
) : FlyoutProvider(context) {

    var mapGeometry: MapGeometry = mapGeometry
    /**
     * Filled from the constructor's geometry. The icon resource name gets the prefix haf_ before
     * it is looked up.
     */
    private val headerView: View =
        View.inflate(context, R.layout.haf_flyout_simple_header, null).apply {
            findViewById<TextView>(R.id.text_title)?.let { textTitle ->
                textTitle.text = mapGeometry.title
                ViewUtils.setDrawableLeft(
                    textTitle, GraphicUtils.getDrawableResByName(
                        context,
                        "haf_${mapGeometry.iconResName}"
                    )
                )
            }
        }
    /**
     * The loading indicator is looked up inside the header view on first use.
     */
    val progressBarLazy: Lazy<View> = lazy { headerView.findViewById(R.id.progress_location_loading) }
    init {
        // Without a URL the geometry details are loaded in the background
        if (mapGeometry.url == null){
            lifecycleScope.launch {
                progressBarLazy.value.let {
                    it.visibility = View.VISIBLE
                    val id = mapGeometry.id
                    // The as? cast means a null result, or one that is not a MapGeometry, leaves
                    // the current geometry in place.
                    val toc = withContext(Dispatchers.IO) { LoadGeoFeatureDetailsCoroutine(context, id).run() as? MapGeometry }
                    if (toc != null){
                        this@MapGeometryFlyout.mapGeometry = toc
                        refreshAll()
                    }
                    // The indicator is hidden whether or not new details arrived.
                    it.visibility = View.GONE
                }
            }
        }
    }

    override fun getFlyoutType(): FlyoutType {
        return FlyoutType.MAP_GEOMETRY
    }

    override fun getFooterView(): View {
        return headerView
    }

    override fun canExpand(): Boolean {
        // True only when a URL exists, because only then is a content view created.
        return viewComponent != null
    }

    override fun isDefaultProvider(): Boolean {
        val viewComponent = viewComponent
        return viewComponent != null && viewComponent is UrlContentView
    }

    override fun onHidden() {
        val viewComponent = viewComponent
        // Hiding the flyout resets the content view, as its expanded content's hiding does.
        viewComponent?.reset()
    }

    override fun onExpandedContentHidden() {
        val viewComponent = viewComponent
        viewComponent?.reset()
    }

    override fun getContentFragment(): Fragment? {
        return null
    }

    override fun getBottomView(): View? {
        return null
    }

    /**
     * Caches the content view so that repeated viewComponent reads reuse one instance.
     */
    internal var expandedContent: UrlContentView? = null

    val viewComponent: ViewComponent?
        get() {
            // While no URL exists, the cache stays null and creation is retried on each read. A
            // geometry loaded later with a URL therefore gets its view on the next access.
            if (expandedContent == null) {
                expandedContent = if (mapGeometry.url != null) {
                    UrlContentView(context2, mapGeometry.url!!)
                    .apply {
                        // Any height change of the content detaches this provider.
                        onHeightChanged = this@MapGeometryFlyout::detachProvider
                    }
                } else {
                    null
                }
            }

            return expandedContent
        }


    override fun createView(container: ViewGroup): View? {
        val viewComponent = viewComponent
        // Returns null when there is no URL, so no content view is shown.
        return viewComponent?.view
    }


}
