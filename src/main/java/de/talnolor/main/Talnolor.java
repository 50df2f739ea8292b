/*
 * Drives app start-up and connection searches through static state. startApp records the instance
 * and, while nothing is displayed yet, loads the logo and shows a StartupProgress screen.
 * runStartup, which takes that progress screen as a parameter, reloads the config table until its
 * DATA_VERSION is "4", updates the stored first-start settings and plan data, registers the main
 * screens with Navigator, and chooses the first screen or dialog. searchConnections picks an
 * offline search, an online search through QuitListener, or a StartupProgress screen;
 * openConnectionResult builds the ConnectionData and shows the result screen. The static config
 * table filled by loadConfig backs every server check and useOfflineData, so those need loadConfig
 * to have run first.
 */
package de.talnolor.main;

import de.talnolor.android.compat.app.MidletBase;
import de.talnolor.android.compat.ui.Constants;
import de.talnolor.android.compat.ui.Display;
import de.talnolor.android.compat.ui.Displayable;
import de.talnolor.android.compat.ui.Image;
import de.talnolor.core.AppState;
import de.talnolor.core.AskHandler;
import de.talnolor.core.Command;
import de.talnolor.core.ConfirmScreen;
import de.talnolor.core.ImageIcon;
import de.talnolor.core.MessageScreen;
import de.talnolor.core.Navigator;
import de.talnolor.core.OfflineData;
import de.talnolor.core.OfflineRequest;
import de.talnolor.core.OfflineSearchTask;
import de.talnolor.core.Resources;
import de.talnolor.core.ServiceManager;
import de.talnolor.core.Settings;
import de.talnolor.core.StartupProgress;

import java.util.Hashtable;
import java.util.Vector;


public class Talnolor extends MidletBase {

    /**
     * Set in startApp; getVersion and checkFlag dereference it, so they need startApp to have run
     * first.
     */
    public static Talnolor instance;

    public static Image logoImage;
    public static Image backImage;
    /**
     * Stays null until loadConfig runs, and every has...Server method and useOfflineData call
     * containsKey on it, so calling them earlier throws a NullPointerException.
     */
    public static Hashtable config;
    public static final int resourceFlag = Constants.RESOURCE_FLAG;
    /**
     * Set to true in runStartup when the progress screen reports a cancel at the 90% step.
     */
    private static boolean userCancelled = false;
    public static boolean enabled = true;

    @Override
    public void startApp() {
        // Assigned before the display check, so every call to startApp refreshes the static
        // instance, even when start-up itself is skipped.
        Talnolor.instance = this;

        // initialise only when nothing is displayed yet
        if (Display.getDisplay(this).getCurrent() == null) {

            // A missing or unreadable logo leaves logoImage null instead of stopping start-up.
            try {
                logoImage = Image.createImage("/logo.png");
            } catch (Exception e) {
                logoImage = null;
            }

            Command.init();
            Navigator.showScreen(new StartupProgress(), null, "start", 0xc);
        }
    }



    public static Displayable createHomeScreen() {
        return new ConnectionScreen();
    }

    public static String connectionKey() {
        return "connection";
    }

    public static void loadConfig() {
        Talnolor.config = Resources.loadTable("config");
    }
	

