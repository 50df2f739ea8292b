package de.talnolor.ar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.AbsoluteLayout.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.pkp.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContext;
import de.talnolor.app.AppHost;
import de.talnolor.app.MapSource;
import de.talnolor.app.PreferenceSource;
import de.talnolor.app.StorageSource;
import de.talnolor.app.features.FeatureSource;
import de.talnolor.data.DepartureBoard;
import de.talnolor.data.Station;
import de.talnolor.location.LocationService;
import de.talnolor.location.ServiceHub;
import de.talnolor.location.request.LocationRequest;
import de.talnolor.main.TalnolorApp;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class ARActivity extends AppCompatActivity implements SensorEventListener, AppContext {

    /**
     * Inclination band in degrees: above highAngleLimit layoutItems uses yOffset 0, below
     * lowAngleLimit it uses the full container height, and in between it scrolls linearly.
     */
    private static int lowAngleLimit = 10, highAngleLimit = 25; // FOV angle range
    /**
     * Used by onSensorChanged as the fallback angle when the accelerometer z value is exactly 0.
     */
    private static double halfPi = Math.PI / 2.0;
    /**
     * Smoothed compass direction in degrees within [0, 360), already rotated by 90° in
     * updateHeading; layoutItems and the info bar read it.
     */
    public float azimuth = 0;
    /**
     * Station whose name, distance, lines and departures fill the footer; null means the footer
     * shows the instruction text.
     */
    ArItem currentStation;
    ArrayList<ItemStyle> itemStyles;
    AbsoluteLayout stationsContainer;
    private Timer timer;
    public boolean stationsLoaded = false;
    /**
     * After placeStations finishes, this list is sorted by distance and then reversed, so the
     * farthest station comes first and nearer views are added later and drawn over farther ones.
     */
    ArrayList<ArItem> stations = new ArrayList<ArItem>(); // Stations to show in this view
    /**
     * True lets layoutItems switch the current station automatically; a tap sets it to false, and
     * setCurrentStation then ignores automatic switches until the selection is cleared.
     */
    boolean detailExpanded = true;
    Location currentLocation;
    CameraPreview cameraPreview;
    ListView departureList;
    ProgressBar departureProgress;
    DepartureBoard departures;
    ProgressDialog loadingDialog;
    StationLoadTask stationTask;
    NearbyStationsTask nearbyTask;
    Handler handler = new Handler();
    boolean locationAsked;
    private LayoutInflater layoutInflater;
    private SensorManager sensorManager;
    private LocationManager locationManager;
    private LocationUpdates locationListener;
    private LocationService locationProvider;
    private LocationRequest locationRequest;
    private Criteria criteria;
    private Location lastUpdateLocation;
    private AlertDialog alertDialog;
    private int localHourOffset;
    /**
     * The last 10 raw azimuths with the newest at index 0; created on the first heading update and
     * filled with that value.
     */
    private float[] headingHistory;
    /**
     * Entry points of the current station, laid out by placeEntryPoints while viewMode is 1.
     */
    private ArrayList<ArItem> entryPoints = new ArrayList<ArItem>();
    private DepartureLoadTask departureTask;
    private AbsoluteLayout currentContainer;
    private LinearLayout moreContainer; // For current station
    private TextView nameText, distText; // For current station
    private LinearLayout linesContainer; // For current station
    private ImageButton entryPointsButton; // For current station
    /**
     * Set by the sensor callbacks when azimuth or inclination changes enough; refresh clears both
     * after layoutItems has run.
     */
    private boolean positionDirty = true, headingDirty = true;
    /**
     * 0 shows the station frame and 1 shows the entry point frame; setViewMode also swaps frame
     * visibility, so it should be the only place this changes.
     */
    private int viewMode = 0;
    private TextView infoBar; // Top infos
    private LinearLayout infoContainer, leftContainer, rightContainer; // For current station
    private ArItem selectedEntryPoint;
    /**
     * Tells refresh to recreate item views with buildItemViews on its next tick; buildItemViews
     * resets it.
     */
    private boolean needsRedraw;
    private FrameLayout cameraFrame;
    private int registrationId;
    private double heading;
    /**
     * When true, requestLocation returns at once, so the station from the intent stays the only
     * position source.
     */
    private boolean locationFromIntent = false;
    /**
     * Latest raw readings copied in onSensorChanged; updateHeading needs both arrays to build the
     * rotation matrix.
     */
    private float[] magneticValues = new float[3];
    private float[] accelerometerValues = new float[3];
    /**
     * All zero until computeSizes runs; placeStations and placeEntryPoints check panWidth and
     * elevationRange before building the occupancy map.
     */
    private int itemWidth = 0, itemHeight = 0, panWidth = 0, elevationRange = 0;
    private LinearLayout stationsFrame, epFrame;
    private LinearLayout epMoreContainer;
    private KrakenLayout epContainer;
    private Button backButton;
    private TextView epNameText, epDistText;
    private LinearLayout trafficView;
    private ImageView arrowRight, arrowLeft;
    /**
     * A tap on the footer opens the entry point view, but only while a station is selected and the
     * station view is showing.
     */
    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (currentStation != null && viewMode == 0) {
                setViewMode(1);
            }
        }
    };
    /**
     * A tap on the empty station area leaves entry point mode, or, in station mode after a manual
     * selection (detailExpanded false), clears the selection.
     */
    private View.OnClickListener stationsClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (viewMode == 1) {
                setViewMode(0);
            }
            else if (viewMode == 0 && !detailExpanded) {
                // Back to default view
                setCurrentStation(null, false);
            }
        }
    };
    private View.OnClickListener entryPointsClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            setViewMode(1);
        }
    };
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            setViewMode(0);
        }
    };
    /**
     * Sorts items by ascending distance in whole metres, using the stored distance from the last
     * computeDistanceBearing.
     */
    private Comparator<? super ArItem> distanceComparator = new Comparator<ArItem>() {
        public int compare(ArItem item1, ArItem item2) {
            return item1.getStation().getDistance() - item2.getStation().getDistance();
        }
    };

    /**
     * Delegates to getTalnolorApp, which throws UnsupportedOperationException in this class.
     */
    @Override
    public AppHost getAppHost() {
        return getTalnolorApp();
    }

    /**
     * Builds the view hierarchy, sensor and location handles and the item style table, then reads
     * the launching intent, which may already supply a location.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        layoutInflater = LayoutInflater.from(this);

        // Preview
        cameraPreview = new CameraPreview(this);

        // Every findViewById below depends on this layout having been set first.
        setContentView(R.layout.ar_activity);
        infoBar = (TextView) findViewById(R.id.infobar);
        // Kept hidden, so refresh skips updating its diagnostic text.
        infoBar.setVisibility(View.GONE);
        cameraFrame = (FrameLayout) findViewById(R.id.frames);

        // Station frame
        stationsFrame = (LinearLayout) findViewById(R.id.stationsFrame);
        stationsContainer = (AbsoluteLayout) findViewById(R.id.stationsContainer);
        // Catches taps on the container itself rather than on items; item views get their own
        // ClickListener in createItemView.
        stationsContainer.setOnClickListener(stationsClickListener);
        arrowLeft = (ImageView) findViewById(R.id.arrowleft);
        arrowRight = (ImageView) findViewById(R.id.arrowright);

        // Gesamter Footer
        moreContainer = (LinearLayout) stationsFrame.findViewById(R.id.moreContainer);

        // Leerer Display
        infoContainer = (LinearLayout) stationsFrame.findViewById(R.id.infoContainer);
        infoContainer.setVisibility(View.VISIBLE);
        ((TextView)infoContainer.findViewById(R.id.text)).setText(getString(R.string.haf_ar_stations_instructions));

        // Links
        leftContainer = (LinearLayout) stationsFrame.findViewById(R.id.leftContainer);
        leftContainer.setVisibility(View.GONE);

        // Rechts
        rightContainer = (LinearLayout) stationsFrame.findViewById(R.id.rightContainer);
        rightContainer.setVisibility(View.GONE);


        // Mitte: Text
        nameText = (TextView) moreContainer.findViewById(R.id.name);
        distText = (TextView) moreContainer.findViewById(R.id.dist);

        // Mitte: Button entrey points
        entryPointsButton = (ImageButton) moreContainer.findViewById(R.id.btnEntryPoints);
        entryPointsButton.setOnClickListener(entryPointsClickListener);
        // Hidden from the start; setCurrentStation later sets it to GONE whenever a station is
        // chosen.
        entryPointsButton.setVisibility(View.INVISIBLE);

        // Mitte: Linien
        linesContainer = (LinearLayout) moreContainer.findViewById(R.id.linesContainer);

        departureProgress = (ProgressBar) moreContainer.findViewById(R.id.pbDepartures);
        departureProgress.setVisibility(View.GONE);
        departureList = (ListView) moreContainer.findViewById(R.id.departureList);
        moreContainer.setOnClickListener(moreClickListener);

        // Entry point frame
        epFrame = (LinearLayout) findViewById(R.id.epFrame);
        epFrame.setVisibility(View.GONE);
        epContainer = (KrakenLayout) findViewById(R.id.epContainer);

        // Entry point frame's more container (center)
        epMoreContainer = (LinearLayout) epFrame.findViewById(R.id.moreContainer);
        epNameText = (TextView) epMoreContainer.findViewById(R.id.name);
        epDistText = (TextView) epMoreContainer.findViewById(R.id.dist);
        backButton = (Button) epMoreContainer.findViewById(R.id.btnBack);
        backButton.setText(getString(R.string.haf_back));
        backButton.setOnClickListener(backClickListener);

        // Services
        registrationId = ServiceHub.getInstance(this).register();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);

        // Styles
        itemStyles = new ArrayList<>();
        // Style table created before any item views; createItemView reads each item's style to
        // choose its traffic background.
        itemStyles.add(new ItemStyle(0, R.color.ar_unknown, R.drawable.ar_item_top_grey, 0));
        itemStyles.add(new ItemStyle(7, R.color.ar_main, R.drawable.ar_item_top_grey, R.drawable.ar_item_main));
        itemStyles.add(new ItemStyle(16, R.color.ar_sbahn, R.drawable.ar_item_top_green, R.drawable.ar_item_sbahn));
        itemStyles.add(new ItemStyle(128, R.color.ar_underground, R.drawable.ar_item_top_blue, R.drawable.ar_item_underground));
        itemStyles.add(new ItemStyle(256, R.color.ar_tram, R.drawable.ar_item_top_red, R.drawable.ar_item_tram));
        itemStyles.add(new ItemStyle(32, R.color.ar_bus, R.drawable.ar_item_top_purple, R.drawable.ar_item_bus));

        // Check params
        Intent intent = getIntent();
        // May call onLocationChanged before onResume runs, so station loading can start from the
        // intent's coordinates.
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceHub.getInstance(this).unregister(registrationId);
    }

    /**
     * Uses the intent only when both the "locname" and "location" extras are present; otherwise
     * the activity waits for device location.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String name = intent.getStringExtra("locname");
            String id = intent.getStringExtra("location");

            if (name != null && id != null) {
                // Build station
                Station station = Station.create(name, id);
                Location location = new Location("");
                // Station coordinates are integers in millionths of a degree, e.g. 52520000
                // becomes 52.52.
                location.setLatitude((double)station.getLatitude() / 1E6);
                location.setLongitude((double)station.getLongitude() / 1E6);
                // An accuracy of 1 m passes onLocationChanged's filter, which drops fixes with
                // accuracy above 1000 m.
                location.setAccuracy(1.0f);

                onLocationChanged(location);
                // Set after the call, so later requestLocation calls return without asking for GPS
                // updates.
                locationFromIntent = true;
            }
        }
    }

    /**
     * Checks in order sensors, then GPS, then connectivity, showing a blocking dialog for the
     * first that fails; only when all pass does it attach the camera preview.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Force landscape
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Test sensors
        boolean sensorsOK = false;
        // Both the magnetometer and the accelerometer are needed, since updateHeading combines
        // them into a rotation matrix.
        if (sensorManager != null) {
            Sensor sensorMag = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            Sensor sensorAcc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensorMag != null && sensorAcc != null) {
                sensorsOK = true;
                sensorManager.registerListener(this, sensorMag, SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager.registerListener(this, sensorAcc, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }

        // Not cancelable; OK finishes the activity.
        if (sensorsOK == false) {
            final DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    finish();
                }
            };
            new AlertDialog.Builder(this).setCancelable(false).setTitle(getString(R.string.haf_ar_error_title))
                    .setMessage(getString(R.string.haf_error_ar_sensor))
                    .setNegativeButton(getString(R.string.haf_ok), finishListener).create().show();
        }
        else if (locationManager == null || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == false) {
            // Offers location settings or quits.
            onGpsDisabled();
        }
        else if (!AppUtils.isOnline(getContext())) {
            // Device currently offline
            final DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    finish();
                }
            };
            // Same pattern as the sensor dialog: not cancelable, and the only button finishes the
            // activity.
            new AlertDialog.Builder(this).setCancelable(false).setTitle(getString(R.string.haf_ar_error_title))
                    .setMessage(getString(R.string.haf_error_device_offline))
                    .setNegativeButton(getString(R.string.haf_quit), finishListener).create().show();
        }
        else {
            // Finally, start camera view
            // First layout pass done now
            stationsContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    computeSizes();
                    return true;
                }
            });
            // Index 0 puts the preview behind the overlay frames, since a FrameLayout draws its
            // earlier children first.
            cameraFrame.addView(cameraPreview, 0);
        }
    }

    /**
     * Posted through runOnUiThread so it may be called from any thread; Yes opens the system
     * location settings without finishing, No finishes the activity.
     */
    final void onGpsDisabled() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                };
                DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        finish();
                    }
                };
                new AlertDialog.Builder(ARActivity.this)
                        .setCancelable(false)
                        .setTitle(getString(R.string.haf_ar_error_title))
                        .setMessage(getString(R.string.haf_error_ar_gps))
                        .setPositiveButton(getString(R.string.haf_yes), cancelListener)
                        .setNegativeButton(getString(R.string.haf_no), finishListener)
                        .create()
                        .show();
            }
        });
    }

    /**
     * Shown when the camera cannot be used; the only button finishes the activity.
     */
    public void showCameraError() {
        final DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                finish();
            }
        };

        new AlertDialog.Builder(this).setCancelable(false).setTitle(getString(R.string.haf_ar_error_title))
                .setMessage(getString(R.string.haf_error_ar_camera))
                .setNeutralButton(getString(R.string.haf_ok), finishListener).create().show();
    }

    /**
     * Switches between station mode (0) and entry point mode (1); synchronized on the activity
     * like placeStations, so a mode change does not overlap station placement.
     */
    protected synchronized void setViewMode(int newMode) {
        viewMode = newMode;

        if (viewMode == 0) {
            epFrame.setVisibility(View.GONE);
            stationsFrame.setVisibility(View.VISIBLE);
        }
        else if (viewMode == 1) {
            // Reset traffic view
            trafficView = null;

            // Clear entry points
            entryPoints.clear();

            // In entry point mode the station frame is hidden and the current station is
            // highlighted before entry points are laid out; needsRedraw makes the next refresh
            // build views for the entryPoints list.
            stationsFrame.setVisibility(View.GONE);
            epFrame.setVisibility(View.VISIBLE);
            setSelectedEntryPoint(currentStation);
            placeEntryPoints(currentLocation, currentStation);
            needsRedraw = true;
        }
    }

    /**
     * Starts location updates and the redraw loop together; the Timer thread only posts work to
     * the handler, so refresh always touches views on the thread that created the activity.
     */
    final void startRedrawTimer() {
        // Start GPS query
        requestLocation();

        // Start redraw loop
        timer = new Timer();
        // First tick after 500 ms, then one every 150 ms until onPause cancels the timer.
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        refresh();
                    }
                });
            }
        }, 500, 150);
    }

    /**
     * One redraw tick: updates the info bar text if it is visible, rebuilds views after a reload,
     * and repositions items only when azimuth or inclination has moved.
     */
    protected void refresh() {
        // Update info bar
        if (currentLocation != null && infoBar.getVisibility() == View.VISIBLE) {
            // Example output: "GPS ±12m 3 min Dir: 187.5 Inc: 14.0".
            infoBar.setText(String.format("%s \u00B1%.0fm %s Dir: %4.1f Inc: %4.1f", currentLocation.getProvider().toUpperCase(),
                    currentLocation.getAccuracy(), formatAge(ARActivity.millisSince(currentLocation.getTime())), azimuth, heading));
        }

        if (stationsLoaded) {
            // If position changed during station loading
            if (needsRedraw) {
                // In station mode the current station is cleared before a rebuild, so
                // buildItemViews restores the empty footer rather than a station that may no
                // longer exist.
                if (viewMode == 0) {
                    setCurrentStation(null, false);
                }
                buildItemViews();
            }

            // Redraw items on pan
            if (positionDirty || headingDirty) {
                // Repositioning happens only on sensor change; with no new readings, items stay
                // where they were.
                layoutItems();
                positionDirty = false;
                headingDirty = false;
            }
        }
    }

    /**
     * Maps every item's panorama coordinates to screen coordinates for the current azimuth and
     * inclination, hides items outside the container, picks the item nearest the view direction
     * and, in entry point mode, feeds line vertices to the KrakenLayout.
     */
    private void layoutItems() {
        // Pick collection
        ArrayList<ArItem> collection;
        if (viewMode == 0) {
            currentContainer = stationsContainer;
            collection = stations;
        }
        else {
            currentContainer = epContainer;
            collection = entryPoints;
            ((KrakenLayout) currentContainer).clearKrakens();
        }

        // Left edge of relevant FOV
        int leftViewEdge = headingToX(azimuth);
        int centerOffset = (int) (itemWidth / 2f);
        // Example: container 1000 px wide, itemWidth 125, panWidth 13846, azimuth 90 gives
        // leftViewEdge 3460 and minPos 3460 + 62 - 500 = 3022.
        int minPos = leftViewEdge + centerOffset - (int) (stationsContainer.getWidth() / 2f);

        // Calculate vertical tilt offset
        int yOffset = 0;
        // yOffset shifts the whole elevation range; 0 shows its upper part (far stations), the
        // full height shows its lower part (near stations).
        if (heading > highAngleLimit) {
            // Return to top
            yOffset = 0;
        }
        else if (heading < lowAngleLimit) {
            // Return to bottom
            yOffset = stationsContainer.getHeight();
        }
        else {
            // Scroll vertically
            double top = heading - lowAngleLimit;
            double bottom = highAngleLimit - lowAngleLimit;
            // Example: inclination 17.5 gives top 7.5 and bottom 15, so yOffset is half the
            // container height.
            yOffset = (int) (stationsContainer.getHeight() * (1.0 - (top / bottom)));
        }

        int stationCount = collection.size();

        // Create empty traffic light vertices for adaption before drawing loop when in entrypoint mode
        float vertices [] = null;
        Point endPoint = null;
        if(viewMode == 1) {
            // Four floats per item: start x, start y, end x, end y; items without a view leave
            // their four slots at 0.
            vertices = new float[stationCount * 4];
            endPoint = ((KrakenLayout) currentContainer).getHeadPosition();
        }

        // Iterate items to update positions
        ArItem closestStation = null;
        float minAngleDiff = Float.POSITIVE_INFINITY;
        int minDistance = Integer.MAX_VALUE;
        for (int i = 0; i < stationCount; i++) {
            ArItem is = collection.get(i);
            View view = is.getView();
            if (view == null) {
                continue;
            }

            // Layout item
            int left = is.getX() + panWidth - minPos;
            // Wraps around the 360° panorama. With the numbers above, an item at x 3460 gives
            // (3460 + 13846 - 3022) % 13846 = 438, so its centre 438 + 62 sits at the container
            // centre of 500.
            left = left % panWidth;
            if (left < -itemWidth) {
                left = left + panWidth;
            }
            // Panorama y grows with distance, so larger y means higher on screen; elevationRange
            // is twice the container height, and yOffset picks which half is visible.
            int top = elevationRange - is.getY() - yOffset - itemHeight;

            // Closest station computation
            float angleDiff = Math.abs(azimuth - is.getBearing());
            // Folds the difference into 0..180, e.g. azimuth 350 and bearing 10 give 340, then 20.
            if (angleDiff > 180)
                angleDiff = 360 - angleDiff;
            int stationDistance = is.getStation().getDistance();
            // The 0.25° margin keeps the choice from flickering between items at almost the same
            // bearing; on a near tie the closer station wins.
            if (angleDiff + 0.25f < minAngleDiff ||
                    (angleDiff <= minAngleDiff && minDistance > stationDistance)) {
                closestStation = is;
                minAngleDiff = angleDiff;
                minDistance = stationDistance;
            }

            // Layout or hide item
            if (left > currentContainer.getWidth() || top < -itemHeight
                    || top > currentContainer.getHeight()) {
                // Off-screen items are hidden; for the current station an arrow points the way to
                // turn.
                view.setVisibility(View.GONE);
                // Item is outside of view, check direction
                float delta = azimuth - is.getBearing();
                // Example: azimuth 350, bearing 10 gives delta 340, which is flipped to -340, so
                // the right arrow is shown.
                if (Math.abs(delta) > 180) {
                    delta = -delta;
                }
                if (is == currentStation) {
                    if (delta > 0) { // wir schauen zu weit rechts also müssen wir nach links schauen
                        arrowLeft.setImageResource(R.drawable.ar_left);
                        arrowRight.setImageResource(R.drawable.ar_empty);
                    }
                    else {
                        arrowLeft.setImageResource(R.drawable.ar_empty);
                        arrowRight.setImageResource(R.drawable.ar_right);
                    }
                }
            }
            else {
                if (is == currentStation) {
                    arrowLeft.setImageResource(R.drawable.ar_empty);
                    arrowRight.setImageResource(R.drawable.ar_empty);
                }
                view.setVisibility(View.VISIBLE);
                if (is != currentStation) {
                    // Ordinary items keep their natural height; the current station's view is
                    // stretched from its top down to the container bottom.
                    view.setLayoutParams(new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT, left, top));
                }
                else {
                    view.setLayoutParams(new LayoutParams(itemWidth, (stationsContainer.getHeight() - top), left, top));
                }
            }

            if (viewMode == 1) {
                // Lines start at the item centre, clamped so they never start above itemHeight.
                int startX = (int) (left + itemWidth / 2f);
                int startY = (int) Math.max(itemHeight, top + itemHeight / 2f);
                // Set traffic light line vertices
                vertices[i*4] = startX;
                vertices[i*4+1] = startY;
                vertices[i*4+2] = endPoint.x;
                vertices[i*4+3] = endPoint.y;
            }
        }

        // Change current station?
        if (closestStation != null && (currentStation == null || currentStation.getStation().getId() != closestStation.getStation().getId())) {
            // Change without redraw, or loop
            setCurrentStation(closestStation, true);
        }

        // Automatic switches pass expandState true, which setCurrentStation ignores after a manual
        // selection.
        if(viewMode == 1) {
            // Redraw the traffic lights
            ((KrakenLayout) currentContainer).setKrakens(vertices);
        }

        // Forces a redraw, so the container repaints with the new child positions and, in entry
        // point mode, the new line vertices.
        currentContainer.invalidate();
    }


    /**
     * Recreates the child views of the active container from the item list, reusing each item's
     * existing view where it has one, then restores the highlight state for the mode.
     */
    private void buildItemViews() {
        // Pick current collection
        ArrayList<ArItem> collection;
        if (viewMode == 0) {
            currentContainer = stationsContainer;
            collection = stations;
        }
        else {
            currentContainer = epContainer;
            collection = entryPoints;
        }

        // Every view is detached first, so each rebuild re-adds items in list order, which is also
        // their drawing order.
        currentContainer.removeAllViews();

        // Create regular item views
        for (int i = 0, max = collection.size(); i < max; i++) {
            ArItem item = collection.get(i);
            View currentView = item.getView();

            // createItemView inflates only when the item has no view yet; otherwise the same view
            // object is re-added.
            LinearLayout layout = createItemView(item, viewMode == 1, currentView);
            currentContainer.addView(layout, new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT, 0,
                    0));

            if (currentView == null) {
                item.setView(layout);
            }
        }

        if (viewMode == 1) {
            // Create traffic light view
            if (trafficView == null) {
                // The traffic view reuses the station item layout with the current station's
                // style, twice the item size, centred at the top.
                trafficView = createItemView(currentStation, false, null);
                trafficView.setVisibility(View.VISIBLE);
                LinearLayout trafficLight = (LinearLayout) trafficView.findViewById(R.id.traffic);
                trafficLight.setLayoutParams(new LinearLayout.LayoutParams((int) (itemWidth * 1.5), itemHeight));

                int width = 2 * itemWidth;
                int height = 2 * itemHeight;
                // Example: container 1000 wide, itemWidth 125 gives width 250 and xPos 375.
                int xPos = (int) (stationsContainer.getWidth() / 2f - width / 2.0);
                currentContainer.addView(trafficView, new LayoutParams(width, height, xPos, 0));

                // Host attachment point in center above the traffic light
                ((KrakenLayout) currentContainer).setHeadPosition((int)(stationsContainer.getWidth() / 2f), (int)(height / 2f));
            }

            setSelectedEntryPoint(selectedEntryPoint);
        }
        else {
            // Reapplies the current selection to the fresh views.
            setCurrentStation(this.currentStation, this.detailExpanded);
        }

        needsRedraw = false;
    }

    /**
     * New views start hidden so they stay invisible until layoutItems first positions them.
     */
    private LinearLayout createItemView(ArItem item, boolean showTraffic, View currentView) {
        LinearLayout root;
        if (currentView == null) {
            root = (LinearLayout) layoutInflater.inflate(R.layout.ar_item, currentContainer, false);

            // Hidden until laid out, monitor clicks on root
            root.setVisibility(View.GONE);
            // Each view gets its own listener bound to its item; onItemClick receives that item.
            root.setOnClickListener(new ClickListener(this, item));

            // Set texts
            ((TextView) root.findViewById(R.id.name)).setText(item.getStation().getName());
            applyItemStyle(root, item.getStyle(), showTraffic);
        }
        else {
            root = (LinearLayout) currentView;
        }
        return root;
    }

    /**
     * Derives item and panorama geometry from the container size; called before every draw by the
     * pre-draw listener.
     */
    final void computeSizes() {
        // Item geometry
        itemWidth = 8 / 1;
        // Items are one eighth of the container width and one quarter of its height, e.g. 1000 ×
        // 400 gives 125 × 100, and panWidth 1000 × 360 / 26 = 13846, treating the screen as a 26°
        // slice of the full circle.
        itemWidth = (int) Math.floor(stationsContainer.getWidth() / itemWidth);
        itemHeight = 4;
        itemHeight = (int) Math.floor(stationsContainer.getHeight() / itemHeight);

        // Implied panWidth for device FOV
        panWidth = stationsContainer.getWidth() * 360 / 26;
        // Elevation space is twice the screen height, e.g. 800 for a 400 px container.
        elevationRange = stationsContainer.getHeight() * 2;
    }

    /**
     * Starts location updates only while no position is known; with an intent location or an
     * existing fix it returns early.
     */
    private void requestLocation() {
        // Has Location from Intent? 
        if (locationFromIntent) {
            return;
        }

        // Already got a location fix? Close loading dialog then
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Return when no GPS or clear
        if (locationManager == null || !(lastUpdateLocation == null && currentLocation == null)) {
            return;
        }

        // Listener, provider and request are created lazily and reused; an old request is removed
        // first, so at most one request stays registered.
        if (locationListener == null) {
            locationListener = new LocationUpdates(this);
        }
        if (locationProvider == null) {
            locationProvider = ServiceHub.getInstance(this);
        }
        if (locationRequest != null) {
            locationProvider.removeUpdates(locationRequest);
        }

        // Requests updates with an interval value of 5000.
        locationRequest = new LocationRequest(locationListener).setInterval(5000);
        locationProvider.requestUpdates(locationRequest);

        // Use last known location for early start
        if (currentLocation == null) {
            // The last known fix can give a position before the first fresh update arrives.
            locationProvider.requestLastLocation(new LastLocationCallback(this));
        }

        // The progress dialog is cancelable; cancelling it ends the activity unless a location has
        // arrived by then.
        if (currentLocation == null && !locationAsked) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onLocationTimeout();
                }
            });
            String message = getString(R.string.haf_ar_progress_location);
            loadingDialog.setMessage(message);
            loadingDialog.setIndeterminate(true);
            loadingDialog.show();
        }
    }

    /**
     * Runs on the UI thread, so it reads currentLocation there, and only finishes if no fix has
     * arrived.
     */
    final void onLocationTimeout() {
        runOnUiThread(new Runnable() {
            public void run() {
                // If still no Location, kill Activity
                if (currentLocation == null) {
                    finish();
                }
            }
        });
    }

    /**
     * Stops updates, sensors and the timer, releases the camera and finishes the activity, so
     * every pause ends this screen.
     */
    @Override
    protected void onPause() {
        // Dismiss progress
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Remove GPS updates
        if (locationListener != null && locationProvider != null) {
            locationProvider.removeUpdates(locationRequest);
        }

        // Remove sensor updates
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        // Stop refresh timer
        if (timer != null) {
            timer.cancel();
        }

        super.onPause();

        // Dispose of the camera preview
        cameraFrame.removeView(cameraPreview);
        // The preview is detached from the frame before its camera is released.
        cameraPreview.releaseCamera();

        finish();
        // Camera hardware is now free for subsequent take-over
    }

    /**
     * Filters out inaccurate or small moves, stores the new position, refreshes station distances,
     * and loads stations on the first fix or asks the user after a move of more than 500 m.
     */
    public void onLocationChanged(Location location) {
        // Do nothing when location data is unusable
        if (location.hasAccuracy() && location.getAccuracy() > 1000) {
            // Fixes reported with accuracy above 1000 m are dropped before any state changes;
            // fixes without accuracy pass.
            return;
        }

        // Change view or accept new location only if it differs from current by 50m or more
        float distanceOldNew = (currentLocation != null) ? currentLocation.distanceTo(location) : Float.MAX_VALUE;
        // A move under 50 m is ignored entirely, including for the dialog dismissal below.
        if (distanceOldNew < 50 && currentLocation != null) {
            return;
        }
        currentLocation = location;

        // Update station records with new distances and bearings
        if (stations.size() > 0) {
            // Distances and bearings of already loaded stations are recomputed for the new
            // position.
            startStationTask();
        }

        // Initial query or when location differs by more than 500m
        float distanceOldNext = (lastUpdateLocation != null) ? location.distanceTo(lastUpdateLocation) : Float.MAX_VALUE;
        // lastUpdateLocation marks where stations were last loaded; the first fix loads at once,
        // and later moves beyond 500 m only prompt the user.
        if (lastUpdateLocation == null || distanceOldNext > 500) {
            if (lastUpdateLocation == null) {
                // Initial station loading
                startNearbyTask(location);
            }
            else {
                // Ask about station update and load
                handler.post(new Runnable() {
                    public void run() {
                        askStationUpdate(location);
                    }
                });
            }
            // Updated even when the user is only asked, so the next prompt needs another 500 m
            // move from here.
            lastUpdateLocation = location;
        }

        // Close loading dialog
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Any fix that gets this far ends the waiting dialog.
            loadingDialog.dismiss();
        }
    }

    /**
     * Any dialog already showing is dismissed first, so only one update prompt is open at a time.
     */
    protected void askStationUpdate(Location location) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.haf_ar_location))
                .setMessage(getString(R.string.haf_ar_ask_for_station_update))
                .setPositiveButton(getString(R.string.haf_yes), new RefreshClickListener(this, location))
                .setNegativeButton(getString(R.string.haf_no), new CancelClickListener(this)).create();
        alertDialog.show();
    }

    /**
     * Lays out entry points in a single row around the bearings from the given location; it runs
     * only when geometry is known and the first entry point still has the unplaced marker position
     * (-2000, -2000).
     */
    protected void placeEntryPoints(Location location, ArItem station) {
        int entrypointCount = entryPoints.size();
        if (entrypointCount > 0 && panWidth > 0 && elevationRange > 0) {
            // Init entry point positions only after station switch (or initially)
            if (entryPoints.get(0).getX() == -2000 &&
                    entryPoints.get(0).getY() == -2000) {
                // Distance sort
                Collections.sort(entryPoints, distanceComparator);

                // Reset occupancy map
                boolean[][] map = new boolean[panWidth][elevationRange];
                // Every entry point starts in the same row, so collisions are resolved sideways in
                // placeItem.
                int yPos = (int) (itemHeight / 2f);

                // Layout entry points for current station
                for (int i = 0; i < entrypointCount; i++) {
                    ArItem is = entryPoints.get(i);
                    computeDistanceBearing(location, is);
                    int xPos = headingToX((float) is.getBearing());
                    placeItem(is, xPos, yPos, map, true);
                }
            }
        }
    }

    /**
     * Runs on the station task's behalf: sorts stations, recomputes distance and bearing, and
     * assigns each a free panorama slot; it checks for cancellation between steps so a superseded
     * task stops early.
     */
    protected void placeStations(Location location, StationLoadTask caller) {
        if (stationsLoaded == false) {
            synchronized (this) {
                // Abort when task already stopped
                if (caller.isCancelled()) {
                    return;
                }

                needsRedraw = true;

                // This sort uses the distances from the previous computation; the new ones are
                // written inside the loop.
                Collections.sort(stations, distanceComparator);

                if (caller.isCancelled()) {
                    return;
                }

                // Without measured sizes nothing is placed and stationsLoaded stays false, so a
                // later call can place the list again.
                if (panWidth == 0 || elevationRange == 0) {
                    return;
                }

                int stationCount = stations.size();
                // One cell per panorama pixel: panWidth columns by elevationRange rows.
                boolean[][] map = new boolean[panWidth][elevationRange];

                if (caller.isCancelled()) {
                    return;
                }

                for (int i = 0; i < stationCount; i++) {
                    if (caller.isCancelled()) {
                        return;
                    }

                    // Compute desired position
                    ArItem is = stations.get(i);
                    computeDistanceBearing(location, is);
                    if (caller.isCancelled()) {
                        return;
                    }

                    int xPos = headingToX((float) is.getBearing());
                    // Nearer stations get lower y and so appear lower on screen.
                    int yPos = distanceToY(is.getStation().getDistance());

                    // Place station
                    placeItem(is, xPos, yPos, map, false);
                }

                stationsLoaded = true;
                // Farthest first, so that in buildItemViews nearer stations are added last and
                // drawn on top.
                Collections.reverse(stations);
                return;
            }
        }

    }

    /**
     * Maps a bearing in degrees to a panorama x. Example with panWidth 13846: 90° gives 90 / 360 ×
     * 13846 - 1 = 3460; 0° returns 0 directly.
     */
    private int headingToX(float heading) {
        int pos = 0;
        if (heading != 0) {
            pos = (int) ((heading % 360) / 360 * panWidth - 1);
        }
        return pos;
    }

    /**
     * 2000 m maps to the top of the elevation range. Example with elevationRange 800 and
     * itemHeight 100: 1000 m gives 1000 / 2000 × 700 - 1 = 349; values below 0 clamp to 0.
     */
    private int distanceToY(int distanceM) {
        return (int) Math.max(0, (distanceM / 2000f * (elevationRange - itemHeight)) - 1);
    }

    /**
     * Writes the whole-metre distance into the station and a bearing in 0..359 into the item, both
     * measured from the given location.
     */
    private void computeDistanceBearing(Location location, ArItem is) {
        Location ml = new Location("self");
        ml.setLatitude((float) is.getStation().getLatitude() / 1E6);
        ml.setLongitude((float) is.getStation().getLongitude() / 1E6);
        is.getStation().setDistance((int) location.distanceTo(ml));
        // Location.bearingTo returns -180..180 degrees, so negative values are shifted by 360,
        // e.g. -90 becomes 270.
        int north = (int) location.bearingTo(ml);
        if (north < 0) {
            north = north + 360;
        }
        is.setBearing(north);
    }

    /**
     * Entry point views get the marker image; every view gets the traffic background from its
     * style.
     */
    private void applyItemStyle(View v, ItemStyle style, boolean injectMarker) {
        if (injectMarker) {
            // Mark as entry point
            ImageView marker = (ImageView) v.findViewById(R.id.image);
            marker.setImageResource(R.drawable.ar_item_entrypoint);
        }

        // Apply item style to traffic background
        int typeRID = style.getTrafficResource();
        LinearLayout traffic = (LinearLayout) v.findViewById(R.id.traffic);
        traffic.setBackgroundResource(typeRID);
    }

    /**
     * Finds a free slot near the wanted position. Stations first search upward from y, then move
     * one column right and search again; entry points search only rightward along their row. Items
     * with no free slot get (-1000, -1000).
     */
    private void placeItem(ArItem is, int x, int y, boolean[][] map, boolean isEp) {
        int maxPos = map.length;

        // The wanted position is free, so it is taken as is.
        if (isFree(x, y, map)) {
            // Direct hit
            markOccupied(x, y, map);
            is.setPosition(x, y);
            return;
        }

        int range = x;
        if (isEp) {
            int range2 = x;
            do {
                // Increase x while the slot in this line is occupied
                range2++;
            } while (map[range2 % maxPos][y] && range2 < maxPos + x);
            // The loop stops after one full turn of the panorama; finding no free cell in that
            // turn means no slot.
            if (range2 < maxPos + x) {
                markOccupied(range2, y, map);
                is.setPosition(range2, y);
                return;
            }
        }
        else {
            // dy climbs while the cell is occupied and inside the map; the first free cell above y
            // is taken, and otherwise the search moves on to the next column.
            int dy = y;
            while (true) {
                // Increase y
                dy++;
                if (dy < map[0].length && !isFree(range, dy, map)) {
                    continue;
                }
                if (isFree(range, dy, map)) {
                    markOccupied(range, dy, map);
                    is.setPosition(range, dy);
                    return;
                }
                // Increase x
                range++;
                // Stops after a full turn of the panorama, or as soon as the next column is free
                // at the original row.
                if (range >= maxPos + x || isFree(range, y, map)) {
                    break;
                }
                dy = y;
            }
            // Takes the column where the rightward search stopped, if it is free at the original
            // row.
            if (isFree(range, y, map)) {
                markOccupied(range, y, map);
                is.setPosition(range, y);
                return;
            }
        }

        // Free position not available
        is.setPosition(-1000, -1000);
    }

    /**
     * Marks an itemWidth × itemHeight block; columns wrap modulo the panorama width, so items near
     * the right edge also claim cells at the left.
     */
    private void markOccupied(int x, int y, boolean[][] map) {
        int endX = x + itemWidth - 1;
        int endY = y + itemHeight - 1;
        int max = map.length;

        for (; x <= endX; x++) {
            int column = x % max;
            for (int row = y; row <= endY; row++) {
                map[column][row] = true;
            }
        }
    }

    /**
     * Checks a window from 3/4 itemWidth left to 3/4 itemWidth + 1 right of x and itemHeight + 1
     * rows from y. Example with itemWidth 125 and x 400: columns 307 to 494. Any occupied cell, or
     * a row that reaches the bottom map row, counts as not free.
     */
    private boolean isFree(int x, int y, boolean[][] map) {
        int maxPos = map.length;
        int dx = 3 * itemWidth / 4;
        int dy = itemHeight;
        int startX = Math.max(0, x - 3 * itemWidth / 4);
        int endX = x + dx + 1;
        int endY = y + dy;
        int mapHeight = map[0].length - 1;

        for (; startX <= endX; startX++) {
            int column = startX % maxPos;
            for (int row = y; row <= endY; row++) {
                // Positions too close to the bottom of the map count as occupied, so placement has
                // to move elsewhere.
                if (row >= mapHeight) {
                    return false;
                }
                if (map[column][row]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Called from an item's click listener. In station mode a second tap on the manually selected
     * station clears the selection; in entry point mode a tap toggles the selected entry point.
     */
    protected void onItemClick(ArItem station, View v) {
        if (station != null) {
            if (viewMode == 0) {
                if (station == currentStation && detailExpanded == false) {
                    // Back to default view
                    setCurrentStation(null, false);
                }
                else {
                    setCurrentStation(station, false);
                }
            }
            else {
                if (station == selectedEntryPoint) {
                    // De-select EP
                    setSelectedEntryPoint(null);
                }
                else {
                    // Select EP
                    setSelectedEntryPoint(station);
                }
            }
        }
    }

    /**
     * Moves the highlight to the new entry point, or back to the current station when given null,
     * and fills the entry point footer.
     */
    private void setSelectedEntryPoint(ArItem entryPoint) {
        // De-select last selected
        if (selectedEntryPoint != null) {
            View lastSelected = selectedEntryPoint.getView();
            if (lastSelected != null) {
                lastSelected.findViewById(R.id.name).setBackgroundResource(R.drawable.ar_item_bottom);
            }
        }

        // New selection
        selectedEntryPoint = entryPoint;

        // Highlight selection
        ArItem selectedItem = selectedEntryPoint != null ? selectedEntryPoint : currentStation;
        // With no entry point selected, the station itself is highlighted.
        View newSelected = selectedItem.getView();
        if (newSelected != null) {
            View title = newSelected.findViewById(R.id.name);
            title.setBackgroundResource(R.drawable.ar_item_bottom_active);
        }

        // Assemble text
        String text;
        if (selectedItem == currentStation) {
            text = getString(R.string.haf_ar_entrypoint_instruction);
        }
        else {
            // Example: 420 m gives "420 <meters> | 5 <minutes>", where the unit words come from
            // string resources.
            text = selectedItem.getStation().getDistance() + " " + getString(R.string.haf_ar_meters);
            text += " | " + ARActivity.metersToMinutes(selectedItem.getStation().getDistance()) + " " + getString(R.string.haf_ar_minutes);
        }
        epNameText.setText(selectedItem.getStation().getName());
        epDistText.setText(text);
    }

    /**
     * Moves the highlight and footer to a new station, or resets to the instruction view for null;
     * expandState true marks an automatic switch, which a manual selection (detailExpanded false)
     * blocks.
     */
    private void setCurrentStation(ArItem newStation, boolean expandState) {
        // Outta here when expanded and trying to switch
        if (expandState == true && detailExpanded == false) {
            // Disabled!
            return;
        }

        // Reset old style
        if (currentStation != null) {
            // The old current view is shrunk back to its normal height at its current position,
            // and its highlight is removed.
            View oldCurrent = currentStation.getView();
            if (oldCurrent != null) {
                // Set title background
                View title = oldCurrent.findViewById(R.id.name);
                title.setBackgroundResource(R.drawable.ar_item_bottom);

                // Paddings
                View toplayout = oldCurrent.findViewById(R.id.toplayout);
                toplayout.setPadding(0, 0, 0, 0);

                // Selline
                View selline = oldCurrent.findViewById(R.id.ar_selline);
                selline.setVisibility(View.GONE);

                // Adjust layout
                LayoutParams lp = (LayoutParams) oldCurrent.getLayoutParams();
                oldCurrent.setLayoutParams(new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT, lp.x, lp.y));

                toplayout.requestLayout();
            }
        }

        currentStation = newStation;

        // Clearing the selection re-enables automatic switching.
        if (currentStation == null) {
            arrowLeft.setImageResource(R.drawable.ar_empty);
            arrowRight.setImageResource(R.drawable.ar_empty);
            infoContainer.setVisibility(View.VISIBLE);
            leftContainer.setVisibility(View.GONE);
            rightContainer.setVisibility(View.GONE);
            detailExpanded = true;
        }
        else {
            // A manual tap passes false, which also turns on the title highlight below.
            detailExpanded = expandState;

            View newCurrent = currentStation.getView();
            if (newCurrent != null && detailExpanded == false) {
                // Set title background
                View title = newCurrent.findViewById(R.id.name);
                title.setBackgroundResource(R.drawable.ar_item_bottom_active);
            }

            // Selline
            View selline = newCurrent.findViewById(R.id.ar_selline);
            selline.setVisibility(View.VISIBLE);

            // Adjust layout
            LayoutParams lp = (LayoutParams) newCurrent.getLayoutParams();
            // Mutates the existing params in place, so the view reaches to the container bottom;
            // layoutItems sets the same height on its next pass.
            lp.height = (stationsContainer.getHeight() - lp.y);

            // Build infos
            String text = roundToMultiple(currentStation.getStation().getDistance(), 50) + " " + getString(R.string.haf_ar_meters_abbr);
            // Distance is rounded to 50 m for display, e.g. 1234 m shows as 1250 with 14 minutes
            // computed from the exact 1234.
            text += " | " + ARActivity.metersToMinutes(currentStation.getStation().getDistance()) + " " + getString(R.string.haf_ar_minutes_abbr);

            // Station headline
            String name = currentStation.getStation().getName();
            if (currentStation.getStation().getNameSuffix() != null) {
                name += ", " + currentStation.getStation().getNameSuffix();
            }

            // Set texts
            nameText.setText(name);
            distText.setText(text);

            // Build department lines only for valid data
            linesContainer.removeAllViews();
            String[] lines = currentStation.getLines();
            if (lines != null) {
                // Add lines
                int topRID = currentStation.getStyle().getTopResource();
                // At most three line badges are shown; if there are more, a ".." label follows.
                int maxVisible = 3;
                for (int i = 0, max = Math.min(maxVisible, lines.length); i < max; i++) {
                    TextView label = new TextView(this);
                    label.setText(lines[i]);
                    label.setBackgroundResource(topRID);
                    label.setPadding(2, 2, 2, 2);
                    label.setMinimumWidth(20);
                    label.setGravity(Gravity.CENTER);
                    label.setTextColor(ContextCompat.getColor(this, R.color.haf_ar_text));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 2, 0);
                    label.setLayoutParams(params);

                    linesContainer.addView(label, params);
                }

                // Trailing dots
                if (lines.length > maxVisible) {
                    TextView ellipsis = new TextView(this);
                    ellipsis.setText("..");
                    ellipsis.setPadding(2, 2, 2, 2);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    ellipsis.setLayoutParams(params);
                    linesContainer.addView(ellipsis, params);
                }
            }

            // Load departures or use existing ones
            DepartureBoard db = currentStation.getDepartures();
            // A departure board already held by the station is reused; otherwise the list is
            // hidden while loadDepartures fetches one.
            if (db != null && db.getCount() >= 0) {
                departureList.setAdapter(new DepartureAdapter(this, db));
                departureList.setVisibility(View.VISIBLE);
                departureProgress.setVisibility(View.GONE);
            }
            else {
                departureList.setVisibility(View.GONE);
                loadDepartures(currentStation);
            }

            // Hide entry points button
            entryPointsButton.setVisibility(View.GONE);

            // Show station details
            infoContainer.setVisibility(View.GONE);
            leftContainer.setVisibility(View.VISIBLE);
            rightContainer.setVisibility(View.VISIBLE);
        }
    }

    // Time is proportional to distance -- use constant speed of 5km/h
    static int metersToMinutes(int meter) {
        // Example: 1250 m × 0.012 = 15 minutes; 100 m gives 1.2, truncated to 1.
        return (int) (meter * 0.012) + 0;
    }

    /**
     * Stores raw readings per sensor, derives the inclination from accelerometer events, then
     * recomputes the azimuth after every event of either kind.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;

        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // 0:x-cam 1:y-cam 2:z-cam
            System.arraycopy(event.values, 0, magneticValues, 0, 3);
        }
        else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 0:x-world 1:y-world 2:z-world
            System.arraycopy(event.values, 0, accelerometerValues, 0, 3);

            float x = values[0], z = values[2];

            // Compute inclination angle (0° = horizontally pointing towards horizont, +90° = straight up towards sky)
            double rad = 0;
            if (z != 0) {
                // Angle of the gravity vector in the x-z plane; at z 0 a fixed quarter or
                // three-quarter turn is used instead.
                rad = Math.atan(x / z);
            }
            else if (x < 0) {
                rad = halfPi;
            }
            else if (x >= 0) {
                rad = 3 * halfPi;
            }

            // Shifts the result by ±90°. Example: x -5, z 5 gives atan(-1) = -45°, then 90 - 45 =
            // 45; x 5, z 5 gives 45°, then -45.
            double angle = Math.toDegrees(rad);
            if (angle < 0) {
                angle = (90 + angle);
            }
            else {
                angle = (angle - 90);
            }
            final int threshold = 3;
            // Changes of 3° or less are ignored, so small tremors do not trigger a relayout.
            if (Math.abs(angle - heading) > threshold) {
                heading = angle;
                headingDirty = true;
            }
        }
        // Runs after each event, so the azimuth always uses the newest pair of readings.
        updateHeading();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Turns the two sensor vectors into a compass azimuth, smooths it against recent values,
     * rotates it by 90° and publishes it when it moves by more than 1°.
     */
    private void updateHeading() {
        if (accelerometerValues == null || magneticValues == null) {
            return;
        }
        float[] Rs = new float[16];
        float[] I = new float[16];
        // getRotationMatrix returns false when the readings cannot form a rotation, for example
        // near free fall; the azimuth then stays unchanged.
        boolean success = SensorManager.getRotationMatrix(Rs, I, accelerometerValues, magneticValues);

        if (success) {
            float[] ori = new float[3];
            SensorManager.getOrientation(Rs, ori);
            for (int i = 0; i < 3; i++) {
                ori[i] = (float) Math.toDegrees(ori[i]);
            }

            // getOrientation yields -180..180 degrees, which this maps to 0..360, e.g. -30 becomes
            // 330.
            float newAzi = (360f + ori[0]) % 360;

            // Test if value is to be filtered, adjust headingHistory
            if (headingHistory == null) {
                headingHistory = new float[10]; // Last 10 values for smoothing
                Arrays.fill(headingHistory, newAzi);
            }
            else {
                // Shifts the history by one, dropping the oldest value to make room at index 0.
                for (int i = headingHistory.length - 1; i > 0; i--) {
                    headingHistory[i] = headingHistory[i - 1];
                }
                headingHistory[0] = newAzi;

                float max = 0;
                float min = 0;
                float sum = 0;
                int side = 15;
                int j = 0;
                for (int i = j; i < headingHistory.length; i++) {
                    // Differences are taken against the new value; adding 360 below -180 keeps a
                    // reading of 350 next to a new 10 at +340 - 360 = ... treated as -20 + 360 = a
                    // small step across north.
                    float difference = headingHistory[i] - newAzi;

                    // Make sure cross the NORTH does not create a glitch (0° vs. 360°)
                    if (difference < -180) {
                        // from 10° to 350° = +20
                        difference += 360;
                    }

                    min = Math.min(min, difference);
                    max = Math.max(max, difference);

                    // Once the spread of differences exceeds 15°, the rest of the history is
                    // ignored and only the values so far are averaged.
                    if (Math.abs(min) + max > side) {
                        // Too much vibration
                        j++;
                        break;
                    }
                    else {
                        // Accumulate difference
                        sum += difference;
                        j++;
                    }
                }
                // Example: new 100 with nine older values of 98 gives sum 9 × -2 = -18, j 10, so
                // 100 - 18 / 9 = 98.
                newAzi += sum / Math.max(1, j - 1);
            }

            // Rotate origin by 90°
            newAzi = (newAzi + 90) % 360;
            // Keeps the result within [0, 360) after the rotation.
            if (newAzi < 0) {
                newAzi = newAzi + 360;
            }

            // Moves under 1° are not published, which avoids relayouts on jitter.
            if (Math.abs(newAzi - azimuth) > 1) {
                azimuth = newAzi;
                positionDirty = true;
            }
        }
    }

    /**
     * Age in milliseconds of a timestamp relative to the current wall clock.
     */
    public static long millisSince(long timestamp) {
        return Calendar.getInstance().getTimeInMillis() - timestamp;
    }

    /**
     * Buckets the age: under an hour in whole minutes (150000 ms gives "2"), under a day as
     * ">hours" (5400000 ms gives ">1"), otherwise ">24", each followed by the unit resource.
     */
    public String formatAge(long gpsAge) {
        String age = "";
        if (gpsAge < (60 * 60 * 1000)) {
            age += String.valueOf((int) (gpsAge / (60 * 1000)));
            age += " " + getString(R.string.haf_ar_minutes_abbr);
        }
        else if (gpsAge < (24 * 60 * 60 * 1000)) {
            age += ">" + String.valueOf((int) (gpsAge / (60 * 60 * 1000)));
            age += " " + getString(R.string.haf_ar_hours_abbr);
        }
        else {
            age += ">24 " + getString(R.string.haf_ar_hours_abbr);
        }
        return age;
    }

    /**
     * Rounds to the nearest multiple, with halves going up: 1234 by 50 has remainder 34 ≥ 25, so
     * it gives 1250; 1220 has remainder 20, so it gives 1200.
     */
    public static int roundToMultiple(int numToRound, int multiple) {
        int remainder = numToRound % multiple;
        if (remainder < multiple / 2) {
            return numToRound - remainder;
        }
        else {
            return numToRound - remainder + multiple;
        }
    }

    /**
     * Any pending departure task is cancelled, so only the newest selection's departures are
     * loaded.
     */
    private void loadDepartures(ArItem station) {
        if (departureTask != null) {
            departureTask.cancel(true);
        }
        departureTask = new DepartureLoadTask(this, station);
        departureTask.execute();
    }

    /**
     * A new task starts only when none is running; a call made while one runs is dropped rather
     * than queued.
     */
    final void startStationTask() {
        if (stationTask == null || stationTask.getStatus() != AsyncTask.Status.RUNNING) {
            stationTask = new StationLoadTask(this);
            stationTask.execute();
        }
    }

    /**
     * Fresh loading always returns to station mode and empties the list; the previous nearby task
     * is cancelled so its results do not mix in.
     */
    private void startNearbyTask(Location location) {
        setViewMode(0);
        stations.clear();
        needsRedraw = true;
        if (nearbyTask != null) {
            nearbyTask.cancel(true);
        }
        nearbyTask = new NearbyStationsTask(this);
        nearbyTask.execute(location);
    }

    /**
     * Throws UnsupportedOperationException on every call, as do the other AppContext accessors
     * below except getContext and getActivity.
     */
    public TalnolorApp getTalnolorApp() {
        throw new UnsupportedOperationException();
    }

    @Override
    public FeatureSource getFeatureSource() {
        throw new UnsupportedOperationException();
    }
    @Override
    public AppConfig getAppConfig() {
        throw new UnsupportedOperationException();
    }

    @Override
    public MapSource getMapSource() {
        throw new UnsupportedOperationException();
    }

    @Override
    public StorageSource getStorageSource() {
        throw new UnsupportedOperationException();
    }

    @Override
    public PreferenceSource getPreferenceSource() {
        throw new UnsupportedOperationException();
    }

    /**
     * The activity itself serves as the context, e.g. for the connectivity check in onResume.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }
}
