/*
 * Hosts the app's navigation and runs its startup. onCreate builds the FragmentPagerState, the
 * location service and the config providers, then calls initApp. initApp records data version, app
 * version and language in the "firststart" map and queues ordered init and startup tasks on an
 * ActivityTaskQueue. When that queue finishes, StartupCallback builds the layout and passes the
 * current intent to handleIntent, which routes it by registered handler, action string, URI scheme
 * or shortcut extras to a screen. If nothing was shown, it opens the pending or default page. The
 * flags created, starting, layoutApplied and intentConsumed keep setup and intent routing from
 * running twice, and onStart and onStop pair the service bindings.
 */
package talnolor

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import de.talnolor.android.UniversalLinkHandler
import de.talnolor.app.TalnolorApplication
import de.talnolor.app.LocaleUtils
import de.talnolor.app.MainConfig
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.NavigationDrawerManager
import de.talnolor.app.menu.NavigationMenuProvider
import talnolor.MenuAction
import de.talnolor.app.menu.actions.ShowEmergencyMenuAction
import de.talnolor.app.menu.actions.ShowMyTrainMenuAction
import de.talnolor.app.menu.actions.ShowTicketsMenuAction
import de.talnolor.app.menu.actions.ShowTripPlannerMenuAction
import de.talnolor.app.menu.actions.SimpleMenuAction
import de.talnolor.app.menu.factory.XmlBasedMenuFactory
import de.talnolor.app.menu.navigationactions.ConnectionSearch
import de.talnolor.app.menu.navigationactions.Events
import de.talnolor.app.menu.navigationactions.Favorites
import de.talnolor.app.menu.navigationactions.Home
import de.talnolor.app.menu.navigationactions.LiveMap
import de.talnolor.app.menu.navigationactions.MobilityMap
import de.talnolor.app.menu.navigationactions.NetworkMaps
import de.talnolor.app.menu.navigationactions.News
import de.talnolor.app.menu.navigationactions.OnTime
import de.talnolor.app.menu.navigationactions.Push
import de.talnolor.app.menu.navigationactions.Settings
import de.talnolor.app.menu.navigationactions.StationTable
import de.talnolor.app.menu.navigationactions.TrafficNews
import de.talnolor.data.Location
import de.talnolor.data.history.History
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.data.history.SmartLocationResourceProvider
import de.talnolor.map.screen.MapScreen
import de.talnolor.navigation.NavigationService
import de.talnolor.navigation.view.NavigationBannerView
import de.talnolor.positioning.LocationService
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.shortcuts.ShortcutType
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.tooltip.TooltipManager
import de.talnolor.tracking.ExternalTracker
import de.talnolor.tracking.ExternalUsageTracker
import de.talnolor.tracking.Webbug
import de.talnolor.ui.history.listener.ConnectionTakeMeThereItemListener
import de.talnolor.utils.nullToEmpty
import de.talnolor.utils.IconPickerProvider
import de.talnolor.utils.LocationSearchProvider
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.MessagingUtils
import de.talnolor.utils.extension.DateTimeExt
import de.talnolor.utils.wrapInCameraPermission
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.time.ZonedDateTime
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import kotlin.system.exitProcess
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import de.talnolor.utils.configureRotation
import de.talnolor.utils.getAppVersionName
import de.talnolor.utils.hasPermission
import de.talnolor.utils.isDebug
import de.talnolor.utils.runOnUiThreadAndWait
import de.talnolor.utils.setDarkmodeIfAvailable
import talnolor.CallbackObserverAdapter as ObserverAdapter

/**
 * Subclasses change behaviour through the open hooks (tariff search, widget tabs, bottom
 * navigation, drawer) and by overriding onCreate. The other lifecycle overrides are final, so the
 * startup order below cannot be changed by a subclass.
 */
abstract class TalnolorBaseActivity : ActivityHost(), NavigationBaseProvider, IntentHandlerHost, TooltipProvider {

    /**
     * Created in onCreate. Most routing in handleIntent, setupLayout and refreshNavigation
     * dereferences it with !!, so those paths depend on onCreate having run first.
     */
    var navigation: FragmentPagerState? = null
    /**
     * Found in setupLayout. It is bound to progressSource there when a source already exists, and
     * by BannerServiceConnection when the banner already exists, so the banner ends up bound
     * whichever of the two comes second.
     */
    var navigationBanner: NavigationBannerView? = null
    /**
     * Created only in setupLayout, when USE_NAVIGATION_DRAWER is on and hasNavigationDrawer() is
     * true. Every use below checks it for null.
     */
    var drawerManager: NavigationDrawerManager? = null
    /**
     * Resolved once by setupDrawerMenu; once it is non-null, that method returns early.
     */
    var drawerMenuProvider: NavigationMenuProvider? = null
    /**
     * Stays null when USE_BOTTOM_NAVIGATION is off, so each setupLayout pass tries to create it
     * again.
     */
    var bottomMenuProvider: NavigationMenuProvider? = null

    /**
     * Set to true only when handleIntent falls through without a match, and reset by onCreate and
     * onNewIntent. While it is true, handleIntent returns false at once, so an intent that matched
     * nothing is not examined again.
     */
    @JvmField
    var intentConsumed: Boolean = false
    /**
     * Bound in every onStart and released in the matching onStop; both calls use `!!`.
     */
    var locationService: LocationService? = null
    /**
     * Id returned by locationService.bind() in onStart and passed back to release() in onStop.
     */
    var locationBindingId: Int = 0
    /**
     * Navigator taken from the bound NavigationService; setupLayout binds it to the banner if it
     * arrived first.
     */
    var progressSource: ProgressSource? = null
    /**
     * Non-null only from onStart (when navigation mode is 2) until the unbind in onStop.
     */
    var bannerServiceConnection: TalnolorBaseActivity.BannerServiceConnection? = null

    var bottomNavigationView: View? = null

    /**
     * Built as a property initializer, that is while the activity object is constructed and before
     * onCreate runs.
     */
    var permissionLauncher: ActivityResultLauncher<Array<String>> = wrapInCameraPermission(this, QrCodeContract(), CameraPermissionCallback(this))

    /**
     * Null until the first setupLayout pass. A non-null value means the drawer layout and toolbar
     * already exist, so later passes only swap the inner content view.
     */
    var contentFrame: ViewGroup? = null
    /**
     * Seeded in onCreate from the current configuration and compared in onConfigurationChanged, so
     * only a real orientation change rebuilds the layout.
     */
    var lastOrientation: Int = 0
    var toast: Toast? = null
    /**
     * Keyed by intent action; only ACTION_VIEW is written, by registerIntentHandler. handleIntent
     * looks here before any built-in routing, so a registered handler also takes over VIEW intents
     * that would otherwise reach the geo or link handling.
     */
    val intentHandlers = HashMap<String, Any>()