    /**
     * Reports progress from 0 to 100 on pg and ends by showing exactly one screen or dialog, or an
     * error MessageScreen when the config or resources cannot be used.
     */
    public static void runStartup(StartupProgress pg) {
        // reload counts version mismatches that forced a settings reset; bInfo is cleared by any
        // mismatch, which later selects the TALNOLOR_INFO_RESET dialog instead of plain display.
        int reload = 0;
        boolean result = false;
        boolean bInfo = true;

        pg.setProgress(0);

        Navigator.reset();

        // reload the configuration until its data version matches
        do {
            SearchTime.refresh();

            pg.setProgress(25);
            loadConfig();

            String data_version = (String) config.get("DATA_VERSION");

            // This check runs before the version test of the current pass. With "3" loaded twice,
            // reload becomes 1 and then 2, and the third pass shows this error and returns without
            // looking at its version.
            if (reload == 2) {
                ScreenTarget rhp = new ScreenTarget(null, null, 7);
                MessageScreen ms = new MessageScreen("ERROR",
                        "Startup Error (Internal Resource Problem)",
                        rhp, 0);
                Navigator.showDialog(ms);
                return;
            }

            // A config without DATA_VERSION aborts start-up; any value other than "4" resets all
            // settings and loads the config again.
            if (data_version == null) {
                ScreenTarget rhp = new ScreenTarget(null, null, 7);
                MessageScreen ms = new MessageScreen("ERROR", "Startup Error 306 (DATA_VERSION)", rhp, 0);
                Navigator.showDialog(ms);
                return;
            } else if (!data_version.equals("4")) {
                Settings.resetAll();
                reload++;
                result = false;
                bInfo = false;
            } else {
                result = true;
            }
        } while (!result);

        pg.setProgress(40);

        try {
            backImage = Image.createImage("/back.png");
        } catch (Exception e) {
            backImage = null;
        }


        pg.setProgress(50);

        // The firststart store holds version, stamp, firststart, starttext, starttextshown,
        // UpdateVersionAsked and modus.
        Settings rmsFirst = Settings.open("firststart");
        String ver = rmsFirst.get("version");
        boolean isNewVersion = false;
        // A null stored version means a first run. On a first run or a changed version, the i18n
        // and MyCalendar stores are deleted, the firststart store is reopened before the new
        // version is written, and search time, offline data and app state are reset.
        if ((ver == null || !ver.equals(getVersion()))) {
            Settings.delete("i18n");
            Settings.delete("MyCalendar");

            rmsFirst = Settings.open("firststart");
            rmsFirst.set("version", getVersion());
            isNewVersion = true;

            ignoreMessage("");

            SearchTime.refresh();
            OfflineData.reset();

            AppState.setState(0);
        }

        // This runs only when the config has no UPDATE_JAD key and getUpdateVersion returns a
        // non-empty version.
        if (!Talnolor.config.containsKey("UPDATE_JAD") && !getUpdateVersion().equals("")) {
            ignoreMessage("");
        }

        Command.init();

        // Everything in this branch needs either the main or the fallback resources; with neither
        // loaded, only the "Can't load resources" error dialog is shown.
        if (Resources.isLoaded() || Resources.isFallbackLoaded()) {
            pg.setProgress(65);

            // Runs only while the firststart key is missing, which holds until it is set further
            // down, so this happens on the first start only.
            if (!rmsFirst.has("firststart")) {
                new CameraView();
            }

            pg.setProgress(70);

            // A missing stamp resource leaves stamp null, and the plan data is then not reloaded.
            byte[] data = Resources.readBytes("/stamp");
            String stamp = null;
            if (data != null) {
                stamp = ByteUtil.toText(data);
            }

            // reload the plan data when the resource stamp has changed
            ver = rmsFirst.get("stamp");
            // Plan files load as /plandata, /plandata1, then /plandata2 and up until load returns
            // false. Progress is 90 - 10 / i with integer division: i=2 gives 85, i=3 gives 87,
            // i=4 gives 88, i=6 gives 89, and from i=11 on it gives 90.
            if (stamp != null && (ver == null || !stamp.equals(ver))) {
                rmsFirst.set("stamp", stamp);
                PlanData.load("/plandata");
                pg.setProgress(75);
                PlanData.load("/plandata1");
                pg.setProgress(80);
                for (int i = 2; PlanData.load("/plandata" + i); i++) {
                    pg.setProgress(90 - 10 / i);
                }
            }

            // Only a toast warns about a missing offline plan; start-up goes on.
            if (Talnolor.config.containsKey("USE_OFFLINE_DATA") && ((String) Talnolor.config.get("USE_OFFLINE_DATA")).equals("1")) {
                if (!OfflineData.hasPlan()) {
                    Navigator.showToast(Resources.getText("CORE_PLAN_MISSING"), true);
                }
            }

            pg.setProgress(90);
            if (pg.isCancelled()) {
                userCancelled = true;
            }

            // The firststart key is written once, and a cancel seen at this point also marks the
            // start-up as cancelled in Command.
            if (!rmsFirst.has("firststart")) {
                rmsFirst.set("firststart", "yes");
                if (pg.isCancelled()) {
                    Command.setStartupCancelled(true);
                }
            }

            pg.setProgress(100);

            // Screens are registered under the keys connection, departure, location, favorites,
            // push and news; later showScreen calls reuse the same keys.
            Navigator.registerScreen(new ConnectionScreen(), null, connectionKey(), 0xc);
            Navigator.registerScreen(new BackClickListener(null), null, "departure", 0xc);
            // The location entry receives a LocationParams whose type is set to 98.
            LocationParams somePoint = new LocationParams();
            somePoint.setType(98);
            Navigator.registerScreen(new EntryPointsClickListener(somePoint, null), null, "location", 0xc);
            Navigator.registerScreen(new FavoritesScreen(0, 2, null), null, "favorites", 0xc);
            Navigator.registerScreen(new PushScreen(null), null, "push", 0xc);
            Navigator.registerScreen(new LocationPollTask(null), null, "news", 0xc);

            // The steps below may wrap this screen in MessageScreens whose ScreenTarget leads on
            // to it, so info texts appear before the home screen.
            Displayable screen = Navigator.resolveScreen(createHomeScreen());

            // A TALNOLOR_INFO_FIRST text of "---" turns off the first-run info after an update.
            if (isNewVersion && !Resources.getText("TALNOLOR_INFO_FIRST").equals("---")) {
                String cap = Resources.getText("CAP_INFO");
                String con = Resources.getText("TALNOLOR_INFO_FIRST");
                ScreenTarget han = new ScreenTarget(screen, null, connectionKey(), 0xc);
                MessageScreen ms = new MessageScreen(cap, con, han, 0);
                screen = ms;
            }

            String startText = rmsFirst.get("starttext");
            String startTextDone =	rmsFirst.get("starttextshown");
                	
            // Each distinct starttext is shown once, because the shown text is saved in
            // starttextshown and compared on later starts.
            if (	startText != null &&
            		(startTextDone==null || !startTextDone.equals(startText))	)	
            {
            	ScreenTarget han;
      			// When the current screen is a Screen, the target wraps it directly; otherwise it
      			// is addressed by its screen plus the connection key.
      			if (screen instanceof Screen)
    				han = new ScreenTarget((Screen)screen);
    			else
    				han = new ScreenTarget(screen, null, connectionKey(), 0xc);
            	
            	MessageScreen ms = new MessageScreen(Resources.getText("CAP_INFO"), startText, han, 0);
            	screen = ms;
            	
            	rmsFirst.set("starttextshown", startText);
            }
            
            // Asks about an update only when the update version is non-empty, differs from the
            // installed one and has not been asked before. Saving it as asked before showing the
            // dialog limits the prompt to once per version. In this branch only the ConfirmScreen
            // is shown, not the prepared screen.
            if (	!getUpdateVersion().equals("") &&
                    !getUpdateVersion().equals(getVersion()) &&
                    !getUpdateVersion().equals(getUpdateVersionAsked()))
            {
            	String text = Resources.getText("UPD_ASK_UPDATE") + 
            		" ("+getVersion()+"->"+getUpdateVersion()+")";
            	setUpdateVersionAsked(getUpdateVersion());
            	Navigator
						.showDialog(
								new ConfirmScreen(
										pg,
										text,
										0,
										Resources.getText("CMD_YES"),
										Resources.getText("CMD_NO")));
            }
            else
            if (bInfo) {
                // Screens go in as dialogs; other displayables are shown under the key that
                // matches their type, and unknown types fall back to "intent".
                if (screen != null) {
                    if (screen instanceof Screen)
                        Navigator.showDialog((Screen) screen);
					else if (screen instanceof BackClickListener)
						Navigator.showScreen(screen, null, "departure", 0xc);
					else if (screen instanceof ConnectionScreen)
						Navigator.showScreen(screen, null, connectionKey(), 0xc);
					else if (screen instanceof PushScreen)
						Navigator.showScreen(screen, null, "push", 0xc);
					else
						Navigator.showScreen(screen,null,"intent", 0xc);
                }
            } else {
                // After a config reset, the reset info is shown first and then leads to the
                // prepared screen.
                String cap = Resources.getText("CAP_INFO");
                String con = Resources.getText("TALNOLOR_INFO_RESET");
                ScreenTarget han;
                MessageScreen ms;
                if (screen instanceof Screen) {
                    han = new ScreenTarget((Screen) screen);
                    ms = new MessageScreen(cap, con, han, 0);
                    Navigator.showDialog(ms);
                } else {
                    Navigator.showDialog(new MessageScreen(cap, con, new ScreenTarget(screen, null, connectionKey(), 0xc), 0));
                }
            }
        } else {
            MessageScreen ms = new MessageScreen("ERROR", "Can't load resources", new ScreenTarget(null, null, 7), 0);
            Navigator.showDialog(ms);
        }
    }


