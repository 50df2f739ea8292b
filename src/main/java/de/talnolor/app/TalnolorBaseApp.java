/*
 * Base activity that hosts every screen as a HostFragment page inside named back stacks, and turns
 * launch intents, deep links, notification taps, widget configuration and QR-code scans into pages
 * on those stacks. Navigation goes through showPage: it resolves delegate and host pages, records
 * the change with pushPage while holding the lock on pageStacks, and then hands the page to
 * displayPage, which posts a PageChangeRunnable to the UI handler. currentStack, currentPage,
 * overlayPage and the per-stack Stack objects are the shared navigation state. initStack creates a
 * stack's root page lazily, the first time showStack or an intent handler needs that stack.
 * onStart starts the startup task, binds the navigation service and opens a location session, and
 * onStop releases the service binding and the session.
 */
package de.talnolor.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import de.talnolor.android.DeepLinkHandler;
import de.talnolor.android.pkp.R;
import de.talnolor.app.api.AppListener;
import de.talnolor.app.api.FeatureSource;
import de.talnolor.app.menu.TalnolorMenuProvider;
import de.talnolor.app.menu.NavigationDrawerManager;
import de.talnolor.app.menu.NavigationMenuProvider;
import de.talnolor.app.startup.StartupTask;
import de.talnolor.app.tablet.TabletManager;
import de.talnolor.app.tablet.TabletManagerFactory;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Station;
import de.talnolor.data.TimeOfDay;
import de.talnolor.data.request.RequestData;
import de.talnolor.data.request.connection.ConnectionRequest2;
import de.talnolor.data.request.connection.ConnectionRequestBuilder;
import de.talnolor.data.request.stationtable.StationTableRequest;
import de.talnolor.data.rss.ChannelStore2;
import de.talnolor.data.rss.RssChannel;
import talnolor.EmergencyContactsFragment;
import de.talnolor.framework.DialogHostFragment;
import de.talnolor.framework.HostFragment;
import de.talnolor.framework.WebScreen;
import de.talnolor.home.screen.HomeScreen;
import de.talnolor.location.LocationFilter;
import de.talnolor.location.LocationScreenFactory;
import de.talnolor.location.LocationType;
import de.talnolor.location.stationtable.DepartureScreen;
import de.talnolor.location.stationtable.LocationRequestLauncher;
import de.talnolor.location.stationtable.StationTableRequestBuilder;
import de.talnolor.main.AppInit;
import de.talnolor.main.MainCallback;
import de.talnolor.main.OnTimeScreen;
import de.talnolor.maps.component.MapOverlayBuilder;
import de.talnolor.maps.overlay.MapOverlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.NetworkMapScreen;
import de.talnolor.navigation.NavigationService;
import de.talnolor.navigation.core.NavigationManager;
import de.talnolor.navigation.map.NavigationMapScreen;
import de.talnolor.navigation.view.NavigationBannerView;
import de.talnolor.net.UrlResolver;
import de.talnolor.notification.util.NotificationHelper;
import de.talnolor.planner.PlannerOptions;
import de.talnolor.planner.kidsapp.onboarding.OnboardingChecker;
import de.talnolor.planner.kidsapp.onboarding.OnboardingScreen;
import de.talnolor.planner.request.waehlscheibe.DialPadScreen;
import de.talnolor.services.LocationService;
import de.talnolor.services.ServiceHub;
import de.talnolor.shortcuts.ShortcutType;
import de.talnolor.storage.PreferenceStore2;
import de.talnolor.ticketing.launcher.TicketingLauncher;
import de.talnolor.tracking.ExternalUsageTracker;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.tracking.TrackingParam;
import de.talnolor.trainsearch.screen.TrainSearchScreen;
import de.talnolor.ui.events.EventsScreen;
import de.talnolor.ui.history.screen.FavoritesScreen;
import de.talnolor.ui.history.screen.SavedConnectionsScreen;
import de.talnolor.ui.login.LoginScreen;
import de.talnolor.ui.news.screen.FeedDetailsScreen;
import de.talnolor.ui.news.screen.NewsScreen;
import de.talnolor.ui.notification.screen.NotificationScreen;
import de.talnolor.ui.notification.screen.SubscriptionMessagesScreen;
import de.talnolor.ui.planner.screen.ConnectionScreen;
import de.talnolor.ui.planner.screen.KidsConnectionOptionsScreen;
import de.talnolor.ui.screen.JourneysScreen;
import de.talnolor.ui.screen.MyTrainScreen;
import de.talnolor.ui.screen.ResultScreen;
import de.talnolor.ui.screen.SettingsScreen;
import de.talnolor.ui.takemethere.screen.TakeMeThereScreen;
import de.talnolor.utils.AppInfoDialogs;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ByteCodec;
import de.talnolor.utils.LocationUtils;
import de.talnolor.utils.TimeFormatter;
import de.talnolor.utils.UriUtils;
import de.talnolor.utils.ViewUtils;
import de.talnolor.utils.connectivity.ConnectivityHelper;
import de.talnolor.widget.WidgetConfigScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class TalnolorBaseApp extends AppCompatActivity implements AppConfig, FeatureSource,
		AppContext, PreferenceSource, StorageSource, AppContext2, MapSource {
	/**
	 * Request code passed to startActivityForResult by startQrCodeScan. When onActivityResult sees
	 * this code together with RESULT_OK, it sends the scanned text to handleQrCode and does not
	 * pass the result to the registered listeners.
	 */
	private static final int QR_CODE_REQUEST = 999;

	/**
	 * Maps intent action strings to receivers. handleIntent checks this map before any built-in
	 * action, so a registered type takes over the built-in handling of that action. Registering
	 * the same type again replaces the earlier receiver.
	 */
	private Map<String, ResultReceiver> actionHandlers = new HashMap<>();

	/**
	 * Filled by addAppListener, which ignores null. removeAppListener does not remove at once: it
	 * posts the removal to the UI handler.
	 */
	List<AppListener> listeners = new ArrayList<>();

	/**
	 * Whether the startup is currently being handled
	 */
	boolean startupPending = false;

	/**
	 * Set in onDestroy. Once set, startStartup returns without doing anything, and onNewIntent
	 * handles the new intent directly instead.
	 */
	AtomicBoolean destroyed = new AtomicBoolean(false);

	/**
	 * The result of the last stack-change-operation. Is an indicator of what action was performed
	 */
	private int stackChangeResult;

	/**
	 * Stores all the stacks with their pages
	 */
	final HashMap<String, Stack<HostFragment>> pageStacks = new HashMap<>();

	/**
	 * When false, setupActionBar hides the up button and disables the drawer. The
	 * widget-configuration branch of handleIntent clears it, and setHomeAsUpEnabled can change it.
	 */
	boolean homeAsUpEnabled = true;

	/**
	 * If the main-content is currently onscreen and was therefore already added to a layout field
	 */
	public boolean layoutInitialized = false;

	/**
	 * The frame layout which wraps content from the current page
	 */
	public ViewGroup contentFrame = null;

	/**
	 * The current page
	 */
	HostFragment currentPage = null;

	HostFragment previousPage;

	/**
	 * The current stack
	 */
	String currentStack;

	/**
	 * A navigation menu implementation used for the drawer-view
	 */
	private NavigationMenuProvider drawerMenuProvider;

	/**
	 * Created once by setupNavigationMenu. When both this provider and the drawer provider are
	 * TalnolorMenuProvider instances, setupActionBar combines their tags and titles into one
	 * drawer list.
	 */
	NavigationMenuProvider navigationMenuProvider;

	/**
	 * An utility class to handle the tablet-layout
	 */
	TabletManager tabletManager;

	/**
	 * A utility class to interact with the navigation-drawer
	 */
	NavigationDrawerManager drawerManager;

	/**
	 * Created on the first addActivityResultListener call. Until then it is null, and
	 * onActivityResult skips the propagation step.
	 */
	private Vector<ActivityResultCallback> activityResultListeners;

	/**
	 * A banner displayed on the top of the app that presents current turn-to-turn-navigation instructions
	 */
	NavigationBannerView navigationBanner;

	/**
	 * The listener to data received from turn-to-turn-navigation
	 */
	NavigationManager navigationListener;

	/**
	 * Whether back navigation is currently allowed
	 */
	private boolean backAllowed = true;

	/**
	 * Utility-flag to ensure the user really wants to exit the app
	 */
	boolean backPressedOnce = false;

	/**
	 * The initial stack to show
	 */
	private String mainStackName;

	/**
	 * Used to keep track of the current orientation. We might want to refresh/reinitialize the app.
	 */
	private int lastOrientation;

	/**
	 * Represents an overlying dialog. If set, gets destroyed at the next back-navigation.
	 */
	HostFragment overlayPage;

	/**
	 * The handle in which the startup-task is stored.
	 */
	StartupTask startupTask;

	/**
	 * Page most recently handed to the UI handler. postPageChange uses it to drop a repeated
	 * request for the same page while the layout is initialized.
	 */
	private HostFragment lastPostedPage = null;

	/**
	 * The last toast shown when warning user to hit back again to exit the app
	 */
	Toast backToast = null;

	/**
	 * Used to execute runnables on the ui-thread
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());

	/**
	 * Non-null only between the bind in onStart and the unbind in onStop, and only when navigation
	 * is enabled in the settings.
	 */
	private NavigationServiceConnection navigationServiceConnection;

	/**
	 * Value returned by startSession in onStart. It is handed back to endSession in onStop so that
	 * the same session is closed.
	 */
	private int sessionId;

	/**
	 * Obtained in onCreate. onStart and onStop use it without a null check, so onCreate must have
	 * run before them.
	 */
	private LocationService sessionHelper;

	/**
	 * Set through setMapScreen. While it is null, the map helper methods do nothing. On tablets it
	 * also serves as the fallback page when a dialog page closes and the current stack is empty.
	 */
	BasicMapScreen mapScreen;

	/**
	 * Created only on tablets by showStack, then reused as the base page of the "livemap" stack,
	 * both there and in pushPage.
	 */
	private BasicMapScreen liveMapScreen;

	/**
	 * Set when the intent or the application supplied a drawer menu provider. It keeps
	 * setupActionBar from replacing that provider with the default one.
	 */
	private boolean hasExternalMenu;

	/**
	 * True between onResume and onPause.
	 */
	private boolean resumed = false;

	/**
	 * Creates a connection screen with the location of a geo-uri as target.
	 *
	 * @param query the scheme specific part of the geo-uri
	 * @return the screen, or null if the query couldn't be parsed
	 */
	private HostFragment createGeoTargetScreen(String query) {
		// Newlines become spaces. The trailing (.*) group does not match across line breaks, so
		// without this a name that spans several lines would be cut at the first break.
		String text = query.replace('\n', ' ');
		// Groups 1 and 7 capture latitude and longitude, group 13 captures the optional q or z
		// key, and group 14 the text after "=". For example, "52.52,13.40?q=Main+Station" gives
		// 52.52, 13.40, "q" and "Main+Station".
		Matcher matcher = Pattern.compile("((-)?(\\d)+(\\.)?(\\d)*)" + "(\\s*,\\s*)"
				+ "((-)?(\\d)+(\\.)?(\\d)*)" + "(\\?([qz])=(.*))?").matcher(text);
		Station target = null;
		if (matcher.find() && matcher.group(1) != null && matcher.group(7) != null) {
			try {
				float latitude = Float.valueOf(matcher.group(1));
				float longitude = Float.valueOf(matcher.group(7));
				// Converts degrees to integer micro-degrees. The cast truncates the value, so
				// 52.52 becomes 52520000.
				int latitudeE6 = (int) (latitude * 1E06);
				int longitudeE6 = (int) (longitude * 1E06);
				// With a q parameter, only the name is used and the coordinates are dropped. For
				// example, "Main+Station" becomes the station "Main Station". With z or no
				// parameter, a coordinate station is built instead, named with the target label
				// plus the current date and time.
				if (matcher.group(13) != null && matcher.group(13).equals("q")) {
					// named query: use the given name as target
					String name = matcher.group(14);
					if (name != null) {
						target = new Station(name.replace('+', ' '));
					}
				} else {
					TimeOfDay now = new TimeOfDay();
					String name = getString(R.string.haf_nav_target) + " "
							+ TimeFormatter.formatDate(getContext(), now) + " "
							+ TimeFormatter.formatTime(getContext(), now);
					target = new Station(name, longitudeE6, latitudeE6);
					target.setType(3);
					target.setExternal(true);
				}
			} catch (NumberFormatException e) {
				// invalid coordinates
			}
		}

		// Both kinds of target are marked external and temporary. The request pairs the target
		// with a start station of type 98 and the current time.
		if (target != null) {
			target.setExternal(true);
			target.setTemporary(true);
			Station start = new Station();
			start.setType(98);
			return ConnectionScreen.create(this, this, new ConnectionRequest2(start, target, new TimeOfDay()), false);
		}
		// Reached when the text does not match, or when a coordinate cannot be parsed as a float.
		return null;
	}

	@Override
	public HostFragment getCurrentPage() {
		return currentPage;
	}

	@Override
	public void addActivityResultListener(ActivityResultCallback callback) {
		if (activityResultListeners == null) {
			activityResultListeners = new Vector<ActivityResultCallback>();
		}

		activityResultListeners.add(callback);
	}

	@Override
	public void removeActivityResultListener(ActivityResultCallback callback) {
		if (activityResultListeners != null) {
			activityResultListeners.remove(callback);
		}
	}

	@Override
	public void registerActionHandler(ResultReceiver resultReceiver, String type) {
		actionHandlers.put(type, resultReceiver);
	}

	@Override
	public void unregisterActionHandler(String type) {
		actionHandlers.remove(type);
	}

	/**
	 * Dispatches the activity's current intent by its action, then by its data URI, and finally by
	 * its extras. It returns true when the intent led to a page, a stack change or a registered
	 * handler, and false when nothing applied. Branches that act on data or extras clear them
	 * afterwards, so calling the method again on the same intent does not repeat the work.
	 */
	public boolean handleIntent() {
		// check whether our intent wants to be handled somehow
		Intent intent = getIntent();
		if (intent == null || intent.getAction() == null) {
			return false;
		}

		// A drawer provider passed in the intent takes precedence over the one registered with the
		// application.
		NavigationMenuProvider submittedDrawerMenu = intent.getParcelableExtra("de.talnolor.app.menu.drawer");
		if (submittedDrawerMenu == null) {
			submittedDrawerMenu = TalnolorApplication.getExternalMenuProvider();
		}

		if (submittedDrawerMenu != null) {
			hasExternalMenu = true;
			drawerMenuProvider = submittedDrawerMenu;
		}

		ExternalUsageTracker.trackIntent(intent);

		String action = intent.getAction();
		Uri intentData = intent.getData();
		// After a registered receiver handles the intent, the method falls through to return true.
		if (actionHandlers.containsKey(action)) {
			ResultReceiver listener = actionHandlers.get(action);
			listener.onReceive(intent);
		} else if (action.equals("ACTION_SHOW_STACK")) {
			if (intent.hasExtra("EXTRA_STACK")) {
				String stackName = intent.getStringExtra("EXTRA_STACK");
				// showStack on the current stack resets it to its root page. With
				// EXTRA_DISABLE_STACK_RESET, an already current, non-empty stack is therefore left
				// as it is. The stack is still shown when it is another stack or is missing or
				// empty.
				if (!intent.getBooleanExtra("EXTRA_DISABLE_STACK_RESET", false)
						|| !stackName.equals(getCurrentStack())
						|| pageStacks.get(stackName) == null || pageStacks.get(stackName).empty()) {
					showStack(stackName);
				}
			} else if (AppUtils.isDebug()) {
				Log.e("TalnolorBaseApp", "Received showStack-Intent with missing stack-name! " + intent);
			}
		} else if (action.equals("de.talnolor.android.dbmtx.intent.action.QUIT")) {
			// ExitApp ends the whole process. Without it, only this activity finishes.
			if (intent.getBooleanExtra("ExitApp", false)) {
				// exit app
				System.exit(0);
			} else {
				// only terminate myself
				finish();
			}
		} else if (intentData != null) {
			if (intentData.getScheme().equals("geo")) {
				String mapQuery = intentData.getSchemeSpecificPart();
				HostFragment next = createGeoTargetScreen(mapQuery);

				// Clearing the data stops a repeated call from taking this branch again.
				intent.setData(null);

				if (next != null) {
					showPageInStack(next, null, "connection", 12);
					return true;
				} else {
					return false;
				}
			} else if (intentData.getScheme().equals("dbnavigator")
					&& intentData.getHost().equals("conrec")) {
				// The conrec URI carries an encoded request in its query. A missing query is
				// thrown as an exception so that it shares the failure path, which drops the
				// activity's intent and returns false.
				ConnectionRequest2 req;
				try {
					String urlData = UriUtils.getQueryData(intentData);
					if (urlData == null) {
						throw new Exception();
					}
					req = ConnectionRequest2.fromString(UrlResolver.decode(urlData));
					req.setLiveSearch(true);
				} catch (Exception e) {
					// request malformed.
					setIntent(null);
					return false;
				}

				ConnectionScreen cs = new ConnectionScreen(this);
				cs.setRequest(req);
				// The screen is placed in the "livesearch" stack before startSearch is called on
				// it.
				showPageInStack(cs, null, "livesearch", 12);
				cs.startSearch();

				intent.setData(null);
				return true;
			} else {
				return DeepLinkHandler.create(this, this, this, intentData).handle();
			}

		} else if ("de.talnolor.framework.TalnolorBaseApp.NAVIGATE".equals(action)) {
			String dest = intent.getExtras().getString("tag");
			if (dest == null) {
				return false;
			}
		} else if (AppWidgetManager.ACTION_APPWIDGET_CONFIGURE.equals(action)) {
			Bundle extras = intent.getExtras();
			int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
			if (extras != null) {
				widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			}

			// The result is preset to RESULT_CANCELED and carries the widget id, so leaving the
			// configuration early reports a cancellation for that widget.
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			setResult(RESULT_CANCELED, resultValue);

			// Clearing the action keeps a later handleIntent call from configuring the widget
			// again.
			intent.setAction(null);
			if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
				// widget was canceled
				finish();
			} else {
				homeAsUpEnabled = false;

				// The configuration screen replaces the "favorites" stack. Its handler receives
				// the widget id and this intent.
				WidgetConfigScreen ns = new WidgetConfigScreen(this,
						new WidgetConfigHandler(this, widgetId, intent), getWidgetTabs());
				showPageInStack(ns, null, "favorites", 12);
			}
		} else if (action.startsWith("de.talnolor.notification.NotificationAction.")) {
			// The "sid" extra identifies both the system notification to cancel and the
			// subscription or channel to open.
			String notificationId = intent.getStringExtra("sid");
			return handleNotificationAction(action, notificationId);
		} else if ("de.talnolor.android.ACTION_SHOW_CONNECTION".equals(action)) {
			if (AppSettings.getInstance().isIntentNavigationDisabled()) {
				return false;
			}
			return openStack("connection");
		} else if ("de.talnolor.android.ACTION_SHOW_LIVESEARCH".equals(action)) {
			// Starts from the default request of a new ConnectionScreen, with the time set to now.
			// If an encoded parameter extra is present, it is decoded and parsed instead. A parse
			// failure keeps the default request.
			if (!AppSettings.getInstance().isIntentNavigationDisabled()) {
				ConnectionScreen cs = new ConnectionScreen(this);
				ConnectionRequest2 req;
				req = cs.getRequest();
				req.setTime(new TimeOfDay());
				if (intent.getByteArrayExtra("de.talnolor.android.EXTRA_REQUESTPARAMS") != null) {
					try {
						req = RequestData.parse(ConnectionRequest2.class,
								ByteCodec.decode(intent
										.getByteArrayExtra("de.talnolor.android.EXTRA_REQUESTPARAMS")));
					} catch (Exception e) {
					}
				}
				req.setLiveSearch(true);
				cs.setRequest(req);

				showPageInStack(cs, null, "livesearch", 12);

				intent.setData(null);
				return true;
			} else {
				return false;
			}
		} else if ("de.talnolor.android.ACTION_SHOW_FAVORITES".equals(action)) {
			return openStack("favorites");
		} else if ("de.talnolor.android.ACTION_SHOW_STATIONBOARD".equals(action)) {
			return openStack("departure");
		} else if ("de.talnolor.android.ACTION_SHOW_NEARBY".equals(action)
				|| "de.talnolor.android.ACTION_SHOW_MOBILITYMAP".equals(action)) {
			return openStack("mobilitymap");
		} else if ("trafficnews".equals(action)) {
			return openStack("trafficnews");
		} else if ("de.talnolor.android.ACTION_SHOW_LIVEMAP".equals(action)) {
			return openStack("livemap");
		} else if ("de.talnolor.android.ACTION_SHOW_PUSH".equals(action)) {
			return openStack("push");
		} else if ("de.talnolor.android.ACTION_SHOW_NETWORKMAPS".equals(action)) {
			return openStack("networkmaps");
		} else if ("de.talnolor.android.ACTION_SHOW_ONTIME".equals(action)) {
			return openStack("ontime");
		} else if ("de.talnolor.android.ACTION_SHOW_SETTINGS".equals(action)) {
			return openStack("settings");
		} else if ("de.talnolor.android.ACTION_SHOW_EVENTS".equals(action)) {
			return openStack("events");
		} else if (action.equals("de.talnolor.android.action.SHOW_NAVIGATION")) {
			// create and show navscreen
			if (!pageStacks.containsKey(currentStack)) {
				// create and fill mainstack
				initStack(currentStack);
			}

			HostFragment current = getTopPage(true);
			if (!(current instanceof NavigationMapScreen)) {
				// navigation screen not yet initialized
				NavigationMapScreen navigationMapScreen = new NavigationMapScreen(
						this, current);
				showPageInStack(navigationMapScreen, current, currentStack, 7);
				return true;
			}
		} else {
			// Handles launches from shortcuts and widgets. A "source" of 2 opens a connection
			// request, and a source of 1 opens a station-table request. Both use the JSON request
			// in the extras.
			Bundle extras = intent.getExtras();
			if (extras != null) {
				int source = extras.getInt("de.talnolor.android.source");
				String jsonData = extras.getString("de.talnolor.android.requestdata");
				if (jsonData != null) {
					RequestData req = RequestData.fromJson(jsonData);

					if (extras.containsKey("de.talnolor.android.dynamicshortcut.type")
							&& extras.containsKey("de.talnolor.android.dynamicshortcut.key")) {
						ShortcutType shortcutType = ShortcutType.valueOf(extras
								.getString("de.talnolor.android.dynamicshortcut.type"));
						// Dynamic connection and take-me-there shortcuts do not reuse their stored
						// request. A fresh one starts at the current location and keeps only the
						// live-search flag.
						if (shortcutType == ShortcutType.CONNECTION
								|| shortcutType == ShortcutType.TAKE_ME_THERE) {
							// Clear shortcut-request/-history
							ConnectionRequest2 oldReq = (ConnectionRequest2) req;
							ConnectionRequest2 newReq = new ConnectionRequestBuilder().build();
							req = newReq;
							newReq.reset();
							newReq.setStart(LocationUtils.getCurrentLocation(getContext()));
							newReq.setLiveSearch(oldReq.isLiveSearch());
						} else if (shortcutType == ShortcutType.STATION_TABLE) {
							// Station-table shortcuts get a fresh request with no stations,
							// keeping only the products of the stored one.
							StationTableRequest oldReq = (StationTableRequest) req;
							StationTableRequest newReq = new StationTableRequestBuilder().build();
							req = newReq;
							newReq.setStations((Station[]) null);
							newReq.setProducts(oldReq.getProducts());
						}
					}

					// The time extra defaults to true, so the stored request time is cleared
					// unless the sender explicitly passed false.
					if (intent.getBooleanExtra("de.talnolor.android.time", true)) {
						req.setTime((TimeOfDay) null);
					}

					boolean search = intent.getBooleanExtra("de.talnolor.android.search", false);

					if (source == 2) {
						ConnectionScreen.open(this, this,
								(ConnectionRequest2) req, true, null, search, false);
					} else if (source == 1) {
						LocationRequestLauncher.launch(this, this, this,
								(StationTableRequest) req, search);
					}
					// The consumed extras are removed so that handling this intent again falls
					// through to the plain path.
					intent.removeExtra("de.talnolor.android.source");
					intent.removeExtra("de.talnolor.android.requestdata");
					intent.removeExtra("de.talnolor.android.time");
					intent.removeExtra("de.talnolor.android.search");
					intent.removeExtra("de.talnolor.android.dynamicshortcut.type");
					intent.removeExtra("de.talnolor.android.dynamicshortcut.key");
					return true;
				}

				if (extras.getBoolean("EmptyStartScreen", false)) {
					showPageInStack(ConnectionScreen.create(this, this, new ConnectionRequest2(
							null, null, new TimeOfDay()
					), true), null, "connection", 12);
					return true;
				}
			}

			// An intent that matches nothing is dropped, so later calls return false at the first
			// check.
			setIntent(null);
			return false;
		}

		return true;
	}

	/**
	 * The system notification is cancelled before the target screen is chosen, even when the
	 * action turns out to be unknown.
	 */
	private boolean handleNotificationAction(String notificationAction, String notificationId) {
		cancelNotification(notificationId);

		switch (notificationAction) {
			case "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS":
			case "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES":
				return showNotificationDetails(notificationAction, notificationId);
			case "de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION":
				return showRssNotification(notificationId);
			case "de.talnolor.notification.NotificationAction.SHOW_LINE_NOTIFICATION":
				return showLineNotification(notificationId);
			default:
				return false;
		}

	}

	/**
	 * Notification ids are numeric strings. A null or non-numeric id makes Integer.parseInt throw
	 * NumberFormatException, which is caught, so no notification is cancelled.
	 */
	private void cancelNotification(String notificationId) {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			notificationManager.cancel(Integer.parseInt(notificationId));
		} catch (NumberFormatException npe) {
			// Notification-ID is not valid
		}
	}

	/**
	 * Without a stored subscription for the id, only the notification list is shown, and it
	 * replaces the "push" stack.
	 */
	private boolean showNotificationDetails(String notificationAction, String notificationId) {
		NotificationScreen notificationScreen = new NotificationScreen(this, null);

		if (!NotificationHelper.hasSubscription(this, notificationId)) {
			// open Notification list
			showPageInStack(notificationScreen, null, "push", 12);
			return true;
		}

		switch (notificationAction) {
			case "de.talnolor.notification.NotificationAction.SHOW_CONNECTION_DETAILS":
				showPageInStack(notificationScreen, null, "push", 12);
				notificationScreen.showDetails(notificationId,
						NotificationHelper.getSubscription(this, notificationId), notificationScreen);
				return true;
			case "de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES":
				// The list is pushed as the stack root without being displayed. The messages
				// screen is then shown forward above it, so back navigation returns to the list.
				pushPage(notificationScreen, null, "push", 12);
				SubscriptionMessagesScreen subscriptionMessagesScreen = new SubscriptionMessagesScreen(this,
						notificationScreen, notificationId);
				showPageInStack(subscriptionMessagesScreen, notificationScreen, "push", 7);
				return true;
			default:
				return false;
		}
	}

	private boolean showLineNotification(String notificationId) {
		AppUtils.postToUi(new LineNotificationRunnable(this, notificationId));
		return true;
	}

	/**
	 * A failure while loading the channel is printed and treated like a missing channel: the news
	 * list is shown on its own.
	 */
	private boolean showRssNotification(String notificationId) {
		RssChannel channel = null;

		try {
			ChannelStore2 channelstore = new ChannelStore2(getContext());
			channel = channelstore.getChannel(notificationId);
		} catch (Exception e) {
			e.printStackTrace();
		}


		NewsScreen news = new NewsScreen();
		if (channel != null) {
			// Same pattern as the subscription messages: the news list becomes the root without
			// being displayed, and the feed details go on top of it. load is called after the
			// details page has been shown.
			pushPage(news, null, "news", 12);

			FeedDetailsScreen feedDetails = new FeedDetailsScreen(this, news, channel);
			showPageInStack(feedDetails, news, "news", 7);
			feedDetails.load();
		} else {
			showPageInStack(news, null, "news", 12);
		}

		return true;
	}

	/**
	 * Retrieves user-defined tabs to show in the widgets-configuration.
	 *
	 * @return string-array containing the identifiers of the stacks to show in the widget-configuration
	 */
	protected String[] getWidgetTabs() {
		// The second argument is the value used when WIDGET_TABS is not configured.
		return AppSettings.getInstance().getStringArray("WIDGET_TABS", "STATIONTABLE:CONNECTION");
	}

	/**
	 * The main stack is changed only for this session, not saved. From the root of the opened
	 * stack, back navigation in showPage then offers to quit instead of switching to the previous
	 * main stack.
	 */
	private boolean openStack(String stackName) {
		setMainStack(stackName, false);
		showStack(stackName);
		return true;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTaskDescription and requestWindowFeature run before super.onCreate. The platform
		// requires window features to be requested before any content view is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Resources res = getResources();
			setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.haf_app_name),
					BitmapFactory.decodeResource(res, R.mipmap.haf_icon),
					ContextCompat.getColor(this, R.color.haf_actionbar_background)));
		}

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		super.onCreate(savedInstanceState);

		boolean showSplash = AppSettings.getInstance().getBoolean("SHOW_SPLASH", false);
		Intent intent = getIntent();
		// Intents with ACTION_GET_STOP always skip the splash layout, whatever the SHOW_SPLASH
		// setting says.
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals("de.talnolor.android.ACTION_GET_STOP")) {
			showSplash = false;
		}

		if (showSplash) {
			setContentView(R.layout.haf_talnolor_start);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.haf_splash_statusbar));
			}

		}

		boolean perlPositionStart = AppSettings.getInstance().getBoolean("PERL_POSITION_START", true);
		getContext().getTheme().applyStyle(perlPositionStart ? R.style.HaConTheme_PerlStart
				: R.style.HaConTheme_PerlAfterTime, true);

		TypedValue tv = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.windowNoTitle, tv, true);

		// currentStack starts as the main stack. Because of this, the first showStack call for the
		// main stack takes the reset-to-root path.
		currentStack = getMainStack();

		AppInit.init();

		System.setProperty("microedition.platform", Build.MODEL);
		System.setProperty("microedition.pim.version", "1.0");
		System.setProperty("microedition.configuration", "1.1");

		lastOrientation = getResources().getConfiguration().orientation;

		// Both flags require TABLET_ENABLED. isTablet also needs the screen-type resource to say
		// "tablet", while isLargeScreen needs a smallest width above 600 dp.
		AppUtils.isTablet = AppSettings.getInstance().getBoolean("TABLET_ENABLED", false) &&
				getResources().getString(R.string.haf_screen_type).equals("tablet");
		AppUtils.isLargeScreen = AppSettings.getInstance().getBoolean("TABLET_ENABLED", false)
				&& getSmallestScreenWidthDp() > 600f;

		if (AppUtils.isTablet || AppUtils.isLargeScreen) {
			tabletManager = TabletManagerFactory.create(this);
		}

		// Only isTablet unlocks rotation. Large-screen devices that are not marked as tablets stay
		// in portrait unless LAYOUT_ROTATION_ALWAYS_ENABLED is set.
		if (!AppUtils.isTablet && !AppSettings.getInstance().getBoolean("LAYOUT_ROTATION_ALWAYS_ENABLED", false)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		sessionHelper = ServiceHub.getLocationService(getContext());
	}

	@Override
	protected void attachBaseContext(Context base) {
		// The wrapped context is installed before any other activity code can use the base
		// context.
		super.attachBaseContext(AppUtils.wrapContext(base));
	}

	@Override
	protected void onStart() {
		TrackingManager.track("app-brought-to-front");

		super.onStart();

		Intent intent = getIntent();
		if (intent != null) {
			String filesDir = intent.getStringExtra("DataDirectory");

			if (filesDir != null && !"".equals(filesDir.trim())) {
				AppSettings.getInstance();
			}
		}

		// The startup task starts before the layout update is posted. updateLayout does nothing
		// while currentStack is still null.
		startStartup();
		updateLayout();

		if (AppSettings.getInstance().isNavigationEnabled()) {
			navigationServiceConnection = new NavigationServiceConnection(this);
			Intent navigationServiceIntent = new Intent(this, NavigationService.class);
			bindService(navigationServiceIntent, navigationServiceConnection, Context.BIND_AUTO_CREATE);
		}

		// Each onStart opens a new location session. onStop closes it using the stored sessionId.
		sessionId = sessionHelper.startSession(this);
	}

	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();

		if (drawerManager != null) {
			drawerManager.forceUpdate();
		}

		ConnectivityHelper connectivityHelper = ConnectivityHelper.getInstance(this);
		// The hint appears only when a network transport is connected but internet access is not
		// available.
		if (connectivityHelper.isConnected() && !connectivityHelper.hasInternet()) {
			// transports are connected, but internet is slow/not available
			connectivityHelper.show(ConnectivityHelper.createNoInternetHint(this, true));
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

	@Override
	protected void onStop() {
		// This releases what onStart acquired, in the same order: the navigation service binding,
		// then the location session. The banner is also detached from the activity.
		super.onStop();

		if (navigationServiceConnection != null) {
			unbindService(navigationServiceConnection);
			navigationServiceConnection = null;
		}

		if (navigationBanner != null) {
			navigationBanner.detach(this);
		}

		sessionHelper.endSession(sessionId, this);
	}

	@Override
	protected void onDestroy() {
		// The flag is set before the startup task is cancelled, so a concurrent startStartup call
		// sees it and returns.
		destroyed.set(true);

		if (startupTask != null) {
			startupTask.cancel();
		}

		startupPending = false;
		super.onDestroy();
	}

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onSaveInstanceState(Bundle outState) {
		// the instance state is intentionally not saved
	}

	@Override
	public void onNewIntent(Intent intent) {
		setIntent(intent);

		// While the activity is alive, the new intent goes through the startup path. startStartup
		// returns at once if a startup is already pending. After onDestroy, the intent is handled
		// directly.
		if (!destroyed.get()) {
			startStartup();
		} else {
			handleIntent();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scanner's result is consumed here and is not passed to the listeners. Any other
		// result goes to every registered listener, in the order they were added.
		if (resultCode == RESULT_OK && requestCode == QR_CODE_REQUEST) {
			String qrCode = data.getStringExtra("de.talnolor.extras.QR_CODE");
			handleQrCode(qrCode);
			return;
		}

		if (activityResultListeners != null) {
			// propagate to listeners
			for (int i = 0; i < activityResultListeners.size(); ++i) {
				activityResultListeners.elementAt(i).onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	private void handleQrCode(String qrCode) {
		// Erzeuge neuen StationTableRequest und setze das Kontrollfeld
		StationTableRequest req = new StationTableRequest();
		Station s = new Station("QR-Code");
		s.setType(99);
		req.setStation(s);
		req.setControlValue(qrCode);

		// Stelle Stack sicher
		if (!pageStacks.containsKey("departure")) {
			// create and fill mainstack
			initStack("departure");
		}

		// Launche neuen LocationScreen
		HostFragment ns = LocationScreenFactory.create(
				this, pageStacks.get("departure").firstElement(), new LocationFilter(
						new LocationType[]{LocationType.DEPARTURE},
						LocationType.DEPARTURE), req
		);
		// Forward mode (7) with no current page pushes the screen on top of the stack's top page.
		// force switches to the "departure" stack even if another stack is current.
		showPage(ns, null, "departure", 7, true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first chance to handle the item.
		if (drawerManager != null) {
			if (drawerManager.onOptionsItemSelected(item)) {
				return true;
			}
		}
		if (item.getItemId() == android.R.id.home) {
			if (getCurrentPage() != null) {
				if (getCurrentPage().hasOpenOverlay()) {
					getCurrentPage().closeOverlay();
				}

				// With home-as-back, the home button acts like the back button. Otherwise it
				// closes the drawer, resets the tablet panes and shows the current stack again,
				// which resets that stack to its root. With USE_MODULES, all stacks are discarded
				// and the main stack is rebuilt.
				if (AppSettings.getInstance().isHomeAsBack()) {
					handleBack();
				} else {
					if (drawerManager != null) {
						drawerManager.closeDrawer();
					}

					if (AppUtils.isTablet) {
						if (tabletManager != null) {
							tabletManager.reset();
						}
					}

					String currentStack;
					if (AppSettings.getInstance().getBoolean("USE_MODULES", false)) {
						pageStacks.clear();
						currentStack = getMainStack();
					} else {
						currentStack = getCurrentStack();
					}
					showStack(currentStack);
				}
			}
		}

		// There is no return after the home handling, so on phones the item then still goes to the
		// current page and finally to the superclass.
		if (!AppUtils.isTablet && getCurrentPage() != null) {
			boolean fallback = !getCurrentPage().onOptionsItemSelected(item) && !super.onOptionsItemSelected(item);
			return !fallback;
		}

		// On tablets, several pages are visible at once. The map gets the item first, then the
		// tablet manager, then the added pages of the current stack from top to bottom.
		if (AppUtils.isTablet && pageStacks.get(currentStack) != null) {
			if (mapScreen != null && mapScreen.isAdded() && mapScreen.onOptionsItemSelected(item))
				return true;
			if (tabletManager.onOptionsItemSelected(item))
				return true;

			Stack<HostFragment> tabletStack = pageStacks.get(currentStack);
			for (int i = tabletStack.size() - 1; i >= 0; --i) {
				HostFragment thePage = tabletStack.get(i);
				if (thePage.isAdded() && thePage.onOptionsItemSelected(item)) {
					return true;
				}
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean teardown = true;
		// On tablets the menu is rebuilt from scratch. Every added page of the current stack
		// contributes its items, from top to bottom. The overlay page or top page contributes too
		// if it is not in the stack. The map contributes unless it is covered, and the tablet
		// manager adds its items last.
		if (AppUtils.isTablet) {
			menu.clear();

			Stack<HostFragment> tabletStack = pageStacks.get(currentStack);
			if (tabletStack == null)
				return true;

			boolean pageFound = false;
			for (int i = tabletStack.size() - 1; i >= 0; --i) {
				HostFragment thePage = tabletStack.get(i);
				if (thePage.isAdded()) {
					thePage.prepareOptionsMenu(this, menu);
				}
				if (thePage == getTopPage(false))
					pageFound = true;
			}

			if (!pageFound && getTopPage(false) != null)
				getTopPage(false).prepareOptionsMenu(this, menu);

			if (!tabletManager.isMapCovered() && mapScreen != null && mapScreen.isAdded()) {
				mapScreen.prepareOptionsMenu(this, menu);
			}

			tabletManager.prepareOptionsMenu(this, menu);
		} else if (getTopPage(true) != null) {
			// On phones, only the top page, ignoring any overlay, fills the menu. If it returns
			// false, the overall result is false.
			teardown = getTopPage(true).prepareOptionsMenu(this, menu);
		}

		return super.onCreateOptionsMenu(menu) && teardown;
	}

	/**
	 * called onConfigurationChanged to scale views
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (drawerManager != null) {
			drawerManager.onConfigurationChanged(newConfig);
		}

		// An orientation change forces the layout to be rebuilt. The top page is then shown again
		// in mode 9. Because it is already on the stack and no current page is passed, pushPage
		// treats this as a back navigation to the page itself: nothing is popped, the result is 2,
		// and the page is simply posted again.
		if (newConfig.orientation != lastOrientation) {
			lastOrientation = newConfig.orientation;
			layoutInitialized = false;
			updateLayout();
			if (getOverlayPage() == null && getTopPage(false) != null) {
				showPageInCurrentStack(getTopPage(false), null, 9);
			}
		}

		if (getCurrentPage() != null) {
			getCurrentPage().onConfigurationChanged(newConfig);
		}
	}

	@Override
	public void onBackPressed() {
		// Back presses are ignored while backAllowed is false, which startStartup sets when it
		// begins a startup.
		if (backAllowed) {
			handleBack();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && getSupportActionBar() != null) {
			openOptionsMenu();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Order of precedence: an open overlay page closes first, then an open drawer. Only after that
	 * does the current page navigate back. Nothing happens while there is no current page.
	 */
	private void handleBack() {
		HostFragment current = getCurrentPage();
		if (current != null) {
			if (overlayPage != null) {
				overlayPage.navigateBack();
				overlayPage = null;
				return;
			}

			if (drawerManager != null && drawerManager.isDrawerOpen()) {
				drawerManager.closeDrawer();
				return;
			}

			current.navigateBack();
		}
	}

	@Override
	public String getMainStack() {
		// Pending onboarding overrides every other choice and is checked again on each call. It is
		// never stored in mainStackName.
		if (OnboardingChecker.isOnboardingPending(this)) {
			return "kidsapp_onboarding";
		}

		// The name is resolved once and then cached: first from the stored preference, if
		// SETTINGS_MAIN_STACK is on, then from MAIN_STACK, then the fallback "connection". Later
		// changes to these settings are not picked up unless setMainStack is called.
		if (mainStackName == null && AppSettings.getInstance().getBoolean("SETTINGS_MAIN_STACK", false)) {
			PreferenceStore2 ms = PreferenceStore2.getStore("appstack");
			this.mainStackName = ms.get("mainstack");
		}
		if (this.mainStackName == null) {
			this.mainStackName = AppSettings.getInstance().getString("MAIN_STACK", null);
		}
		if (this.mainStackName == null) {
			this.mainStackName = "connection";
		}

		return this.mainStackName;

	}

	/**
	 * Sets the main stack
	 */
	@Override
	public void setMainStack(String stackName, boolean permanent) {
		mainStackName = stackName;
		// The stored value is read back by getMainStack only when SETTINGS_MAIN_STACK is enabled
		// and no name is cached yet.
		if (permanent) {
			PreferenceStore2 ms = PreferenceStore2.getStore("appstack");
			ms.put("mainstack", stackName);
		}
	}

	/**
	 * @return the current overlay page
	 */
	public HostFragment getOverlayPage() {
		return overlayPage;
	}

	/**
	 * Shows a page in a stack in the given mode. If the next page is null, the main stack
	 * is shown or the app is left.
	 *
	 * @param next    the next page
	 * @param current the current page
	 * @param stack   the affected stack
	 * @param show    the desired mode
	 * @param force   if the page should be shown even if the stack is not the current one
	 */
	@Override
	public void showPage(HostFragment next, HostFragment current, String stack,
						 int show, boolean force) {

		// Tablet popups skip the stack logic completely and are posted to the UI thread.
		if (AppUtils.isTablet && next != null && next.isTabletPopup()) {
			showTabletPage(next);
			return;
		}

		// The delegate is resolved before the host, so a page with both resolves to its delegate's
		// host page. pushPage repeats the same resolution.
		if (next != null && next.getDelegatePage() != null) {
			next = next.getDelegatePage();
		}

		if (current != null && current.getDelegatePage() != null) {
			current = current.getDelegatePage();
		}

		if (next != null && next.getHostPage() != null) {
			next = next.getHostPage();
		}

		if (current != null && current.getHostPage() != null) {
			current = current.getHostPage();
		}

		synchronized (pageStacks) {
			if (stack == null) {
				stack = currentStack;
			}

			// A null next page means back navigation past the root of a stack.
			if (next == null) {
				// This is for tablets
				if (AppUtils.isTablet) {
					// On tablets, closing a dialog page shows the top of the current stack
					// instead. If the stack is empty, the detail page is shown, or the map if
					// there is no detail page.
					if (currentPage != null
							&& (currentPage instanceof DialogHostFragment || currentPage
							.getShowsDialog())) {
						HostFragment toShow = getTopPage(true);
						if (toShow == null) {
							if (tabletManager.getDetailPage() != null) {
								toShow = tabletManager.getDetailPage();
							} else {
								toShow = mapScreen;
							}
						}
						showPageInCurrentStack(toShow, null, 12);
						return;
					}

					// On tablets, the map stacks fall back to the visible detail page, or to the
					// map screen itself. This keeps back navigation from leaving them empty.
					if ((stack.equals("livemap") || stack.equals("mobilitymap"))
							&& !getStack(stack).isEmpty()) {
						if (tabletManager.isDetailVisible()) {
							showPageInStack(tabletManager.getDetailPage(), null, stack, 12);
						} else {
							if (stack.equals("livemap") && liveMapScreen != null) {
								showPageInStack(liveMapScreen, null, stack, 12);
							} else {
								showPageInStack(mapScreen, null, stack, 12);
							}
						}
						return;
					}
				}

				// From the root of a stack other than the main one, back navigation switches to
				// the main stack. From the main stack's root, the user is asked whether to quit.
				if (!getMainStack().equals(getCurrentStack())) {
					showStack(getMainStack());
				} else {
					confirmQuit();
				}
				return;
			}

			overlayPage = null;

			int changed = pushPage(next, current, stack, show);
			// A result of 8 means the stack was left unchanged, so nothing is displayed. Without
			// force, a change in a stack that is not current is recorded but not displayed. The
			// 0x00010000 bit is added when the page belongs to another stack, and currentStack
			// then moves to that stack.
			if (changed != 8 && (force || currentStack.equals(stack))) {
				// if changed to another stack, add animation flag
				if (!stack.equals(currentStack)) {
					changed |= 0x00010000;
				}

				currentStack = stack;
				displayPage(next, changed);
			}
		}
	}

	private void confirmQuit() {
		// Three modes are recognised. "confirm" shows a yes/no dialog, "back" requires a second
		// back press, and "none" finishes at once. Any other value is only logged.
		String confirmScheme = AppSettings.getInstance().getQuitConfirmMode();
		if (confirmScheme.equals("confirm")) {

			AlertDialog.Builder quitDialog = new AlertDialog.Builder(this);
			quitDialog.setMessage(R.string.haf_app_ask_quit).setPositiveButton(
					R.string.haf_yes, new QuitConfirmListener(this)).setNegativeButton(
					R.string.haf_no, new QuitCancelListener(this));
			quitDialog.show();
		} else if (confirmScheme.equals("back")) {
			if (backToast != null) {
				backToast.cancel();
				backToast = null;
			}

			// A second press while backPressedOnce is still set finishes the activity. Otherwise
			// the flag is set, a countdown timer is started with 2000 ms values, and the warning
			// toast is shown.
			if (backPressedOnce) {
				// Exit app
				finish();
				return;
			}

			backPressedOnce = true;

			new BackCountDownTimer(this, 2000L, 2000L).start();

			backToast = Toast.makeText(this, R.string.haf_back_will_end, Toast.LENGTH_SHORT);
			backToast.show();
		} else if (confirmScheme.equals("none")) {
			finish();
		} else {
			Log.e("TalnolorBaseApp", "invalid quit confirm mode " + confirmScheme);
		}
	}

	@Override
	public HostFragment getTopPage(boolean ignoreOverlay) {
		if (!ignoreOverlay && overlayPage != null) {
			return overlayPage;
		}

		// Returns null when there is no current stack, or when that stack is missing or empty.
		return currentStack != null && pageStacks.get(currentStack) != null
				&& !pageStacks.get(currentStack).isEmpty() ? pageStacks
				.get(currentStack).peek() : null;
	}

	/**
	 * @return the current Stack
	 */
	@Override
	public String getCurrentStack() {
		return currentStack;
	}

	/**
	 * Returns the stack of pages indicated by stackName, as a Stack object
	 *
	 * @param stackName the name identifying the stack to return
	 * @return the stack, if it exists
	 */
	@Override
	public Stack<HostFragment> getStack(String stackName) {
		// Unknown stack names give null. No stack is created here.
		if (pageStacks.containsKey(stackName)) {
			return pageStacks.get(stackName);
		} else {
			return null;
		}
	}

	/**
	 * Puts the next page on the given stack without showing it
	 *
	 * @param next           the next page to show
	 * @param current        the current visible page
	 * @param alteredStackId the id of the changed stack
	 * @param animationType  the desired mode
	 * @return the stackChangeResult state, or 8 if the stack was not changed
	 */
	@Override
	public int pushPage(HostFragment next, HostFragment current, String alteredStackId, int animationType) {
		// Records a navigation step on a named stack and returns a result code. It returns 8 for
		// dialogs, for tablet popups and when current is not on the stack. Back navigations return
		// 2. Modes 7, 9 and 12 return 1 or 4. Nothing is displayed here.
		if (next != null && next.getDelegatePage() != null) {
			next = next.getDelegatePage();
		}

		if (current != null && current.getDelegatePage() != null) {
			current = current.getDelegatePage();
		}

		if (next != null && next.getHostPage() != null) {
			next = next.getHostPage();
		}

		if (current != null && current.getHostPage() != null) {
			current = current.getHostPage();
		}

		synchronized (pageStacks) {
			// Dialog hosts are rejected outright. Pages that only show as a dialog, and tablet
			// popups, return 8 and are never stored in a stack.
			if (next instanceof DialogHostFragment)
				throw new IllegalArgumentException("next is dialog");

			if ((next != null && next.getShowsDialog())
					|| (AppUtils.isTablet && next != null && next.isTabletPopup()))
				return 8;

			if (next == null)
				throw new IllegalArgumentException("added next with null");

			if (alteredStackId == null)
				alteredStackId = currentStack;

			// A stack that does not exist yet is created with next as its root. A current page is
			// not allowed in that case. stackChangeResult is not updated on this path, so the
			// returned value is that of the previous operation.
			if (!pageStacks.containsKey(alteredStackId)) {
				if (current != null)
					throw new IllegalArgumentException("current set with empty stack ("
							+ getCurrentStack() + ")");
				Stack<HostFragment> newStack = new Stack<HostFragment>();
				newStack.push(next);
				pageStacks.put(alteredStackId, newStack);
			} else {
				Stack<HostFragment> stack = pageStacks.get(alteredStackId);
				if (AppUtils.isTablet && alteredStackId.equals("livemap")
						&& stack.isEmpty() && liveMapScreen != null) {
					stack.push(liveMapScreen);
				}
				boolean isBackNavigation = false;
				// Clear mode (12) never counts as back navigation. Otherwise, next counts as going
				// back if no current page is given, if next equals current, or if next lies below
				// current in the stack.
				if (stack.contains(next) && (animationType != 12)) {
					if (current == null
							|| (next == current && stack.contains(current))) {
						// back navigation if next is already on stack, and no
						// current page is given
						isBackNavigation = true;
					} else {
						// check if actually a back navigation if next is on
						// stack
						int i = 0;
						// Scans from the bottom of the stack up to current. Example: for [A,B,C]
						// with next A and current C, A is found first, so B and C are popped and
						// the result is 2. For next C and current A, the scan stops at A and the
						// step counts as forward.
						while ((i < stack.size()) && (stack.get(i) != current)) {
							HostFragment st = stack.get(i++);
							if (st == next) {
								isBackNavigation = true;
								break;
							}
						}
					}
				}

				if (isBackNavigation) {
					// back navigation
					while (stack.peek() != next) {
						stack.pop();
					}

					stackChangeResult = 2;
				} else if (current != null && !stack.contains(current) && !isMobilityMapOnTablet(alteredStackId)) {
					// the current page is not on the stack
					StackTraceElement[] stackTraceElems = (new Throwable()).getStackTrace();
					StringBuilder stackTraceString = new StringBuilder();
					for (StackTraceElement ste : stackTraceElems) {
						stackTraceString.append(ste.toString());
						stackTraceString.append(";\n");
					}
					TrackingManager.track("internal-error-stackchange",
							new TrackingParam("current", current.getClass().getCanonicalName()),
							new TrackingParam("next", next.getClass().getCanonicalName()),
							new TrackingParam("trace", stackTraceString.toString()),
							new TrackingParam("stack", alteredStackId));
					Log.e("TALNOLOR View", "error with current:" + current
							+ ", next:" + next + ", stack: " + alteredStackId);
					Log.e("TALNOLOR View", "current not found on stack ("
							+ alteredStackId + "):"
							+ current.getClass().getCanonicalName()
							+ ", next:" + next.getClass().getCanonicalName());
					return 8;
				} else {
					// Without an explicit current page, the present top page acts as current.
					if (current == null && !stack.empty()) {
						current = stack.peek();
					}

					// Mode 7 keeps current and drops everything above it. The result is 1 if
					// nothing was dropped and 4 otherwise. Mode 9 also removes current itself:
					// [A,B,C] with current B and next D gives [A,D]. Mode 12 empties the stack.
					// Next is then pushed.
					switch (animationType) {
						case 7:
							// forward navigation: drop everything above the current page
							stackChangeResult = 1;
							while (!stack.empty() && stack.peek() != current) {
								stack.pop();
								stackChangeResult = 4;
							}
							break;
						case 9: {
							while (!stack.empty()) {
								if (stack.pop() == current) {
									break;
								}
							}

							stackChangeResult = 4;

							break;
						}
						case 12: {
							// clear navigation
							stack.clear();

							stackChangeResult = 4;
							break;
						}
						default:
							throw new IllegalArgumentException("no such mode supported: " + animationType);
					}

					stack.push(next);
				}
			}
		}

		return stackChangeResult;
	}

	private boolean isMobilityMapOnTablet(String id) {
		return AppUtils.isTablet && id.equals("mobilitymap");
	}

	/**
	 * Shows a page in a certain stack
	 *
	 * @param next    the next page to show
	 * @param cur     the current visible page
	 * @param stack   the affected stack
	 * @param anitype the desired mode
	 */
	@Override
	public void showPageInStack(HostFragment next, HostFragment cur, String stack, int anitype) {
		showPage(next, cur, stack, anitype, true);
	}

	/**
	 * Shows a page in the current stack.
	 *
	 * @param next    the next page to show
	 * @param cur     the current visible page
	 * @param anitype the desired mode
	 */
	@Override
	public void showPageInCurrentStack(HostFragment next, HostFragment cur, int anitype) {
		showPage(next, cur, null, anitype, true);
	}

	/**
	 * @param stackId the stack to initialize
	 */
	private void initStack(String stackId) {
		// isStackHandledExternally returns false for every id, so all ids go through the branches
		// below.
		if (isStackHandledExternally(stackId)) {
			return;
		}

		// Each branch builds the root page of one named stack and records it with clear mode (12),
		// without displaying it. The ticketing branches only launch the ticketing flow and push
		// nothing. Names that are not listed, and the "tickets" and "station_alert" stacks, throw
		// IllegalArgumentException.
		if ("connection".equals(stackId)) {
			ConnectionScreen conStart = new ConnectionScreen(this);

			ConnectionRequest2 forwardRequest;
			forwardRequest = conStart.getRequest();

			// The connection root starts as a normal search. A stored request date that is
			// outdated is cleared. The network id comes from the launch intent's extra, or is -1
			// when the intent does not carry it.
			forwardRequest.setLiveSearch(false);
			TimeOfDay reqTime = forwardRequest.getTime();
			if (reqTime != null
					&& AppSettings.getInstance().isDateOutdated(reqTime.getDate())) {
				forwardRequest.setTime((TimeOfDay) null);
			}

			if (getIntent() != null
					&& getIntent().getExtras() != null
					&& getIntent().getExtras().containsKey(
					"de.talnolor.android.EXTRA_CONNECTION_VERBUND")) {
				forwardRequest.setNetworkId(getIntent().getExtras().getInt(
						"de.talnolor.android.EXTRA_CONNECTION_VERBUND"));
			} else {
				forwardRequest.setNetworkId(-1);
			}

			conStart.setRequest(forwardRequest);
			pushPage(conStart, null, "connection", 12);
		} else if ("departure".equals(stackId)) {
			DepartureScreen depStart = new DepartureScreen();
			pushPage(depStart, null, "departure", 12);
		} else if ("networkmaps".equals(stackId)) {
			String defaultFilter = AppSettings.getInstance().getString("NETWORKMAP_GROUP_FILTER_NET", null);
			NetworkMapScreen netzplanScreen = new NetworkMapScreen(this, null, defaultFilter,
					true, 0, R.drawable.haf_netzplan_preview);
			pushPage(netzplanScreen, null, "networkmaps", 12);
		} else if ("tarifmaps".equals(stackId)) {
			String defaultFilter = AppSettings.getInstance().getString("NETWORKMAP_GROUP_FILTER_TARIFF", null);
			NetworkMapScreen tarifScreen = new NetworkMapScreen(this, null, defaultFilter,
					false, 0, R.drawable.haf_netzplan_preview);
			pushPage(tarifScreen, null, "tarifmaps", 12);
		} else if ("settings".equals(stackId)) {

			SettingsScreen settingsScreen = new SettingsScreen(null);


			pushPage(settingsScreen, null, "settings", 12);
		} else if ("favorites".equals(stackId)) {
			FavoritesScreen favsScreen = new FavoritesScreen(this, null);
			pushPage(favsScreen, null, "favorites", 12);
		} else if ("tickets".equals(stackId)) {
			throw new IllegalArgumentException("TICKET STACK NOT IMPLEMENTED");
		} else if ("ticket_dlg".equals(stackId)
				|| "ticket_fav".equals(stackId)) {
			TicketingLauncher launcher = TicketingLauncher.create(this, null, stackId);
			launcher.launch((MainCallback) null);
		} else if ("push".equals(stackId)) {
			NotificationScreen nsp = new NotificationScreen(this, null);
			pushPage(nsp, null, "push", 12);
		} else if ("news".equals(stackId)) {
			NewsScreen ns = new NewsScreen();
			pushPage(ns, null, "news", 12);
		} else if ("home".equals(stackId)) {
			HomeScreen homeScreen = new HomeScreen(this, null);
			pushPage(homeScreen, null, "home", 12);
		} else if ("trainsearch".equals(stackId)) {
			TrainSearchScreen tss = new TrainSearchScreen(this, null);
			pushPage(tss, null, "trainsearch", 12);
		} else if ("my_train".equals(stackId)) {
			MyTrainScreen tss = new MyTrainScreen(this);
			pushPage(tss, null, "my_train", 12);
		} else if ("mobilitymap".equals(stackId)) {
			BasicMapScreen netscreen = new BasicMapScreen("mobilitymap", this, null);
			pushPage(netscreen, null, "mobilitymap", 12);
		} else if ("trafficnews".equals(stackId)) {
			BasicMapScreen trafficNewsScreen = new BasicMapScreen("trafficnews", this, null);
			pushPage(trafficNewsScreen, null, "trafficnews", 12);
		} else if ("construction".equals(stackId)) {
			String defaultFilter = AppSettings.getInstance().getString("NETWORKMAP_GROUP_FILTER_CONSTR", null);
			NetworkMapScreen constructionMapScreen = new NetworkMapScreen(
					this, null, defaultFilter, false, 0, R.drawable.haf_netzplan_preview);
			pushPage(constructionMapScreen, null, "construction", 12);
		} else if ("station_alert".equals(stackId)) {
			throw new IllegalArgumentException("STACK STATION ALERT NOT IMPLEMENTED");
		} else if ("saved_connections".equals(stackId)) {
			SavedConnectionsScreen scScreen = new SavedConnectionsScreen(this, null);
			pushPage(scScreen, null, "saved_connections", 12);
		} else if ("editTakeMe".equals(stackId)) {
			TakeMeThereScreen scScreen = new TakeMeThereScreen();
			pushPage(scScreen, null, "editTakeMe", 12);
		} else if ("events".equals(stackId)) {
			EventsScreen eventsScreen = new EventsScreen(this, getMapScreen(), null);
			pushPage(eventsScreen, null, "events", 12);
		} else if ("ontime".equals(stackId)) {
			// Both variants load the resolved INFO_URL. The setting only chooses between the
			// dedicated screen and a plain web screen with its own title.
			if (AppSettings.getInstance().useOnTimeScreen()) {
				String url = UrlResolver.resolve(getContext(),
						AppSettings.getInstance().get("INFO_URL"));
				String title = getResources().getString(R.string.haf_nav_title_ontime);
				OnTimeScreen ns = new OnTimeScreen(null, url, title);
				pushPage(ns, null, "ontime", 12);
			} else {
				String url = UrlResolver.resolve(getContext(),
						AppSettings.getInstance().get("INFO_URL"));
				String title = getString(R.string.haf_traffic_situation);
				WebScreen ns = new WebScreen(null, url, title, true);
				pushPage(ns, null, "ontime", 12);
			}
		} else if ("login".equals(stackId)) {
			LoginScreen loginScreen = new LoginScreen(this);
			pushPage(loginScreen, null, "login", 12);
		} else if ("faq".equals(stackId)) {
			String url = UrlResolver.resolve(getContext(),
					AppSettings.getInstance().get("URL_FAQ"));
			String title = getString(R.string.haf_nav_title_faq);
			WebScreen ns = new WebScreen(null, url, title, false, false);
			ns.setTrackingTag("faq");
			pushPage(ns, null, "faq", 12);
		} else if ("journeys".equals(stackId)) {
			JourneysScreen jScreen = new JourneysScreen(this, null, null);
			pushPage(jScreen, null, "journeys", 12);
		} else if ("kidsapp_connection".equals(stackId)) {
			DialPadScreen dialPadScreen = new DialPadScreen();
			pushPage(dialPadScreen, null, "kidsapp_connection", 12);
		} else if ("kidsapp_conn_options".equals(stackId)) {
			KidsConnectionOptionsScreen callConnectionOptionsScreen;
			callConnectionOptionsScreen = new KidsConnectionOptionsScreen(null,
					new PlannerOptions(new ConnectionRequestBuilder(true, true)), null
			);
			pushPage(callConnectionOptionsScreen, null, "kidsapp_conn_options", 12);
		} else if ("emergency_contacts".equals(stackId)) {
			EmergencyContactsFragment emergencyContactsScreen = new EmergencyContactsFragment(null);
			pushPage(emergencyContactsScreen, null, "emergency_contacts", 12);
		} else if ("kidsapp_onboarding".equals(stackId)) {
			initOnboardingStack();
		} else if ("privacy".equals(stackId)) {
			String url = UrlResolver.resolve(this, getString(R.string.haf_privacy_link_url));
			String title = getString(R.string.haf_nav_title_privacy);
			WebScreen privacyScreen = new WebScreen(null, url, title, false, false);
			pushPage(privacyScreen, null, "privacy", 12);
		} else {
			throw new IllegalArgumentException("no such stack: " + stackId);
		}

	}

	private void initOnboardingStack() {
		// The onboarding screen reports back through an OnboardingCallback bound to this activity.
		OnboardingCallback callback = new OnboardingCallback(this);
		OnboardingScreen screen = new OnboardingScreen(this, callback);
		pushPage(screen, null, "kidsapp_onboarding", 12);
	}

	/**
	 * Shows the top page of the stack indicated by name
	 *
	 * @param stackName the stack to activate
	 */
	@Override
	public void showStack(String stackName) {

		synchronized (pageStacks) {
			Stack<HostFragment> stack = pageStacks.get(stackName);
			HostFragment toShow = null;
			int animation;

			// A stack that exists and has pages is shown as it is. Otherwise "livemap" gets an
			// empty stack, "info" opens the app-info dialogs, "departure_qrcode" starts the
			// scanner, and any other name is built by initStack. The last three leave the current
			// stack unchanged.
			if (stack != null && !stack.isEmpty()) {
				animation = 0;
			} else {
				switch (stackName) {
					case "livemap":
						pageStacks.put("livemap", new Stack<HostFragment>());
						animation = 0;
						break;
					case "info":
						AppInfoDialogs.show(null, this, getAppContext2());
						return;
					case "departure_qrcode":
						startQrCodeScan();
						return;
					default:
						initStack(stackName);
						animation = 1;
						break;
				}

				stack = pageStacks.get(stackName);
				// After initStack, the stack can still be missing, for example after a ticketing
				// launch, and then nothing is shown.
				if (stack == null) {
					return;
				}
			}

			overlayPage = null;

			// Showing the stack that is already current resets it to its root page and displays
			// that page with code 2. A root WebScreen has its content reset. On "livemap", the
			// root is replaced by a map screen, which on tablets is the shared live map.
			if (currentStack != null && currentStack.equals(stackName) && !stack.isEmpty()) {
				HostFragment fallback = stack.get(0);

				if (fallback instanceof WebScreen) {
					((WebScreen) fallback).resetContent(null, true);
				}

				stack.clear();

				if (stackName.equals("livemap")) {
					if (AppUtils.isTablet) {
						if (liveMapScreen == null)
							liveMapScreen = new BasicMapScreen("livemap", this, null);
						fallback = liveMapScreen;
					} else {
						fallback = new BasicMapScreen("livemap", this, null);
					}
				}

				stack.add(fallback);
				displayPage(fallback, 2);
			} else {
				currentStack = stackName;

				// On tablets, the tab matching the new stack is selected.
				if (AppUtils.isTablet) {
					tabletManager.selectTab(tabletManager.getTabIndex(currentStack));
				}

				if (stackName.equals("livemap")
						&& stack.isEmpty()) {
					if (AppUtils.isTablet) {
						if (liveMapScreen == null)
							liveMapScreen = new BasicMapScreen("livemap", this, null);
						toShow = liveMapScreen;
						stack.add(toShow);
					} else {
						BasicMapScreen screen = new BasicMapScreen("livemap", this, null);
						stack.add(screen);
						toShow = screen;
					}
				} else if (!stack.isEmpty()) {
					toShow = stack.peek();
					// In this branch the animation becomes 2 whenever the stack has pages. The
					// 0x10000 bit below marks the stack switch.
					animation = 2;
				}

				displayPage(toShow, 0x10000 | animation);
			}
		}
	}

	private void startQrCodeScan() {
		// The validation pattern defaults to ".*", which accepts any text. It is compiled here, so
		// an invalid configured pattern throws before the scanner is started. setPackage limits
		// the intent to this app's own package.
		String pattern = RuntimeConfig.getInstance().getString("QR_DEPARTURE_VALIDATION_PATTERN", ".*");

		startActivityForResult(new Intent("de.talnolor.actions.QRCODE").putExtra(
				"de.talnolor.extras.PATTERN", Pattern.compile(pattern)
		).setPackage(getPackageName()), QR_CODE_REQUEST);
	}

	/**
	 * Gives the first page of the stack "stackId"
	 */
	@Override
	public HostFragment getStackRoot(String stackId) {
		if (pageStacks.containsKey(stackId) && !pageStacks.get(stackId).isEmpty()) {
			return pageStacks.get(stackId).get(0);
		}
		return null;
	}

	/**
	 * Gives the top page of the stack "stackId"
	 */
	@Override
	public HostFragment getStackTop(String stackId) {
		if (pageStacks.containsKey(stackId) && !pageStacks.get(stackId).isEmpty()) {
			Stack<HostFragment> stack = pageStacks.get(stackId);
			// The last element is the same page that peek would return.
			return stack.get(stack.size() - 1);
		} else {
			return null;
		}
	}

	/**
	 * Shows a dialog fragment
	 */
	@Override
	public void showDialogPage(DialogHostFragment dialog) {
		AppUtils.postToUi(new DialogPostRunnable(this, dialog));
	}

	@Override
	public void showTabletPage(HostFragment page) {
		AppUtils.postToUi(new PageActionRunnable(this, page));
	}

	/**
	 * Configures if the activity's ActionBar should show the home button as up
	 */
	@Override
	public void setHomeAsUpEnabled(boolean homeAsUpEnabled) {
		this.homeAsUpEnabled = homeAsUpEnabled;
	}

	@Override
	public void displayPage(HostFragment nextPage, int i) {
		postPageChange(nextPage, i, false);
	}

	private void postPageChange(final HostFragment nextPage, final int i, final boolean force) {
		// don't call if trying to navigate to an already visible page
		if (nextPage == lastPostedPage && layoutInitialized) {
			return;
		}

		lastPostedPage = nextPage;
		uiHandler.post(new PageChangeRunnable(this, nextPage, force, i));
	}

	final void updateToolbarVisibility() {
		// currentPage must be set before this runs. Dialog pages and tablet popups leave the
		// toolbar as it is.
		if (currentPage instanceof DialogHostFragment
				|| currentPage.getShowsDialog()
				|| (AppUtils.isTablet && currentPage.isTabletPopup())) {
			return;
		}

		View actionBarView = findViewById(R.id.toolbar);
		ViewUtils.setVisible(actionBarView, !currentPage.hidesToolbar());
	}

	final void updateDrawerState() {
		if (getCurrentStack() == null || drawerManager == null) {
			return;
		}

		// showUp is true when the current stack holds at most its root page. It then enables the
		// drawer if the page allows it, or, when the drawer is disabled, hides the up arrow. On
		// tablets, a ResultScreen at the top counts as a deeper page. The current stack must exist
		// in pageStacks.
		boolean showUp = pageStacks.get(getCurrentStack()).size() <= 1;
		if (showUp && AppUtils.isTablet) {
			HostFragment current = getTopPage(true);

			if (current != null && current instanceof ResultScreen) {
				showUp = false;
			}
		}

		if (drawerManager != null) {
			if (drawerManager.isDrawerDisabled()) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(!showUp);
			} else {
				drawerManager.setDrawerEnabled(showUp && currentPage.allowsDrawer());
			}
		}
	}

	/**
	 * Notifies the TabletManager about the change in the current page
	 */
	@Override
	public void refreshTabletLayout() {
		updateTabletStack(pageStacks.get(currentStack));
	}

	public void updateTabletStack(final Stack<HostFragment> stack) {
		// Does nothing on phones. On tablets, the stack is handed to a StackRunnable on the UI
		// thread.
		if (!AppUtils.isTablet)
			return;

		runOnUiThread(new StackRunnable(this, stack));
	}

	private void attachPage(final HostFragment page) {
		// Returns early for a finishing or destroyed activity. It rebuilds the layout when the
		// layout is not initialized or no page has been current yet.
		if (isFinishing() || isDestroyed()) {
			return;
		}

		if (!layoutInitialized || currentPage == null) {
			initLayout();
		}

		final FragmentManager fragmentManager = getSupportFragmentManager();
		if (fragmentManager.isDestroyed())
			return;
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.disallowAddToBackStack();
		// The page replaces whatever is in the main content field, unless it is already added.
		// executePendingTransactions runs the change at once, so the title is taken from a page
		// that is already attached.
		if (!page.isAdded())
			transaction.replace(R.id.content_field_view1, page);
		transaction.commitAllowingStateLoss();
		fragmentManager.executePendingTransactions();

		setTitle(page.getPageTitle());
	}

	private void setupActionBar() {
		// Must run after initLayout, because it uses contentFrame and the support action bar that
		// initLayout sets up.
		contentFrame.postInvalidate();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayUseLogoEnabled(true);
		setProgressBarIndeterminateVisibility(false);

		if (drawerMenuProvider == null && !hasExternalMenu) {
			drawerMenuProvider = TalnolorApplication.createDrawerMenuProvider(this);
		}

		if (navigationMenuProvider == null) {
			setupNavigationMenu();
		}

		if (AppSettings.getInstance().getBoolean("USE_NAVIGATION_DRAWER", true)) {
			// The drawer manager is built only once. Combined lists keep the order: drawer tags
			// [a, b] and navigation tags [c] become [a, b, c], and the titles are combined in the
			// same order.
			if (drawerManager == null) {
				// When both providers are TalnolorMenuProvider, drawer entries come first and
				// navigation entries follow, as parallel tag and title lists. Otherwise the
				// resource arrays are used.
				if (navigationMenuProvider instanceof TalnolorMenuProvider && drawerMenuProvider instanceof TalnolorMenuProvider) {
					((TalnolorMenuProvider) drawerMenuProvider).prepareMenu(this);
					List<String> tags = new ArrayList<>(((TalnolorMenuProvider) drawerMenuProvider).getTags());
					tags.addAll(((TalnolorMenuProvider) navigationMenuProvider).getTags());

					List<String> titles = new ArrayList<>(((TalnolorMenuProvider) drawerMenuProvider).getTitles());
					titles.addAll(((TalnolorMenuProvider) navigationMenuProvider).getTitles());
					drawerManager = new NavigationDrawerManager(this, this, tags.toArray(new String[tags.size()]),
							titles.toArray(new String[titles.size()]), drawerMenuProvider);
				} else {
					drawerManager = new NavigationDrawerManager(this, this, R.array.haf_nav_stacknames,
							R.array.haf_nav_titles, drawerMenuProvider);
				}
			}

			if (homeAsUpEnabled) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			} else {
				// Without home-as-up, the drawer is disabled and the title is shown plainly, as
				// for the widget-configuration screen.
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				actionBar.setDisplayHomeAsUpEnabled(false);
				actionBar.setDisplayShowTitleEnabled(true);
				actionBar.setHomeButtonEnabled(false);
				drawerManager.disableDrawer();
			}
		}

		updateLayout();
	}

	private void setupNavigationMenu() {
		navigationMenuProvider = TalnolorApplication.createNavigationMenuProvider(this);
		if (navigationMenuProvider != null) {
			ViewGroup rootView = findViewById(R.id.main_container);
			View navigationMenu = navigationMenuProvider.getNavigationMenu(this, null);
			// The navigation menu view is added only when both the root container and the view
			// exist.
			if (rootView != null && navigationMenu != null) {
				rootView.addView(navigationMenu);
			}
		}
	}

	public void updateLayout() {
		// Does nothing until a current stack is known. The actual update is posted to the UI
		// thread.
		if (getCurrentStack() == null) {
			return;
		}

		AppUtils.postToUi(new LayoutUpdateRunnable(this));
	}

	/**
	 * Removes the shown fragments and (re)creates the main layout
	 */
	public void initLayout() {
		// The flag is set first. setupActionBar, which may run at the end of this method, calls
		// updateLayout again.
		layoutInitialized = true;
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final Fragment existing1 = fragmentManager.findFragmentById(R.id.content_field_view1);
		final Fragment existing2 = fragmentManager.findFragmentById(R.id.content_field_view2);
		final Fragment existingTab = fragmentManager.findFragmentById(R.id.content_field_tab);
		final Fragment existingMap = fragmentManager.findFragmentById(R.id.content_field_map);

		// Fragments left in any of the four content fields are removed, so the next page attaches
		// to a freshly inflated layout.
		if (existing1 != null || existing2 != null || existingTab != null
				|| existingMap != null) {
			final FragmentTransaction ft = fragmentManager.beginTransaction();
			if (existing1 != null) {
				ft.remove(existing1);
			}
			if (existing2 != null) {
				ft.remove(existing2);
			}
			if (existingTab != null) {
				ft.remove(existingTab);
			}
			if (existingMap != null) {
				ft.remove(existingMap);
			}
			ft.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}

		// The drawer layout, toolbar, navigation banner and content frame are created only once. A
		// navigation manager that arrived earlier is connected to the banner here.
		if (contentFrame == null) {
			setContentView(R.layout.haf_nav_drawer);

			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().setStatusBarColor(0);
			}

			DrawerLayout view = findViewById(R.id.drawer_layout);
			view.setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.haf_statusbar_background));

			navigationBanner = findViewById(R.id.navigation_banner);
			navigationBanner.attach(this);

			if (navigationListener != null) {
				navigationBanner.setNavigationManager(navigationListener);
			}

			contentFrame = findViewById(R.id.content_frame);
			ViewCompat.requestApplyInsets(view);
		}

		// Only the first child of the content frame is replaced, by the tablet or the phone
		// content layout. On tablets, the tablet manager takes over the new layout.
		if (contentFrame.getChildCount() > 0) {
			contentFrame.removeViewAt(0);
		}

		ViewGroup mainContentView;
		if (AppUtils.isTablet) {
			mainContentView = (ViewGroup) getLayoutInflater().inflate(
					R.layout.haf_mainview_content_tablet, contentFrame, false);
			tabletManager.attachLayout(mainContentView);
		} else {
			mainContentView = (ViewGroup) getLayoutInflater().inflate(
					R.layout.haf_mainview_content, contentFrame, false);
		}

		contentFrame.addView(mainContentView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
		));

		// The action bar and drawer are set up only while the action bar has no navigation items
		// and the drawer is not open.
		if (getSupportActionBar().getNavigationItemCount() == 0) {
			if (drawerManager == null || !drawerManager.isDrawerOpen()) {
				setupActionBar();
			}
		}
	}

	/**
	 * Returns the current visible map-screen
	 */
	@Override
	public BasicMapScreen getMapScreen() {
		return mapScreen;
	}

	@Override
	public void setMapScreen(BasicMapScreen mapScreen) {
		this.mapScreen = mapScreen;
	}

	@Override
	public void addMapComponent(MapOverlayBuilder builder) {
		// Like the other map helpers, this does nothing while no map screen is registered.
		if (mapScreen != null) {
			mapScreen.addComponent(builder);
		}
	}

	@Override
	public void showMapOverlay(@NonNull MapOverlay overlay, boolean instant) {
		if (mapScreen != null) {
			mapScreen.showMapOverlay(overlay, instant);
		}
	}

	@Override
	public void showLocationOnMap(GeoPoint location) {
		if (mapScreen != null) {
			mapScreen.moveTo(location);
		}
	}

	/**
	 * Hides or shows the navigation-banner
	 */
	@Override
	public void setNavigationBannerActive(boolean active) {
		// Does nothing until initLayout has found the banner view.
		if (navigationBanner != null) {
			navigationBanner.setActive(active);
		}
	}

	private void startStartup() {
		// At most one startup runs at a time, and none runs after onDestroy. Back presses are
		// ignored from here until setBackAllowed(true) is called.
		if (destroyed.get() || startupPending) {
			return;
		}

		startupPending = true;
		startupTask = new StartupTask(this, new StartupCallback(this));
		startupTask.start();
		setBackAllowed(false);
	}

	/**
	 * Will be called when a new favorite is added
	 */
	@Override
	public void onFavoriteAdded(HostFragment addedFavorite) {
		// The tablet methods below check isTablet first, because phones have no tablet manager.
		if (AppUtils.isTablet) {
			tabletManager.addFavorite(addedFavorite);
		}
	}

	@Override
	public boolean showTabletFavorites(boolean forceFavs) {
		return AppUtils.isTablet && tabletManager.showFavorites(forceFavs);
	}

	@Override
	public boolean isTabletDetailVisible() {
		return AppUtils.isTablet && tabletManager.isDetailVisible();
	}

	@Override
	public HostFragment getCurrentStackRoot() {
		// Requires the current stack to exist and to have at least one page. Otherwise the lookup
		// or get(0) throws.
		return pageStacks.get(getCurrentStack()).get(0);
	}

	public void setBackAllowed(boolean b) {
		backAllowed = b;
	}

	@Override
	public void requestAppPermissions(@NonNull String[] permissions, int requestCode) {
		ActivityCompat.requestPermissions(this, permissions, requestCode);
	}

	@Override
	public void addAppListener(AppListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeAppListener(AppListener listener) {
		// Removal is posted to the UI handler instead of changing the list at once.
		uiHandler.post(new ListenerRemovalRunnable(this, listener));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Listeners are informed through a runnable posted to the UI handler, after the superclass
		// has handled the result.
		uiHandler.post(new PermissionResultRunnable(this, requestCode, permissions, grantResults));
	}

	private float getSmallestScreenWidthDp() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

		// Uses the real display size in dp. For example, 1080 by 1920 pixels at density 3 gives
		// 360 by 640 dp, so the result is 360.
		return Math.min(metrics.heightPixels / metrics.density, metrics.widthPixels / metrics.density);
	}

	private boolean isStackHandledExternally(String stackId) {
		return false;
	}

	/**
	 * The activity implements each provider interface itself, so each of these accessors returns
	 * this.
	 */
	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public AppCompatActivity getActivity() {
		return this;
	}

	@Override
	public AppContext2 getAppContext2() {
		return this;
	}

	@Override
	public AppConfig getAppConfig() {
		return this;
	}

	@Override
	public MapSource getMapSource() {
		return this;
	}

	@Override
	public FeatureSource getFeatureSource() {
		return this;
	}

	@Override
	public StorageSource getStorageSource() {
		return this;
	}

	@Override
	public PreferenceSource getPreferenceSource() {
		return this;
	}

}
