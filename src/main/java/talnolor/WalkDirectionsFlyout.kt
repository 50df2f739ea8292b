/*
 * Flyout showing the walking directions of one footway section of a connection, with a lazily
 * built header for destination, travel info and follow-mode buttons. The zoom bounds are computed
 * once, from the header's measured height at first zoom. onResumed creates the
 * FollowCurrentPositionHandler that the header buttons and onClosed use, so it must run before
 * either of them. The started and restoreOnShow flags pair each show with its close: when
 * configured, a close removes the connection from the map and the next show adds it back.
 */
package talnolor

import talnolor.AppConfig as SettingsStore
import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.button.MaterialButton
import de.talnolor.android.map.R
import de.talnolor.data.GeoPoint
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.map.viewmodel.MapViewModel
import de.talnolor.maps.component.MapComponent
import de.talnolor.maps.component.ZoomPositionBuilder
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.maps.view.BasicMapContent
import de.talnolor.ui.view.ConnectionTravelInfoView
import de.talnolor.ui.view.CustomListView
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.getPointsForZoomInMap
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.setVisible

@SuppressLint("InflateParams")
class WalkDirectionsFlyout(
        context: Context,
        val originalConnection: Connection,
        val ivConSection: FootwaySection,
        val mapViewModel: MapViewModel,
        val mapComponent: MapComponent,
        val removeFromMapOnHide: Boolean,
        val followModeAllowed: Boolean,
        val centerOnShow: Boolean,
        val basicMapContent: BasicMapContent
) : FlyoutProvider(context) {

    /**
     * True from the first resume after a close until the next close; guards centering and
     * restoring so they run once per show.
     */
    var started = false
    /**
     * Set when a close removed the connection from the map, so the next show re-adds it.
     */
    var restoreOnShow = false
    var headerHeight: Float = 0f
    var lastPosition: GeoPoint? = null

    /**
     * Frozen at first use, so the bottom ratio reflects whatever header height was measured at
     * that moment.
     */
    private val boundsPoints: Array<GeoPoint> by lazy {
        ivConSection.getPointsForZoomInMap(bottom = getZoomRatio())
    }
    /**
     * Found in the map content rather than in the flyout and given the section's product icon;
     * null when the layout has no such button.
     */
    val recenterButton: Button? by lazy {
        basicMapContent.findViewById<MaterialButton>(R.id.quickwalk_recenter_button)?.apply {
            val productResourceProvider = ProductResourceProvider(context, ivConSection)
            icon = productResourceProvider.getDrawable()
        }
    }
    lateinit var followCurrentPositionHandler: FollowCurrentPositionHandler

    val header: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.haf_flyout_walk_directions_header, null).apply {
            findViewById<ImageView?>(R.id.image_product_icon)?.apply {
                val productResourceProvider = ProductResourceProvider(context, ivConSection)
                setImageResource(productResourceProvider.getDrawableResourceId())
            }

            findViewById<TextView?>(R.id.text_line_name)?.apply {
                // use the destination of the section
                text = context.getString(R.string.haf_quick_walk_destination, ivConSection.getArrivalStop().location?.name)
            }

            // show the travel infos of this section alone if the connection has more than one section
            findViewById<ConnectionTravelInfoView?>(R.id.connection_travel_infos)?.apply {
                // Example: with sectionCount 3 the if yields null and the elvis falls back to a
                // wrapper around this section; with sectionCount 1 the original connection is
                // shown.
                setConnection((if (originalConnection.sectionCount > 1) null else originalConnection)
                        ?: SingleSectionConnection(ivConSection), false)
            }

            // check device compatibility for follow mode
            (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)?.let { sensorManager ->
                val isSupported = followModeAllowed && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null &&
                        sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null &&
                        SettingsStore.instance.getBoolean("QUICK_WALK_FOLLOW_MODE_ENABLED", true)

                // Follow mode needs the constructor flag, both an accelerometer and a magnetic
                // field sensor, and the setting, which defaults to on; otherwise the button row is
                // hidden.
                val followModeLayout = findViewById<View>(R.id.walk_directions_follow_mode_buttons_layout)
                followModeLayout?.setVisible(isSupported)

                // These clicks use the handler created in onResumed.
                followModeLayout.findViewById<View>(R.id.walk_directions_follow_mode_start_button)?.setOnClickListener {
                    followCurrentPositionHandler.checkAndStart()
                }

                followModeLayout.findViewById<View>(R.id.walk_directions_follow_mode_stop_button)?.setOnClickListener {
                    followCurrentPositionHandler.stop()
                }
            }
        }
    }

    override fun canExpand(): Boolean = true

    /** Hands the way to the destination of the walk to a navigation app; nothing happens without one. */
    fun openCarNavFlyout() {
        val point = ivConSection.getArrivalStop().location?.geoPoint ?: return
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW,
            android.net.Uri.parse("google.navigation:q=" + point.latitude + "," + point.longitude))
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
        }
    }

    /**
     * Each call inflates fresh content listing the section's walk directions; item clicks are
     * handed back to this flyout.
     */
    override fun createView(container: ViewGroup): View {
        val v = LayoutInflater.from(context).inflate(R.layout.haf_flyout_walk_directions_content, container, false)
        v.findViewById<CustomListView?>(R.id.list_walk_directions)?.apply {
            setAdapter(WalkSectionAdapter(context, ivConSection))
            setOnItemClickListener(WalkDirectionItemClickListener(this@WalkDirectionsFlyout))
        }
        return v
    }

    override fun getFlyoutType(): TalnolorDataTypes.FlyoutType = TalnolorDataTypes.FlyoutType.LIST

    override fun getHeaderView(): View = header

    override fun getContentFragment(): Fragment? = null

    override fun getFooterView(): View? = null

    override fun onResumed(owner: LifecycleOwner) {
        super.onResumed(owner)
        mapViewModel.currentLocationEvent.observeEvent(this, javaClass.name, { position ->
            lastPosition = position
        })
        // Recreated on each resume with the new owner; the follow state toggles which of the start
        // and stop buttons is visible.
        followCurrentPositionHandler = FollowCurrentPositionHandler(
                mapViewModel,
                owner,
                context,
                originalConnection,
                recenterCamera = { zoomToRoute() },
                followingStateChange = { isFollowActive ->
                    header.findViewById<View>(R.id.walk_directions_follow_mode_start_button)?.setVisible(!isFollowActive)
                    header.findViewById<View>(R.id.walk_directions_follow_mode_stop_button)?.setVisible(isFollowActive)
                }
        )
        if (!started) {
            started = true
            // Posted to the header's queue so the zoom runs later, since getZoomRatio reads the
            // header's measured height.
            if (centerOnShow) header.post { zoomToRoute() }
            if (restoreOnShow) mapViewModel.addToMapAsync(originalConnection)
        }
        recenterButton?.setOnClickListener {
            zoomToRoute()
        }
    }

    override fun onClosed(byBackPressed: Boolean, quiet: Boolean) {
        super.onClosed(byBackPressed, quiet)
        with(mapViewModel) {
            LiveDataUtils.setValue(selectedRoute, null)
            select(null)
            recenterButton?.visibility = View.GONE
            if (started) {
                // Only a started flyout removes its connection, and then marks it for re-adding on
                // the next show.
                if (removeFromMapOnHide) {
                    removeFromMap(originalConnection)
                    restoreOnShow = true
                }
                started = false
            }
            followCurrentPositionHandler.stop()
        }
    }

    /**
     * Example: a 200 px header under a 1600 px parent gives 400 / 1600 = 0.25; without a parent,
     * the screen height is the divisor, and an unmeasured header gives 0.
     */
    fun getZoomRatio(): Float {
        // twice the header height in relation to the height of the parent view, or of the screen
        val doubleHeaderHeight = 2f * header.measuredHeight
        val parent = ViewHierarchyUtils.getParentView(header)
        return doubleHeaderHeight / (parent?.measuredHeight ?: context.resources.displayMetrics.heightPixels)
    }

    /**
     * Animated zoom that fits the section's points with no explicit zoom value, passing this
     * flyout to ZoomToRouteCallback.
     */
    fun zoomToRoute() {
        mapViewModel.run {
            zoomToBuilder(
                    ZoomPositionBuilder()
                        .setZoomValue(null)
                        .setIsAnimated(true)
                        .setBoundsValue(*boundsPoints)
                        .setCallback(ZoomToRouteCallback(this@WalkDirectionsFlyout))
            )
        }
    }
}