    /**
     * Same as searchConnections with no AskHandler, so the offline path builds its own result
     * screen.
     */
    public static void startConnectionSearch(Search request, Displayable rhp) {
        searchConnections(request, rhp, null);
    }

    /**
     * A request without a time falls back to a new SearchTime for the plan-coverage checks. An
     * offline search runs first when offline data is usable and the app is in offline mode or not
     * connected, and it ends the method when execute returns true. Otherwise the request goes
     * online through QuitListener, gets a hint dialog, or goes to the offline path that asks
     * through an AskHandler.
     */
    public static void searchConnections(final Search request, final Displayable rhp,
                                                  AskHandler callback) {
        boolean doContinue = true;
        SearchTime model = request.getTime();
        if (model == null) {
            model = new SearchTime();
        }

        // A modified request is locked before searching.
        if (request.isModified()) {
            request.setLocked(true);
        }

        // Selects plan data for origin and target before any PlanData.covers check below.
        PlanData.select(request.getOrigin(), request.getTarget());

        // with offline data, try the offline search first when in offline mode or not connected
        if (useOfflineData()
                && !(!isOfflineMode() && Navigator.isConnected())) {


            OfflineSearchTask plf = new OfflineSearchTask(request, rhp);
            doContinue = !plf.execute();
        }

        if (doContinue) {
            // Online is chosen when the app is online and either offline is not preferred, a
            // connection exists, or the request needs online. It is also chosen when the plan cannot
            // serve the request (offline mode or time outside the plan) and offline data cannot
            // search it.
            boolean searchOnline = (!isOfflineMode()
                    && (!NetworkState.preferOffline() || Navigator.isConnected() || request.isOnlineRequired()))
                    || ((isOfflineMode() || !PlanData.covers(request, model)) &&
                    !OfflineData.canSearch(request));

            // Example: online mode, offline preferred, not connected, no online requirement and a
            // time the plan covers. The first part is false, and the second is false because the
            // app is not in offline mode and the plan covers the request, so the offline path and
            // the force-offline toast follow.
            if (searchOnline) {
                // In offline mode with offline data that cannot handle this request, only a hint
                // is shown and no online search starts.
                if (isOfflineMode() && useOfflineData() && !OfflineData.canSearch(request)) {
                    Navigator.showDialog(new MessageScreen(Resources
                            .getText("CAP_HINT"), Resources
                            .getText("CORE_NO_CONNECTIONS"),
                            new ScreenTarget(rhp, null, 9), 0));
                } else {
                    // For a time outside the plan, when a new SearchTime is earlier than the
                    // requested one, is covered by the plan and a server exists, QuitListener
                    // receives the request inside a Vector along with the extra argument 2, and
                    // the method returns.
                    if (!PlanData.covers(request, model)) {
                        SearchTime newModel = new SearchTime();
                        if (newModel.value() < model.value()
                                && PlanData.covers(request, newModel)
                                && hasAnyServer()) {
                            Vector alternatives = new Vector();
                            alternatives.addElement(request);

                            new QuitListener(callback, alternatives, rhp, 20, 2);


                            return;
                        }
                    }

                    // Without a P2W or Talnolor server URL in config, an error hint is shown
                    // instead of an online search.
                    if (hasAnyServer()) {
                        new QuitListener(callback, request, rhp, 20);
                    } else {
                        Navigator.showDialog(new MessageScreen(Resources.getText("CAP_HINT"),
                                Resources.getText("TALNOLOR_SERVER_ERROR_1"), new ScreenTarget(rhp, null, 9), 0));
                    }
                }
            } else {
                // Marks the request for offline handling before asking the user or showing
                // progress.
                request.setOnline(false);

                // The toast appears only when the app goes offline because of the preference, not
                // because of offline mode or a required online request.
                if (!isOfflineMode() && NetworkState.preferOffline() && !Navigator.isConnected() &&
                        !request.isOnlineRequired())
                    Navigator.showToast(Resources.getText("TOAST_FORCE_OFFLINE"), true);

                // Without a caller-supplied handler, mode 1 builds a list screen and mode 0 an
                // overview screen, each over an empty, complete ConnectionData, and their
                // AskHandler is used. Any other mode leaves callback null, so a StartupProgress
                // screen is shown directly.
                if (callback == null) {
                    if (request.getMode() == 1) {
                        ConnectionData localData = new ConnectionData(request, null, null, null);
                        localData.setComplete(true);

                        ConnectionListScreen ubs = new ConnectionListScreen(localData, rhp);
                        ubs.setTime(new SearchTime());
                        callback = ubs.getAskHandler();
                    } else if (request.getMode() == 0) {
                        ConnectionData localData = new ConnectionData(request, null, null, null);
                        localData.setComplete(true);

                        ConnectionOverviewScreen abs = new ConnectionOverviewScreen(localData, rhp);
                        abs.setTime(new SearchTime());
                        callback = abs.getAskHandler();
                    }
                }
                if (callback != null) {
                    callback.ask(Resources.getText("CP2W_ASK_INET"), new StartupProgress(request, rhp, true), rhp, true);
                } else {
                    Navigator.showScreen(new StartupProgress(request, rhp), null, "start", 0xc);
                }
            }
        }
    }