    /** Flag signaling that extended initialization has already been performed or is running.  */
    @JvmField
    val created = AtomicBoolean(false)

    /** Flag signaling that the activity is currently in the resumed state.  */
    @JvmField
    var resumed = false

    /** Flag signaling that the activity is currently starting up.  */
    var starting = false

    /** List of currently visible menu actions.  */
    val menuActions = ArrayList<MenuAction>()

    /** Flag indicating if going back (or up) is possible.  */
    var backEnabled = true

    var ready = false

    /** Whether the start screen is shown when the start intent shows no screen of its own. */
    var showStartScreen = true

    /**
     * Set at the very start of setupLayout and cleared on an orientation change; navigateTo and
     * onStartupFinished call setupLayout only while it is false.
     */
    var layoutApplied = false

    /** What the start has left to do once it has finished. */
    class StartupState {
        /** The page to show after the start instead of the default one. */
        @JvmField
        var pendingAction: NavigationStackAction? = null
    }

    /**
     * Its pendingAction is read once, in onStartupFinished, when the intent showed no screen and
     * the stack is empty.
     */
    @JvmField
    val startupState = StartupState()

    /**
     * Serves an intent that opens the tariff search; returns true when it did.
     */
    open fun handleTariffSearchIntent(): Boolean {
        // The base returns false, so handleIntent goes on with its own routing.
        return false
    }

    open fun isNotTariffSearch(): Boolean {
        return true
    }

    open fun shouldSkipStartup(): Boolean {
        return false
    }

    /**
     * Read only in the widget-configure branch of handleIntent and passed to WidgetSetupFragment
     * as ARG_WIDGET_TABS. The second argument is the fallback handed to AppSettings.
     */
    open fun getWidgetTabs(): Array<String> {
        return AppSettings.instance.getStringArray("WIDGET_TABS", "STATIONTABLE:CONNECTION")
    }

    /**
     * Returns true when the intent was routed or its action was consumed. A false result lets
     * onStartupFinished open the start page. Routing is tried in this order: a registered handler,
     * fixed actions, the URI, notification and named actions, and finally shortcut extras. Only
     * the final fall-through sets intentConsumed. Some handled paths (geo, widget, shortcuts)
     * strip the data, action or extras they used, so calling again with the same intent does not
     * repeat them.
     */
    open fun handleIntent(): Boolean {
        val intent = intent
        // Bails out when there is no action or when this intent already fell through once.
        if (intent == null || intent.action == null || intentConsumed) {
            return false
        }
        // The drawer provider can come from an extra of this intent, so it is resolved before any
        // routing shows a screen.
        setupDrawerMenu()
        if (handleTariffSearchIntent()) {
            return true
        }
        val tracker = intent.getParcelableExtra<ExternalTracker>("de.talnolor.tracking.tracker")
        // A tracker passed in the intent is stored on the shared usage tracker; the write is done
        // while holding that instance's monitor.
        if (tracker != null) {
            val usageTracker = ExternalUsageTracker.getInstance()
            synchronized(usageTracker) {
                usageTracker.externalTracker = tracker
            }
        }

        // existing handler for intent action
        val action = intent.action!!
        val uri = intent.data
        // A registered handler wins over everything below and always counts as handled.
        val intentHandler = intentHandlers[action] as IntentHandler?
        if (intentHandler != null) {
            intentHandler.handleIntent(intent)
            return true
        }

        // An unknown stack name still returns true, so the intent counts as handled even though
        // nothing is shown.
        if (action == "ACTION_SHOW_STACK") {
            if (intent.hasExtra("EXTRA_STACK")) {
                val stackName = intent.getStringExtra("EXTRA_STACK")
                val navigationAction = NavigationActionProvider.getAction(
                        stackName
                )
                        ?: return true

                // With EXTRA_DISABLE_STACK_RESET set, asking for the stack that is already the
                // current page does nothing instead of executing the action again.
                if (intent.getBooleanExtra("EXTRA_DISABLE_STACK_RESET", false) && navigationAction == navigation!!.currentPage) {
                    return true
                }

                navigationAction.execute(this, navigation)
            } else if (isDebug) {
                Log.e("TalnolorBaseApp", "Received showStack-Intent with missing stack-name! $intent")
            }
            return true

        } else if (action == "de.talnolor.android.dbmtx.intent.action.QUIT") {
            // With ExitApp set to true, exitProcess(0) ends the whole process; otherwise only this
            // activity finishes.
            if (intent.getBooleanExtra("ExitApp", false)) {
                exitProcess(0)
            } else {
                finish()
            }
            return true
        }

        if (uri != null) {
            if (uri.scheme!! == "geo") {
                // Newlines become spaces because `.` in the pattern does not match a line break,
                // so a multi-line name would otherwise be cut at the first break.
                val part = uri.schemeSpecificPart.replace('\n', ' ')
                // Matches "lat,lon", optionally followed by "?q=" or "?z=" and a value. The groups
                // used are 1 (latitude), 7 (longitude), 13 (query key) and 14 (value). For
                // "52.52,13.40?q=Main+Station" they are 52.52, 13.40, q and "Main+Station". find()
                // allows text before the coordinates.
                val matcher = Pattern.compile("((-)?(\\d)+(\\.)?(\\d)*)(\\s*,\\s*)((-)?(\\d)+(\\.)?(\\d)*)(\\?([qz])=(.*))?").matcher(part)
                var geoLocation: Location.Builder? = null
                if (matcher.find()) {
                    val latText = matcher.group(1)
                    val lonText = matcher.group(7)

                    if (latText != null && lonText != null) {
                        try {
                            val lat = java.lang.Float.parseFloat(latText)
                            val lon = java.lang.Float.parseFloat(lonText)

                            // Degrees become integer micro-degrees by truncating toward zero after
                            // Float parsing. 52.52 gives 52520000, but 13.40 parses as 13.3999996…
                            // and gives 13399999.
                            val latE6 = (lat * 1E6).toInt()
                            val lonE6 = (lon * 1E6).toInt()

                            val queryKey = matcher.group(13)
                            // Only a q query names the location, with '+' turned into spaces, so
                            // "Main+Station" becomes "Main Station". With no query or a z query,
                            // the name is built from the navigation-target string plus the current
                            // date and time, and 3 is passed to the builder as is.
                            if (queryKey != null && queryKey == "q") {
                                val locationname = matcher.group(14)
                                if (locationname != null) {
                                    geoLocation = Location.Builder(locationname.replace('+', ' '))
                                    geoLocation.setCoordinates(latE6, lonE6)
                                }
                            } else {
                                val now = ZonedDateTime.now()
                                val locationName = getString(de.talnolor.spf.R.string.haf_nav_target) + " " + DateTimeExt.getDateString(now, this) + " " + DateTimeExt.getTimeString(now, this)
                                geoLocation = Location.Builder(locationName, 3)
                                geoLocation.setCoordinates(latE6, lonE6)
                            }
                        } catch (e: NumberFormatException) {
                            //ignore
                        }

                    }
                }

                var handled = false
                if (geoLocation != null) {
                    // Coordinates are marked as fixed. The start is a builder whose type is set to
                    // 98, passed on as is, and the request gets a newly constructed
                    // TalnolorDateTime.
                    geoLocation.fixedCoordinates = true

                    val origin = Location.Builder()
                    origin.type = 98
                    val request = ConnectionRequest(origin.build(), geoLocation.build(), TalnolorDateTime())
                    val builder = PlannerHost.Builder()
                    builder.request = request
                    builder.show(navigation!!)
                    handled = true
                }
                // The data is cleared whether or not parsing succeeded, so a later handleIntent on
                // this intent does not parse the geo URI again.
                intent.data = null
                return handled

            } else if (uri.scheme == resources.getString(de.talnolor.spf.R.string.haf_inter_app_scheme)) {
                // The app's own inter-app scheme comes from resources; any other scheme goes to
                // UniversalLinkHandler. In both cases the handler's canHandle() result is returned
                // as is.
                return TrainSearchUriHandler(this, navigation!!, uri).canHandle()
            } else {
                return UniversalLinkHandler(this, navigation!!, uri).canHandle()
            }
        }


        // Counts as handled only when the extras carry a "tag" string; no screen is shown here.
        if ("de.talnolor.framework.TalnolorBaseApp.NAVIGATE" == action) {
            val bundle = intent.extras
            if (bundle!!.getString("tag") != null) {
                return true
            }
            return false
        }

        /* ** *************** */
        /* Launcher widget stuff */
        /* ** *************** */

        if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE == action) {
            // Stays INVALID_APPWIDGET_ID when the intent has no extras or no id extra.
            var iAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

            val extras = intent.extras
            if (extras != null) {
                iAppWidgetId = extras.getInt(
                        AppWidgetManager.EXTRA_APPWIDGET_ID,
                        AppWidgetManager.INVALID_APPWIDGET_ID)
            }

            // set the result to cancelled
            val result = Intent()
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, iAppWidgetId)
            // The result is preset to RESULT_CANCELED with the widget id, so leaving before setup
            // completes reports the widget as cancelled to the launcher.
            setResult(Activity.RESULT_CANCELED, result)