    /**
     * Uses an OfflineRequest when offline data can serve the search, otherwise an OnlineRequest.
     * The result screen depends on the search mode, and progress moves through 10, 30, 50, 75 and
     * 100.
     */
    public static void openConnectionResult(StartupProgress pg, Search search,
                                            Displayable rhp) {
        pg.setProgress(10);

        ConnectionData data;

        if (useOfflineData()
                && OfflineData.canSearch(search)) {

            OfflineRequest connVerb = null;
            connVerb = new OfflineRequest(search);

            pg.setProgress(30);

            // Offline searches are added to history only when they have no history entry yet,
            // while online searches are always added.
            if (search.getHistoryEntry() == null) {
                FavoritesScreen.addToHistory(search);
            }

            pg.setProgress(50);

            data = new ConnectionData(search, null, null,
                    connVerb);
        } else {
            OnlineRequest connVerb = null;
            // Any Throwable from building the online request shows its message in an error dialog
            // and ends the method before a screen is built.
            try
            {
                connVerb = new OnlineRequest(search);
            }
            catch (Throwable ex)
            {
                Navigator.showDialog(new MessageScreen(Resources.getText("CAP_ERROR"), ex.getMessage(), new ScreenTarget(rhp, null, 9), 0));
                return;
            }

            pg.setProgress(30);

            FavoritesScreen.addToHistory(search);

            pg.setProgress(50);

            data = new ConnectionData(search, null, connVerb, null);
        }

        // The data is marked complete before either result screen is created from it.
        data.setComplete(true);

        pg.setProgress(75);

        // Mode 0 opens an overview screen; every other mode opens a list screen. Both get the
        // search time on the data and on the screen.
        if (search.getMode() == 0)
        {

            ConnectionOverviewScreen spahp;
            spahp = new ConnectionOverviewScreen(data, rhp);
            data.setTime(search.getTime());
            spahp.setTime(search.getTime());

            pg.setProgress(100);

            Navigator.showChild(spahp, rhp, 7);
        } else {
            ConnectionListScreen shp2;
            shp2 = new ConnectionListScreen(data, rhp);

            data.setTime(search.getTime());
            shp2.setTime(search.getTime());

            pg.setProgress(100);

            // When a list screen is already current, the new one replaces it in place under the
            // departure key instead of being stacked as a child.
            if (Navigator.getCurrent(true) instanceof ConnectionListScreen) {
                Navigator.switchScreen(shp2, null, "departure", 9, false);
            } else {
                Navigator.showChild(shp2, rhp, 7);
            }
        }
    }


    @Override
    public void onExit() {
        // Navigator and the service manager are stopped before the platform is told about the
        // exit.
        Navigator.shutdown();
        ServiceManager.getInstance().stop();
        notifyExit();
    }

    @Override
    public void onSuspend(boolean takeaway) {
        notifySuspended();
    }

    /**
     * Delegates to onSuspend, which only calls notifySuspended.
     */
    public void resume() {
        onSuspend(true);
    }

    public static String getVersion() {
        // Reads the MIDlet-Version property through the static instance, so startApp must have run
        // first.
        return Talnolor.instance.getAppProperty("MIDlet-Version");
    }

    /**
     * Adds the app version under the androidversion key before handing the parameters to
     * Navigator.submit.
     */
    public static void sendAndroidVersion(RequestParams mdh) {
        mdh.put("androidversion", getVersion());
        Navigator.submit(mdh);
    }


    public static String getDefaultText(ContextCaller contextCaller) {
        return "";
    }


    public static void ignoreMessage(String version) {
    }

    public static String getUpdateVersion() {
        return "";
    }

    public static void setUpdateVersionAsked(String version) {
        Settings rmsFirst = Settings.open("firststart");
        rmsFirst.set("UpdateVersionAsked", version);
    }

    /**
     * Returns "" when nothing is stored, so the comparisons in runStartup never receive null.
     */
    public static String getUpdateVersionAsked() {
        Settings rmsFirst = Settings.open("firststart");
        if (rmsFirst.get("UpdateVersionAsked") != null) {
            return rmsFirst.get("UpdateVersionAsked");
        }
        return "";
    }