            // The action is cleared so handleIntent will not repeat widget setup for this intent.
            // The intent handed to WidgetSetupFragment below therefore carries no action either.
            intent.action = null

            // Without a valid id there is nothing to configure, so the activity finishes with the
            // cancelled result.
            if (iAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                finish()
            } else {
                // information for tab and widget configuration
                val widgetTabs = getWidgetTabs()

                val widgetSetup = WidgetSetupFragment()
                widgetSetup.arguments = Bundle().apply {
                    putParcelable("ARG_SETUP_INTENT", intent)
                    putInt("ARG_WIDGET_ID", iAppWidgetId)
                    putStringArray("ARG_WIDGET_TABS", widgetTabs)
                }
                navigation!!.showView(widgetSetup, Favorites, 12)

            }
            return true
        }

        /* ** ********************** */
        /* Push notification stuff */
        /* ** ********************** */

        if (action.startsWith("de.talnolor.notification.NotificationAction.")) {
            // The originating notification is cancelled first, by its id (default 0). Any failure
            // there is swallowed so routing still goes on.
            val notificationId = intent.getIntExtra("notification_id", 0)
            try {
                (getSystemService(Context.NOTIFICATION_SERVICE)
                        as NotificationManager).cancel(
                        notificationId)
            } catch (ignored: Exception) {
            }

            // The subscription id, which may be null, is passed to each screen below.
            val sid = intent.getStringExtra(PushAbo.INTENT_EXTRA_SID)

            when (action) {
                "de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION" -> {
                    // Two screens are shown in order: the feed list, then the feed for sid. They
                    // use different placement values (12, then 7).
                    val screen = NewsFeedListScreen()
                    navigation!!.showView(
                            screen, News,
                            12)

                    val newsFeedScreen = NewsFeedScreen()
                    newsFeedScreen.arguments = Bundle().apply {
                        putString("NewsFeedScreen.EXTRA_SUBSCRIPTION_ID", sid)
                    }
                    navigation!!.showView(newsFeedScreen, News, 7)
                }

                "de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION" -> runOnUiThreadAndWait(DeferredActionRunnable(7, this, sid))

                "de.talnolor.notification.NotificationAction.SHOW_PUSH_CENTER" -> {
                    // This branch and the next two build the same PushCenterMainScreen. They
                    // differ only in the action string put into its arguments.
                    val pushCenterScreen = PushCenterMainScreen()
                    pushCenterScreen.arguments = Bundle().apply {
                        putString("de.talnolor.ui.notification.screen.PushCenterMainScreen.aboId", sid)
                        putString("de.talnolor.ui.notification.screen.PushCenterMainScreen.action", action)
                    }
                    navigation!!.showView(pushCenterScreen, Push, 12)
                }

                "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES" -> {
                    val pushCenterScreen = PushCenterMainScreen()
                    pushCenterScreen.arguments = Bundle().apply {
                        putString("de.talnolor.ui.notification.screen.PushCenterMainScreen.aboId", sid)
                        putString("de.talnolor.ui.notification.screen.PushCenterMainScreen.action", action)
                    }
                    navigation!!.showView(pushCenterScreen, Push, 12)
                }

                "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS" -> {
                    val pushCenterScreen = PushCenterMainScreen()
                    pushCenterScreen.arguments = Bundle().apply {
                        putString("de.talnolor.ui.notification.screen.PushCenterMainScreen.aboId", sid)
                        putString("de.talnolor.ui.notification.screen.PushCenterMainScreen.action", action)
                    }
                    navigation!!.showView(pushCenterScreen, Push, 12)
                }

                else -> return false
            }

            return true
        }

        if ("de.talnolor.android.ACTION_SHOW_CONNECTION" == action) {
            // When settings hide connection search, false is returned, so onStartupFinished can
            // open the start page instead.
            if (!AppSettings.instance.isConnectionSearchHidden()) {
                navigateTo(ConnectionSearch)
                return true
            }
            return false
        } else if ("de.talnolor.android.ACTION_SHOW_FAVORITES" == action) {
            navigateTo(Favorites)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_STATIONBOARD" == action) {
            navigateTo(StationTable)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_NEARBY" == action || "de.talnolor.android.ACTION_SHOW_MOBILITYMAP" == action) {
            navigateTo(MobilityMap.INSTANCE)
            return true
        } else if ("trafficnews" == action) {
            navigateTo(TrafficNews.INSTANCE)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_LIVEMAP" == action) {
            navigateTo(LiveMap.INSTANCE)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_PUSH" == action) {
            navigateTo(Push)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_NETWORKMAPS" == action) {
            navigateTo(NetworkMaps)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_ONTIME" == action) {
            navigateTo(OnTime)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_SETTINGS" == action) {
            navigateTo(Settings)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_EVENTS" == action) {
            navigateTo(Events)
            return true
        } else if ("de.talnolor.android.ACTION_SHOW_HOMESCREEN" == action) {
            navigateTo(Home)
            return true
        } else if ("de.talnolor.android.action.SHOW_NAVIGATION" == action) {
            // With an empty stack the default page is opened first. A NavigationMapScreen is added
            // only when the current view is not one already, so repeated intents do not stack map
            // screens.
            if (navigation!!.currentPage == null) {
                navigateTo(getDefaultAction())
            }
            if (navigation!!.currentView !is NavigationMapScreen) {
                val navigationMapScreen = NavigationMapScreen()
                navigationMapScreen.arguments = MapScreen.buildDefaultArguments("default", null, 30)
                        .apply {
                            putBoolean("de.talnolor.navigation.map.ARG_HIDE_START_STOP_BUTTON", false)
                            putBoolean("de.talnolor.navigation.map.ARG_DETAILS_ACTION_AS_BACK", false)
                            putString("de.talnolor.map.ARG_VIEWMODEL_SCOPE", "NavigationMapScreenScope")
                        }
                navigation!!.showViewAt(navigationMapScreen, 7)
            }

            return true
        } else if ("de.talnolor.android.actions.TAKE_ME" == intent.action) {
            // With OPEN_EDITOR, the planner is shown through showReplacing with an all-null
            // request, and then TakeMeEditor opens.
            if (intent.getBooleanExtra("de.talnolor.android.extras.OPEN_EDITOR", false)) {
                val builder = PlannerHost.Builder()
                builder.request = ConnectionRequest(null, null, null)
                builder.showReplacing(navigation!!, true)
                TakeMeEditor.open(this, this, navigation)
            } else {
                val smartLocation: SmartLocationCandidate

                if (intent.getBooleanExtra("de.talnolor.android.extras.TEMPLATE_INDEX", false)) {
                    smartLocation = SmartLocationCandidate.empty
                } else if (!intent.hasExtra("de.talnolor.android.extras.TEMPLATE_INDEX")) {
                    val historyKey = intent.getStringExtra("de.talnolor.android.extras.HISTORY_SMARTLOCATION_KEY")

                    val historyItem = History.getQuickAccessLocationHistory().items.find { it.data.location.historyKey == historyKey }

                    smartLocation = historyItem?.data ?: SmartLocationCandidate.empty
                } else {
                    // getOrNull turns an out-of-range index into the empty candidate: index 5 with
                    // three templates, or the fallback -1, both do.
                    val templateIndex = intent.getIntExtra("de.talnolor.android.extras.TEMPLATE_INDEX", -1)
                    val resourceProvider = SmartLocationResourceProvider(this)
                    smartLocation = resourceProvider.getTemplateItems().getOrNull(templateIndex) ?: SmartLocationCandidate.empty
                }

                // A candidate without a location opens the editor so it can be filled in.
                // Otherwise the trip is started through ConnectionTakeMeThereItemListener, with 1
                // passed as is. Both paths first show the planner through showReplacing.
                if (smartLocation.location == null) {
                    PlannerHost.Builder().showReplacing(navigation!!, true)
                    SmartLocationUi.showEditor(smartLocation, this)
                } else {
                    PlannerHost.Builder().showReplacing(navigation!!, true)
                    ConnectionTakeMeThereItemListener(this, navigation, this, 1).onItemClick(null, smartLocation)
                }
            }
            return true
        }

        // import from dynamic shortcuts
        val extras = intent.extras
        var request: RequestParams
        // Shortcut intents carry serialized request data, which is parsed by RequestParams.parse.
        if (extras != null) {
            val mode = extras.getInt("de.talnolor.android.source")
            val requestData = extras.getString("de.talnolor.android.requestdata")
            if (requestData != null) {
                request = RequestParams.parse(requestData)

                // Dynamic shortcuts rebuild the request. Connection and take-me-there shortcuts
                // get a reset default request whose start is the current position, keeping only
                // the stored target. Station-table shortcuts keep only the stored start and clear
                // possible destinations. The casts require the parsed type to match the shortcut
                // type.
                if (extras.containsKey("de.talnolor.android.dynamicshortcut.type") &&
                        extras.containsKey("de.talnolor.android.dynamicshortcut.key")) {
                    val shortcutType = ShortcutType.valueOf(extras.getString("de.talnolor.android.dynamicshortcut.type")!!)

                    if (shortcutType == ShortcutType.CONNECTION || shortcutType == ShortcutType.TAKE_ME_THERE) {
                        val oldRequest = request as ConnectionRequest

                        val cReq = ConnectionRequests.createDefault()
                        request = cReq
                        cReq.resetToDefaults()
                        // use current position as start for shortcut requests
                        cReq.start = (LocationUtils.createCurrentPosition(this))
                        cReq.target = oldRequest.target
                    } else if (shortcutType == ShortcutType.STATION_TABLE) {
                        val oldRequest = request as RequestOptions

                        val boardReq = RequestOptions()
                        request = boardReq
                        boardReq.possibleDestinations = (arrayOfNulls<Location>(0))
                        boardReq.start = (oldRequest.start)
                    }
                }

                // The extra defaults to true, so unless the shortcut sets it to false the stored
                // request time is reset through setRequestTime(null, false).
                if (intent.getBooleanExtra("de.talnolor.android.time", true)) {
                    request.setRequestTime(null, false)
                }

                val search = intent.getBooleanExtra("de.talnolor.android.search", false)

                // Mode 2 opens the planner and mode 1 the station table. The casts rely on the
                // mode matching the parsed request type. Any other mode shows nothing but still
                // strips the extras and returns true.
                if (mode == 2) {
                    val builder = PlannerHost.Builder()
                    builder.request = request as ConnectionRequest
                    builder.options.setSearchImmediately(search)
                    builder.show(navigation!!)
                } else if (mode == 1) {
                    val stationTableLauncher = ServiceRegistry.callbackResult!!
                            .createStationTableLauncher(this, navigation!!)
                    stationTableLauncher.show(request as RequestOptions, search, false, false)
                }

                // The extras are removed so a later handleIntent on the same intent does not apply
                // the shortcut again.
                intent.removeExtra("de.talnolor.android.source")
                intent.removeExtra("de.talnolor.android.requestdata")
                intent.removeExtra("de.talnolor.android.time")
                intent.removeExtra("de.talnolor.android.search")
                intent.removeExtra("de.talnolor.android.dynamicshortcut.type")
                intent.removeExtra("de.talnolor.android.dynamicshortcut.key")

                return true

            } else if (extras.getBoolean("EmptyStartScreen", false)) {
                // EmptyStartScreen opens the planner with no start or target and a newly
                // constructed TalnolorDateTime.
                val builder = PlannerHost.Builder()
                val cReq = ConnectionRequest(null, null, TalnolorDateTime())
                builder.request = cReq
                builder.show(navigation!!)

                return true
            }
        }

        // Falling through marks this intent as seen. The false result lets the caller decide
        // whether to show the start page.
        intentConsumed = true
        return false
    }

    /**
     * Builds or refreshes the window layout. On the first pass (contentFrame null) it inflates the
     * drawer layout and sets up the toolbar, insets and banner. Every pass replaces the inner
     * content view. When the drawer is not open, it also attaches bottom navigation, applies the
     * drawer settings and refreshes navigation. layoutApplied is set first, so a navigateTo
     * reached from inside does not start a second setup.
     */
    fun setupLayout() {
        layoutApplied = true
        val fragmentManager = supportFragmentManager
        // A fragment left in the content container is removed, and executePendingTransactions runs
        // the removal now, before its container view is swapped out below.
        val contentFragment = fragmentManager.findFragmentById(de.talnolor.android.R.id.content_field_view1)
        if (contentFragment != null) {
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(contentFragment)
            transaction.commit()
            fragmentManager.executePendingTransactions()
        }

        if (contentFrame == null) {
            setContentView(de.talnolor.android.R.layout.haf_nav_drawer)

            val actionBar: Toolbar = findViewById(de.talnolor.spf.R.id.toolbar)
            delegate.setSupportActionBar(actionBar)
            val toolbarView = findViewById<View>(de.talnolor.spf.R.id.toolbar)
            val handler = Handler()
            val toolbarAction = DispatchingUiRunnable(4, this)
            // Toolbar touches go to ToolbarTouchListener, which receives the toolbar, a Handler
            // created on this thread and a DispatchingUiRunnable built with 4.
            toolbarView.setOnTouchListener(ToolbarTouchListener(toolbarView, handler, toolbarAction))

            val decorWindow = getWindow()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowCompat.setDecorFitsSystemWindows(decorWindow, false)
            } else {
                WindowCompat.setDecorFitsSystemWindows(decorWindow, false)
            }

            window.setStatusBarColor(ContextCompat.getColor(this,
                    de.talnolor.spf.R.color.haf_drawer_inset_foreground))

            // The insets listener sits on the drawer layout's parent. requestApplyInsets at the
            // end of this block asks for a new insets pass so the listener runs once the layout
            // exists.
            val decorView = findViewById<View>(de.talnolor.android.R.id.drawer_layout).parent as View
            val actionBarFactory = MultiCallback(1, actionBar)
            ViewCompat.setOnApplyWindowInsetsListener(decorView, actionBarFactory)

            if (MainConfig.instance.getBoolean("USE_GRADIENT_TOOL_STATUS_BAR", false)) {
                val drawable = AppCompatResources.getDrawable(this, de.talnolor.spf.R.drawable.haf_gradient_action_bar)
                actionBar.background = drawable
            }

            val banner: NavigationBannerView = findViewById(de.talnolor.spf.R.id.navigation_banner)
            navigationBanner = banner
            val nav = navigation
            // A banner that has no progress source yet starts hidden. It is shown later only if
            // something binds a source.
            if (banner.progressSource == null) {
                banner.updateVisibility(false)
            }
            banner.navigation = nav
            val source = progressSource
            if (source != null) {
                navigationBanner!!.bind(source)
            }
            contentFrame = findViewById<View>(de.talnolor.android.R.id.content_frame) as ViewGroup
            ViewCompat.requestApplyInsets(decorView)
        }


        // Each pass adds exactly one content child, so the previous one, at index 0, is dropped
        // first.
        if (contentFrame!!.childCount > 0) {
            contentFrame!!.removeViewAt(0)
        }
        val content = layoutInflater.inflate(de.talnolor.android.R.layout.haf_mainview_content, contentFrame, false) as ViewGroup
        ThemeApplier.apply(this)
        contentFrame!!.addView(content, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT))

        val actionBar = supportActionBar
        // Showing the toolbar, the menus and the navigation refresh are skipped while the drawer
        // is open.
        if (actionBar != null && (drawerManager == null || !drawerManager!!.isDrawerOpen())) {

            contentFrame!!.postInvalidate()
            actionBar.show()
            setProgressBarIndeterminateVisibility(false)

            setupDrawerMenu()

            var menu: View?
            if (bottomMenuProvider == null && hasBottomNavigation()) {
                val provider = if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false))
                    XmlBasedMenuFactory(this, "bottom")
                else
                    null
                bottomMenuProvider = provider?.createNavigationMenuProvider()

                if (bottomMenuProvider != null) {
                    val container = findViewById<ViewGroup>(de.talnolor.spf.R.id.main_container)
                    menu = bottomMenuProvider!!.getNavigationMenu(this, null)
                    bottomNavigationView = menu
                    if (container != null && menu != null) {
                        if (bottomNavigationView!!.parent is ViewGroup) {
                            (bottomNavigationView!!.parent as ViewGroup).removeView(bottomNavigationView)
                        }
                        container.addView(bottomNavigationView)
                    }
                }

            }

            // Without a drawer, the home icon stays visible but shows no up arrow and is not
            // clickable.
            if (AppSettings.instance.getBoolean("USE_NAVIGATION_DRAWER", true)) {

                if (drawerManager == null && hasNavigationDrawer()) {
                    drawerManager = NavigationDrawerManager(this, navigation, drawerMenuProvider)
                }

                if (hasNavigationDrawer()) {
                    actionBar.setDisplayHomeAsUpEnabled(true)
                } else {
                    //do not show navigation drawer
                    actionBar.setDisplayHomeAsUpEnabled(false)
                    actionBar.setDisplayShowHomeEnabled(true)
                    actionBar.setHomeButtonEnabled(false)
                }
            }

            if (AppSettings.instance.getBoolean("TICKETING_SHOW_ACTIVE_TICKETS_IN_BOTTOM_NAVIGATION", false)) {
                // Only when the setting is on: the hysteresis setting (default 0) is passed to the
                // tracker as is, and its active tickets are observed with observeForever, which
                // does not depend on this activity's lifecycle.
                ActiveTicketsTracker(AppSettings.instance.getInt("TICKETING_ACTIVE_TICKETS_RESET_HYSTERESIS", 0), this
                ).activeTickets.observeForever(DispatchingObserver(0, this))
            }

            refreshNavigation()
        }
    }

    open fun hasBottomNavigation(): Boolean {
        return true
    }

    open fun hasNavigationDrawer(): Boolean {
        return true
    }

    /**
     * Resolves the drawer menu provider once. It takes the first non-null of the intent extra
     * "de.talnolor.app.menu.drawer", the application-wide external provider and the XML "drawer"
     * menu.
     */
    fun setupDrawerMenu(){
        if(drawerMenuProvider != null) {
            return
        }

        var drawerMenuProvider = intent.getParcelableExtra<NavigationMenuProvider>("de.talnolor.app.menu.drawer")

        if(drawerMenuProvider == null) {
            drawerMenuProvider = TalnolorApplication.externalMenuProvider
        }

        if(drawerMenuProvider == null) {
            drawerMenuProvider = XmlBasedMenuFactory(this, "drawer").createNavigationMenuProvider()
        }

        this.drawerMenuProvider = drawerMenuProvider
    }

    /**
     * Runs the app's initial setup and queues the init and startup tasks,
     * unless this has already been done or is running.
     */
    fun initApp() {
        // created is set only by StartupCallback once the queue finishes, and starting covers the
        // time until then. So a call from onNewIntent during startup returns here, and
        // onStartupFinished later handles that intent.
        if (created.get() || starting) {
            return  // was called before
        }

        starting = true

        val workflow = ActivityTaskQueue(this, StartupCallback())

        // Crash reporting gets the application context only when it is enabled and the
        // notification permission is granted.
        if (AppSettings.instance.getBoolean("CRASH_REPORTER_ACTIVATED", false)
                && workflow.activity.hasPermission("android.permission.POST_NOTIFICATIONS")) {
            val application : Application = workflow.activity.application
            CrashReporting.settings.context = application

        }

        val firstStartMap = MapStorage.getMap("firststart")

        // data version
        val dataVersionString = AppSettings.instance.getStringOrDefault("DATA_VERSION", "4")
        // A missing stored DATA_VERSION, as on first start, clears nothing. A different stored
        // value clears all maps: stored "3" with configured "4" clears them, and then "4" is
        // written.
        if (firstStartMap.get("DATA_VERSION") != null && firstStartMap.get("DATA_VERSION") != dataVersionString) {
            MapStorage.clearAllMaps()
        }
        firstStartMap.put("DATA_VERSION", dataVersionString)
        // first-start timestamp
        if (firstStartMap.get("TIMESTAMP_FIRSTSTART") == null) {
            firstStartMap.put("TIMESTAMP_FIRSTSTART", TalnolorDateTime().toEpochMillis().toString())
        }

        val sharedPrefsVersionString = firstStartMap.get("version")
        // A stored app version that differs from the current one sets needsFullInit; no stored
        // version at all also sets isFreshInstalled. For example, null gives both flags true,
        // while an older version gives only needsFullInit.
        if (sharedPrefsVersionString == null || sharedPrefsVersionString != getAppVersionName(true)) {
            workflow.isFreshInstalled = sharedPrefsVersionString == null
            firstStartMap.put("version", getAppVersionName(true))
            workflow.needsFullInit = true
        }

        val appLanguage = workflow.activity.getString(de.talnolor.spf.R.string.haf_config_language_key3)
        val sharedPrefsLang = firstStartMap.get("LANGUAGE")
        // A changed language key sets languageChanged. Together with needsFullInit it decides the
        // flag passed to ServerInfoTask below.
        if (appLanguage != sharedPrefsLang) {
            workflow.languageChanged = true
            firstStartMap.put("LANGUAGE", appLanguage)
        }

        // The queue keeps this order. Each task reads the flags computed above when it is
        // constructed, so those flags must be final by this point.
        workflow.tasks.offer(SplashDelayPolicy())
        workflow.tasks.offer(WhatsNewAction(workflow.isFreshInstalled))
        workflow.tasks.offer(HistoryInitTask())
        workflow.tasks.offer(ServerInfoTask(workflow.needsFullInit || workflow.languageChanged))
        workflow.tasks.offer(LocationHistorySyncTask(workflow.isFreshInstalled))
        workflow.tasks.offer(EosBackendDialogTask())
        workflow.tasks.offer(PushInitTask())
        workflow.tasks.offer(TutorialTask(workflow.isFreshInstalled))
        workflow.tasks.offer(LocationPrefetchTask(workflow.isFreshInstalled, workflow.needsFullInit))
        workflow.tasks.offer(SmartReviewSetupAction())
        workflow.tasks.offer(PermissionCheckTask())
        workflow.tasks.offer(LocationInitTask())
        workflow.tasks.offer(AppStartupTask(0))
        workflow.tasks.offer(RatingReminderTask())
        workflow.tasks.offer(StartupTrackingTask(0))

        // A separate list from tasks above. Both PlanImportTask entries, 0 and 1, take the same
        // needsFullInit flag.
        workflow.startupTasks.add(ClientUpdateCheck())
        workflow.startupTasks.add(PlanImportTask(0, workflow.needsFullInit))
        workflow.startupTasks.add(PlanImportTask(1, workflow.needsFullInit))
        workflow.startupTasks.add(AppStartupTask(1))
        workflow.startupTasks.add(RssSyncTask())
        workflow.startupTasks.add(StartupTrackingTask(1))
        workflow.startupTasks.add(PlanDataStartupTask(workflow.needsFullInit))
        workflow.startupTasks.add(NetworkMapManagerTask())
        workflow.startupTasks.add(CleanupStartupTask())

        // The tasks prepare themselves (e.g. register result launchers) while the activity is
        // created; they run once it is started.
        val scope = workflow.activity.lifecycleScope
        val job = scope.launch { workflow.runPreRunJobs() }
        // StartupExecuteJob receives the pre-run job handle together with the queue.
        scope.launchWhenStarted { StartupExecuteJob(job, workflow).invoke() }

        // Back stays disabled until onStartupFinished sets it again; onBackPressed checks this
        // flag.
        backEnabled = false  // disable back navigation
    }

    fun refreshNavigation() {
        // Does nothing until a page has been pushed, so onStart and orientation changes during
        // startup leave navigation untouched.
        if (navigation!!.currentPage == null) {
            return
        }
        runOnUiThreadAndWait(ActivityTask(this, 0))
    }

    /**
     * Builds the layout first when it is missing, for example after an orientation change cleared
     * layoutApplied. Then it sets the page as current and pushes it onto the stack.
     */
    fun navigateTo(action: NavigationStackAction) {
        if (!layoutApplied) {
            setupLayout()
        }

        navigation!!.setCurrentPage(action)
        navigation!!.pushPage(action)
    }

    final override fun attachBaseContext(newBase: Context) {
        // The base context passes through LocaleUtils.setupLocale before the framework attaches
        // it, so resources are looked up through the returned context.
        super.attachBaseContext(LocaleUtils.setupLocale(newBase))
    }

    final override fun createTooltipBuilder(window: Window): TooltipManager? {
        // With TOOLTIPS_ENABLED off no manager exists, so callers using `?.` on the builder add
        // nothing.
        if (!AppSettings.instance.getBoolean("TOOLTIPS_ENABLED", false)) {
            return null
        }

        return TooltipManager(window, TooltipStore())
    }

    final override fun registerIntentHandler(intentHandler: ViewIntentHandler) {
        // Only one VIEW handler is kept: registering replaces the previous one, and
        // unregisterViewHandler removes it.
        intentHandlers[Intent.ACTION_VIEW] = intentHandler
    }

    final override fun getNavigationBase(): FragmentPagerState? {
        return navigation
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only when ticketing feature 3 is on and the default page's tag is "ticket_shop": a
        // result matching the connector's request code and back-press result code closes this
        // activity.
        if (ServiceLocator.isTicketingFeatureEnabled(3) && "ticket_shop" == getDefaultAction().tag) {
            val connector = ServiceLocator.createTicketingConnector(TicketEosConnector::class.java)
            if (connector != null && requestCode == connector.requestCode
                    && resultCode == connector.backPressResultCode) {
                finish()
            }
        }
    }

    final override fun onBackPressed() {
        // An open drawer takes the back press first. Otherwise back works only once startup has
        // re-enabled backEnabled.
        if (drawerManager != null && drawerManager!!.isDrawerOpen()) {
            drawerManager!!.closeDrawer()
        } else if (backEnabled) {
            super.onBackPressed()
        }
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (drawerManager != null) {
            drawerManager!!.onConfigurationChanged(newConfig)
        }

        val orientation = newConfig.orientation
        // Only a change of orientation invalidates the layout. The cleared flag makes the next
        // navigateTo rebuild it, and refreshNavigation acts at once only when a page exists.
        if (orientation != lastOrientation) {
            lastOrientation = orientation

            layoutApplied = false
            refreshNavigation()
        }
    }

    /**
     * The task description is set before super.onCreate. initApp only queues work, and its tasks
     * run once the activity is started, by which time the navigation state below exists.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set up the task description
        val resources = resources
        val title = getString(de.talnolor.spf.R.string.haf_app_name)
        val icon = BitmapFactory.decodeResource(resources, de.talnolor.android.R.mipmap.haf_icon)
        val color = ContextCompat.getColor(this,
                de.talnolor.spf.R.color.haf_actionbar_background)
        setTaskDescription(ActivityManager.TaskDescription(title, icon, color))

        super.onCreate(savedInstanceState)

        initApp()

        // A new activity instance starts with its intent unexamined.
        intentConsumed = false

        val showSplash = AppSettings.instance.getBoolean("SHOW_SPLASH",
                false)

        val intent = intent
        // An ACTION_GET_STOP intent never gets the splash layout, even when SHOW_SPLASH is on.
        val startBackgroundService = (intent != null
                && intent.action != null && "de.talnolor.android.ACTION_GET_STOP" == intent.action)
        if (showSplash && !startBackgroundService) {
            setContentView(de.talnolor.android.R.layout.haf_talnolor_start)
            window.setStatusBarColor(ContextCompat.getColor(this, de.talnolor.spf.R.color.haf_splash_statusbar))
        }

        val startPerlAfterTimes = AppSettings.instance.getBoolean("PERL_POSITION_START",
                true)
        // PERL_POSITION_START (default true) selects which of the two styles is applied on top of
        // the theme, with force set to true.
        theme.applyStyle(if (startPerlAfterTimes)
            de.talnolor.android.R.style.HaConTheme_PerlStart
        else
            de.talnolor.android.R.style.HaConTheme_PerlAfterTime, true)


        System.setProperty("microedition.platform", Build.MODEL)
        System.setProperty("microedition.pim.version", "1.0")
        System.setProperty("microedition.configuration", "1.1")

        lastOrientation = getResources().configuration.orientation

        // Only the MAIN stack kind gets callbacks, and those callbacks are empty.
        val callbacks = HashMap<NavigationStack.Kind, StackCallbacks>()
        callbacks[NavigationStack.Kind.MAIN] = MainStackCallbacks()
        LifecycleHooks.register(BaseActivityCallback(this))
        navigation = FragmentPagerState(this, callbacks,
                arrayListOf(DefaultPlacementProvider()),
                listOf(KidsOnboardingNavigationRule()),
                MainActivityRefresher(this)::refreshNavigation)

        // The registry must already hold a callback result, because the `!!` here needs it and
        // shortcut routing in handleIntent uses it again.
        val callbackResult = ServiceRegistry.callbackResult!!
        MessagingUtils.TariffHandler.init(this, callbackResult.createTariffHandler(this, navigation))

        this.configureRotation()

        locationService = LocationServiceFactory.getLocationService(this)

        // Cleared on every creation, before the theme is applied.
        TooltipStore.instance = null
        ThemeApplier.apply(this)

        // Shortcuts update from the quick-access history while shortcuter.activity's lifecycle is
        // active; the adapter is built with 22.
        if (AppSettings.instance.getBoolean("DYNAMIC_SHORTCUTS_ENABLED", false)) {
            val shortcuter = DynamicShortcuts(this)
            val items = History.getQuickAccessLocationHistory().liveItems
            items.observe(shortcuter.activity, ObserverAdapter(22, ShortcutUpdater(shortcuter)))
        }

        // Both providers are put into RuntimeConfigProvider.providers under their own key, so a
        // later put with the same key replaces the earlier entry.
        val searchProviders = listOf<ConfigProvider<*>>(LocationSearchProvider(navigation!!, this), IconPickerProvider(navigation!!, this))
        for (provider in searchProviders) {
            RuntimeConfigProvider.providers.put(provider.key, provider)
        }
        lifecycleScope.launch { RegisterProvidersBlock(searchProviders).invoke() }
    }

    final override fun onDestroy() {
        // Both flags are cleared, so a later initApp on this instance would start the whole
        // sequence again.
        created.set(false)
        starting = false

        super.onDestroy()
    }

    final override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // special case for menu open
        if (keyCode == KeyEvent.KEYCODE_MENU && supportActionBar != null) {
            openOptionsMenu()
            return true
        }

        return super.onKeyUp(keyCode, event)
    }

    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes the new intent the one that handleIntent and setupDrawerMenu read.
        setIntent(intent)

        intentConsumed = false
        // Before startup finishes only initApp is called, and it returns early while starting.
        // onStartupFinished then handles the stored intent. After startup the intent is routed at
        // once.
        if (!created.get()) {
            initApp()
        } else {
            handleIntent()
        }
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the first chance at the item. The home item then acts as back and
        // still falls through to the menu actions and the super call.
        if (drawerManager != null) {
            if (drawerManager!!.onOptionsItemSelected(item)) {
                return true
            }
        }
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return MenuAction.runSelectedAction(menuActions, item) || super.onOptionsItemSelected(item)
    }

    final override fun onPause() {
        resumed = false
        super.onPause()
    }

    final override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // menuActions is rebuilt on every prepare, so runSelectedAction only sees actions added in
        // this call.
        menuActions.clear()

        val current = navigation!!.currentView
        // The extra actions are added only when the current view accepts default menu actions.
        if (current != null && current.hasDefaultMenuActions()) {
            if (AppSettings.instance.getBoolean("SHOW_CURRENT_TICKETS_ACTION", false)) {
                // The tickets action is added only when addTicketsToMenu says so, and its tooltip
                // goes to the current view's builder if there is one.
                val ticketsToMenu = ShowTicketsMenuAction.addTicketsToMenu(this)
                if (ticketsToMenu) {
                    val action = ShowTicketsMenuAction(TicketsCallback(current))
                    menuActions.add(action.addToMenu(menu))
                    current.getTooltipBuilder()?.addTooltip(action.itemId, 0, null, 2, action.tooltipKey, null)
                }
            }

            if (AppSettings.instance.getBoolean("SHOW_MY_TRAIN_TOGGLE_COMMAND", false)) {
                // A toggle: inside MyTrainFragment it offers the trip planner, elsewhere the
                // my-train view.
                menuActions.add((if (current is MyTrainFragment)
                    ShowTripPlannerMenuAction(TripPlannerCallback(2, this))
                else
                    ShowMyTrainMenuAction(MultiCallback(2, this)))
                        .addToMenu(menu))
            }

            // Shown only when the tutorial is enabled and REMOVE_TUTORIAL_FROM_MENU is explicitly
            // false, because it defaults to true.
            if (AppSettings.instance.getBoolean("TUTORIAL_ENABLED", false) && !AppSettings.instance.getBoolean("REMOVE_TUTORIAL_FROM_MENU", true)) {
                menuActions.add(SimpleMenuAction(ActivityTask(this, 1), de.talnolor.spf.R.string.haf_nav_title_tutorial)
                        .setTitleResId(de.talnolor.spf.R.string.haf_nav_title_tutorial)
                        .setPriority(15)
                        .setShowAsActionIfRoom(false)
                        .addToMenu(menu))
            }

            if (AppSettings.instance.getBoolean("EMERGENCY_IN_MENU", false)) {
                menuActions.add(ShowEmergencyMenuAction(EmergencyCallback(1, this))
                        .addToMenu(menu))
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    final override fun onResume() {
        resumed = true
        super.onResume()

        // The drawer is brought up to date on every resume.
        if (drawerManager != null) {
            drawerManager!!.forceUpdate()
        }
        this.setDarkmodeIfAvailable()
    }

    @SuppressLint("MissingSuperCall")
    final override fun onSaveInstanceState(outState: Bundle) {
        // intentionally saves no state
    }

    final override fun onStart() {
        Webbug.trackEvent("app-brought-to-front")
        super.onStart()
        // Refreshes navigation only if a page exists, as refreshNavigation checks.
        refreshNavigation()

        // The navigation service is bound only in navigation mode 2, and the connection then binds
        // its navigator to the banner. The location service is bound on every start.
        if (AppSettings.instance.getNavigationMode() == 2) {
            bannerServiceConnection = BannerServiceConnection()
            bindService(Intent(this,
                    NavigationService::class.java), bannerServiceConnection!!,
                    Context.BIND_AUTO_CREATE)
        }
        locationBindingId = locationService!!.bind()
    }

    final override fun onStop() {
        super.onStop()

        // Mirrors onStart: the service is unbound and its connection dropped, the banner's
        // listener is detached from its progress source, and the location binding is released with
        // the same id.
        if (bannerServiceConnection != null) {
            unbindService(bannerServiceConnection!!)
            bannerServiceConnection = null
        }

        val banner = navigationBanner
        if (banner != null) {
            val listener = banner.listener
            if (listener != null) {
                banner.progressSource?.removeListener(listener)
            }
            banner.listener = null
        }
        locationService!!.release(locationBindingId)
    }

    final override fun setTitle(title: CharSequence) {
        // Skips the super call when the new title equals the current one after nullToEmpty.
        if (title == getTitle().nullToEmpty()) {
            return
        }

        super.setTitle(title)
    }

    final override fun unregisterViewHandler() {
        intentHandlers.remove(Intent.ACTION_VIEW)
    }

    /**
     * Registered for the MAIN stack kind; every callback is empty.
     */
    inner class MainStackCallbacks : StackCallbacks {

        override fun onShow() {
        }

        override fun onHide() {
        }

        override fun onReset() {
        }
    }

    /**
     * Accepts only a NavigationService.LocalBinder. The navigator is kept as progressSource and
     * bound to the banner when the banner exists. A disconnect keeps the last source.
     */
    inner class BannerServiceConnection : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder?) {
            if (service !is NavigationService.LocalBinder) {
                throw IllegalArgumentException(
                        "Unexpected binder " + service!!.javaClass.name)
            }
            val source = service.service.navigator
            progressSource = source
            navigationBanner?.bind(source)
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    /**
     * Marks startup as done, re-enables back and builds the layout if it is still missing, then
     * routes the stored intent. The start page (pendingAction, else the default) opens only when
     * the intent showed nothing, showStartScreen is set and no page exists yet. A plain launcher
     * intent with action MAIN matches nothing, makes handleIntent return false and opens the
     * default page.
     */
    inner class StartupCallback : TaskQueueCallback {
        override fun onStartupFinished() {
            created.set(true)
            starting = false
            backEnabled = true
            if (!layoutApplied) {
                setupLayout()
            }
            // An intent that shows no screen of its own leaves the main stack.
            if (!handleIntent() && showStartScreen && navigation!!.currentPage == null) {
                navigateTo(startupState.pendingAction ?: getDefaultAction())
            }
        }
    }

    companion object {

        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun getDefaultAction(): NavigationStackAction {
            val action = NavigationActionProvider.getAction(getMainStack())
            if (action is NavigationStackAction) {
                return action
            }
            val search = ConnectionSearch
            if (search.tag != AppSettings.instance.getString("MAIN_STACK")) {
                throw IllegalStateException("Configured main stack ${getMainStack()} ist not available")
            }

            return search
        }

        @JvmStatic
        fun getMainStack(): String? {
            if (AppSettings.instance.getBoolean("SETTINGS_MAIN_STACK", false)) {
                val mainStack = MapStorage.getMap("appstack").get("mainstack")
                val mainstackValues = Arrays
                        .asList(*AppSettings.instance.getStringArray("SETTINGS_MAIN_STACK_VALUES", ""))
                if (mainStack != null && mainstackValues.contains(mainStack)) {
                    return mainStack
                }
            }
            return AppSettings.instance.getString("MAIN_STACK")
        }
    }
}