    public static boolean isAvailable(RedrawTask caller) {
        return true;
    }

    /**
     * Stores the choice in the firststart store as "1" for online and "0" for offline under the
     * key modus.
     */
    public static void setOnlineMode(boolean isOnline) {
        Settings rmsFirst = Settings.open("firststart");

        if (isOnline) {
            rmsFirst.set("modus", "1");
        } else {
            rmsFirst.set("modus", "0");
        }
    }

    /**
     * Uses backImage, which stays null if back.png failed to load or runStartup has not loaded it
     * yet.
     */
    public static Command createBackCommand() {
        Command back = new Command(new ImageIcon(backImage), Resources.getText("CMD_BACK"));
        back.setTextKey("TA_BACK");
        back.setId("back");
        return back;
    }

    public static boolean hasTrServer() {
        return config.containsKey("URL_TR_SERVER");
    }

    public static boolean hasFwServer() {
        return config.containsKey("URL_FW_SERVER");
    }

    public static boolean hasLocationServer() {
        return config.containsKey("URL_LOCATION_SERVER");
    }

    public static boolean hasPoiServer() {
        return config.containsKey("URL_POI_SERVER");
    }

    public static boolean hasTicketServer() {
        return config.containsKey("URL_TICKET_SERVER");
    }

    public static boolean hasRealtimeServer() {
        return config.containsKey("URL_REALTIME_SERVER");
    }

    public static boolean hasEzServer() {
        return config.containsKey("URL_EZ_SERVER");
    }

    public static boolean hasAbfahrtstafelServer() {
        return config.containsKey("URL_ABFAHRTSTAFEL_SERVER");
    }

    public static boolean hasP2wServer() {
        return config.containsKey("URL_P2W_SERVER");
    }

    public static boolean hasTalnolorServer() {
        return config.containsKey("URL_TALNOLOR_SERVER");
    }

    /**
     * Online connection searches in searchConnections go ahead only when this returns true.
     */
    public static boolean hasAnyServer()
    {
        return hasP2wServer() || hasTalnolorServer();
    }


    public static boolean checkFlag(String flag) {
        return instance.isFlagSet(flag);
    }

    /**
     * Needs both USE_OFFLINE_DATA set to "1" in config and available offline data; the cast
     * assumes the config value is a String.
     */
    public static boolean useOfflineData() {
        return config.containsKey("USE_OFFLINE_DATA") && ((String) config.get("USE_OFFLINE_DATA")).equals("1") && (OfflineData.isAvailable());
    }

    /**
     * Reports offline mode only when the rmsonoffmode store holds "1" and offline data is
     * available, so a stored "1" without data counts as online.
     */
    public static boolean isOfflineMode() {
        Settings rms = Settings.open("rmsonoffmode");
        String onoffmode = rms.get("rmsonoffmode");
        if (onoffmode != null && onoffmode.equals("1")) {
            return OfflineData.isAvailable();
        }
        return false;
    }

    /**
     * True when the config holds a URL_TALNOLOR_KEY_BICYCLE entry.
     */
    public static boolean hasBicycleKey() {
        return config.containsKey("URL_TALNOLOR_KEY_BICYCLE");
    }
}
