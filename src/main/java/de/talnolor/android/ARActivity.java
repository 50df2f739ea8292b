/*
 * Shows nearby stations as labels laid over the live camera preview, placed by compass heading and
 * device tilt, with a second mode that shows the entry points of one chosen station. A fix comes
 * from the start intent, a last known location or the location providers, and goes to
 * onLocationChanged, which starts LocationTask for the first fix and UpdateTask once items exist.
 * placeStations sorts the items and gives each one a spot in a virtual 360-degree panorama. Sensor
 * events set heading and inclination and raise change flags. refreshView rebuilds item views when
 * layoutPending is set and calls placeItems when a flag is raised, which maps panorama spots to
 * screen positions. mode, items, entryPoints, selected and the flags are shared between these
 * paths, and setMode and placeStations both lock on the activity.
 */
package de.talnolor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;

import de.talnolor.android.pkp.R;
import de.talnolor.core.Texts;
import de.talnolor.main.StationLocation;

public class ARActivity extends Activity implements SensorEventListener, LocationListener
{
	/**
	 * Tilt range in degrees that placeItems maps to a vertical offset: below 10 the offset is the
	 * full container height, above 25 it is zero.
	 */
	private static int minInclination = 10;
	private static int maxInclination = 25;
	/**
	 * Used for the accelerometer angle when the z reading is exactly zero.
	 */
	private static double HALF_PI = Math.PI / 2;
	/**
	 * Added to cameraFrame at index 0 in onResume so the overlay frames stay on top, and removed
	 * and released in onPause.
	 */
	CameraView cameraView;

	private FrameLayout cameraFrame;
	/**
	 * LineStyle entries built in onCreate; items look their style up from this list.
	 */
	ArrayList lineStyles;
	private ProgressDialog progressDialog;
	private Timer timer;
	private Timer redrawTimer;
	private LayoutInflater inflater;
	private AbsoluteLayout stationsContainer;
	private KrakenLayout entryPointsContainer;
	private LinearLayout moreContainer;
	private TextView stationName, stationDistance;
	private LinearLayout linesContainer;
	ListView departureList;
	ProgressBar departureProgress;
	private LinearLayout stationsFrame, entryPointsFrame;
	private LinearLayout epMoreContainer;
	private TextView epName, epDist;
	private ImageButton entryPointsButton;
	private Button backButton;
	private TextView infoBar;
	private LinearLayout infoContainer, leftContainer, rightContainer;
	private ImageView arrowLeft, arrowRight;
	private SensorManager sensorManager;
	private LocationManager locationManager;
	private Criteria criteria;
	/**
	 * Fix at which the station list was last loaded; a later fix more than 500 m from it triggers
	 * a reload.
	 */
	private Location lastLocation;
	private double inclination;
	StationItem selected;
	private StationItem selectedEntryPoint;
	/**
	 * Set when the item list or the mode changes; the next refreshView with sorted true calls
	 * buildItems, which clears it.
	 */
	private boolean layoutPending;
	/**
	 * The last 10 raw compass readings, newest at index 0; stays null until the first orientation
	 * event fills it.
	 */
	private float[] headings;
	private EntryPointTask entryPointTask;
	UpdateTask updateTask;
	LocationTask locationTask;
	private LinearLayout selfItemView;
	private AlertDialog locationDialog;

	/**
	 * Latest accepted fix. onLocationChanged drops fixes with accuracy worse than 1000 m and fixes
	 * less than 50 m from this one.
	 */
	Location currentLocation;
	/**
	 * Degrees in 0..360, already shifted by 90 for landscape. The two flags below tell refreshView
	 * to call placeItems, and it clears them afterwards.
	 */
	public float heading = 0;
	private boolean headingChanged = true;
	private boolean inclinationChanged = true;

	Handler handler = new Handler();
	/**
	 * Set by placeStations once every item has a panorama position. While it is false, refreshView
	 * does no layout, and while it is true, placeStations returns at once.
	 */
	public boolean sorted = false;
	/**
	 * 0 shows stations and 1 shows the entry points of the selected station.
	 */
	private int mode = 0;

	/**
	 * Station items. placeStations sorts them nearest first and then reverses them, so buildItems
	 * adds the nearest views last and they draw above farther ones.
	 */
	ArrayList items = new ArrayList();
	private ArrayList entryPoints = new ArrayList();

	/**
	 * Starts true. While it is true, placeItems may move the selection to the item nearest the
	 * view centre. A user click sets it false and pins the selection.
	 */
	boolean selectedExpanded = true;

	/**
	 * True when the intent supplied a station position; requestLocations then asks no provider.
	 */
	private boolean hasStartLocation = false;

	// layout properties
	int itemWidth = 0;
	/**
	 * itemWidth and itemHeight together with the two fields below are set only by computeSizes,
	 * and until then they stay 0.
	 */
	int itemHeight = 0;
	private int azimuthWidth = 0;
	private int verticalRange = 0;

	/**
	 * Each listener keeps a reference to this activity to call back into it.
	 */
	private OnClickListener detailClickListener = new DetailClickListener(this);
	private OnClickListener stationsClickListener = new StationsClickListener(this);
	private OnClickListener entryPointsClickListener = new EntryPointsClickListener(this);
	private OnClickListener backClickListener = new BackClickListener(this);

	/**
	 * Used by both placement methods to sort items nearest first.
	 */
	private Comparator distanceComparator = new DistanceComparator(this);

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which comes a few lines below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		inflater = LayoutInflater.from(this);
		// Created here, but attached to the view tree only in onResume once sensors and GPS pass
		// their checks.
		cameraView = new CameraView(this);
		setContentView(R.layout.ar_activity);
		infoBar = (TextView) this.findViewById(R.id.infobar);
		// Hidden, so refreshView never writes its debug status line unless something makes the bar
		// visible.
		infoBar.setVisibility(android.view.View.GONE);
		cameraFrame = (FrameLayout) findViewById(R.id.frames);
		stationsFrame = (LinearLayout) this.findViewById(R.id.stationsFrame);
		stationsContainer = (AbsoluteLayout) this.findViewById(R.id.stationsContainer);
		stationsContainer.setOnClickListener(stationsClickListener);
		arrowLeft = (ImageView) this.findViewById(R.id.arrowleft);
		arrowRight = (ImageView) this.findViewById(R.id.arrowright);
		moreContainer = (LinearLayout) stationsFrame.findViewById(R.id.moreContainer);
		infoContainer = (LinearLayout) stationsFrame.findViewById(R.id.infoContainer);
		// The instruction stays up until a station is selected; selectStation swaps it for the
		// left and right containers.
		infoContainer.setVisibility(android.view.View.VISIBLE);
		 TextView infoText = (TextView) infoContainer.findViewById(R.id.text);
		infoText.setText(Texts.get("AR_STATIONS_INSTRUCTION"));
		leftContainer = (LinearLayout) stationsFrame.findViewById(R.id.leftContainer);
		leftContainer.setVisibility(android.view.View.GONE);
		rightContainer = (LinearLayout) stationsFrame.findViewById(R.id.rightContainer);
		rightContainer.setVisibility(android.view.View.GONE);
		stationName = (TextView) moreContainer.findViewById(R.id.name);
		stationDistance = (TextView) moreContainer.findViewById(R.id.dist);
		entryPointsButton = (ImageButton) moreContainer.findViewById(R.id.btnEntryPoints);
		entryPointsButton.setOnClickListener(entryPointsClickListener);
		// Stays invisible until a selected station turns out to have entry points.
		entryPointsButton.setVisibility(android.view.View.INVISIBLE);
		linesContainer = (LinearLayout) moreContainer.findViewById(R.id.linesContainer);
		departureProgress = (ProgressBar) moreContainer.findViewById(R.id.pbDepartures);
		departureProgress.setVisibility(android.view.View.GONE);
		departureList = (ListView) moreContainer.findViewById(R.id.departureList);
		moreContainer.setOnClickListener(detailClickListener);

		entryPointsFrame = (LinearLayout) findViewById(R.id.epFrame);
		entryPointsFrame.setVisibility(android.view.View.GONE);
		entryPointsContainer = (KrakenLayout) findViewById(R.id.epContainer);
		epMoreContainer = (LinearLayout) entryPointsFrame.findViewById(R.id.moreContainer);
		epName = (TextView) epMoreContainer.findViewById(R.id.name);
		epDist = (TextView) epMoreContainer.findViewById(R.id.dist);
		backButton = (Button) epMoreContainer.findViewById(R.id.btnBack);
		backButton.setText(Texts.get("CMD_BACK"));
		backButton.setOnClickListener(backClickListener);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		// Fine-accuracy criteria pick the providers that requestLocations registers for updates.
		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);

		lineStyles = new ArrayList();
		// A style takes a code, a colour, a top drawable and a traffic background, and the first
		// style passes 0 for that background.
		lineStyles.add(new LineStyle(0, R.color.ar_unknown, R.drawable.ar_item_top_grey, 0));
		lineStyles.add(new LineStyle(7, R.color.ar_main, R.drawable.ar_item_top_grey, R.drawable.ar_item_main));
		lineStyles.add(new LineStyle(16, R.color.ar_sbahn, R.drawable.ar_item_top_green, R.drawable.ar_item_sbahn));
		lineStyles.add(new LineStyle(128, R.color.ar_underground, R.drawable.ar_item_top_blue, R.drawable.ar_item_underground));
		lineStyles.add(new LineStyle(256, R.color.ar_tram, R.drawable.ar_item_top_red, R.drawable.ar_item_tram));
		lineStyles.add(new LineStyle(32, R.color.ar_bus, R.drawable.ar_item_top_purple, R.drawable.ar_item_bus));

		Intent startIntent = this.getIntent();
		if (startIntent != null)
		{
			String locName = startIntent.getStringExtra("locname");
			String locLoc = startIntent.getStringExtra("location");
			// Both extras must be present. The station's integer coordinates are divided by one
			// million, so a stored 52520000 becomes 52.52 degrees.
			if (locName != null && locLoc != null)
			{
				StationLocation station = StationLocation.parse(locName, locLoc);
				Location newLoc = new Location("");
				newLoc.setLatitude(station.getLatitude() / (double) 1000000.0);
				newLoc.setLongitude(station.getLongitude() / (double) 1000000.0);
				// Accuracy 1 passes the 1000 m check in onLocationChanged. With lastLocation still
				// null, that call starts LocationTask before the flag below is set.
				newLoc.setAccuracy(1);
				onLocationChanged(newLoc);
				hasStartLocation = true;
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// placeItems assumes a landscape screen, and onSensorChanged adds 90 degrees to the
		// compass heading for the same reason.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		boolean quit = false;
		if (sensorManager != null)
		{
			// Heading comes from the orientation sensor and tilt from the accelerometer, and both
			// sensors are required.
			Sensor magnetSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			Sensor gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (magnetSensor == null || gravitySensor == null)
				quit = true;
			else
			{
				sensorManager.registerListener(this, magnetSensor, SensorManager.SENSOR_DELAY_UI);
				sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
		else
		{
			quit = true;
		}

		// At most one dialog appears, and a missing sensor takes precedence over disabled GPS.
		if (quit)
		{
			AlertDialog.Builder errorDialog = new AlertDialog.Builder(this);
			errorDialog.setCancelable(false).setTitle(Texts.get("AR_ERROR"))
					.setMessage(Texts.get("AR_ERROR_SENSOR")).setNeutralButton(Texts.get("CMD_OK"), new SensorErrorOkListener(this)).create()
					.show();
		}
		else if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			AlertDialog.Builder errorDialog = new AlertDialog.Builder(this);
			errorDialog.setCancelable(false).setTitle(Texts.get("AR_ERROR")).setMessage(Texts.get("AR_ERROR_GPS_DISABLED"))
					.setNegativeButton(Texts.get("CMD_QUIT"), new QuitListener(this)).setPositiveButton(Texts.get("AR_GPS_SETTINGS"),
							new GpsSettingsListener(this)).create().show();
		}
		else
		{
			redrawTimer = new Timer();
			// The redraw task runs every 50 ms after a first delay of 50 ms, and only when the
			// sensor and GPS checks both passed.
			redrawTimer.scheduleAtFixedRate(new RedrawTask(this), 50, 50);
			cameraFrame.addView(cameraView, 0);
		}
	}

	public void showCameraError()
	{
		AlertDialog.Builder errorDialog = new AlertDialog.Builder(this);
		errorDialog.setCancelable(false).setTitle(Texts.get("AR_ERROR")).setMessage(Texts.get("AR_ERROR_CAMERA"))
				.setNeutralButton(Texts.get("CMD_OK"), new CameraErrorOkListener(this)).create().show();
	}

	/**
	 * Synchronized like the block in placeStations, so a mode switch does not run while an update
	 * task holds the lock.
	 */
	protected synchronized void setMode(int newMode)
	{
		mode = newMode;
		if (mode == 0)
		{
			entryPointsFrame.setVisibility(android.view.View.GONE);
			stationsFrame.setVisibility(android.view.View.VISIBLE);
		}
		else if (mode == 1)
		{
			// Clearing selfItemView makes buildItems create the centre view for the selected
			// station again.
			selfItemView = null;
			entryPoints.clear();
			stationsFrame.setVisibility(android.view.View.GONE);
			entryPointsFrame.setVisibility(android.view.View.VISIBLE);
			// Passing the station itself shows its name and the entry points instruction.
			selectEntryPoint(selected);
			sortAndPlaceEntryPoints(currentLocation, selected);
			// Makes the next refreshView rebuild the views from the entry points list.
			layoutPending = true;
		}
	}

	final void startPolling()
	{
		requestLocations();
		timer = new Timer();
		// Providers are asked first, then the poll task runs every 150 ms after a 500 ms delay.
		timer.scheduleAtFixedRate(new LocationPollTask(this), 500, 150);
	}

	protected void refreshView()
	{
		// The debug line shows the provider, the accuracy, the age of the fix, the heading and the
		// inclination.
		if (currentLocation != null && infoBar.getVisibility() == android.view.View.VISIBLE)
		{
			infoBar.setText(String.format("%s \u00b1%.0fm %s Dir: %4.1f Inc: %4.1f", new Object[] { currentLocation.getProvider().toUpperCase(),
					currentLocation.getAccuracy(), formatDuration(elapsedSince(currentLocation.getTime())), heading, inclination }));
		}

		if (sorted)
		{
			if (layoutPending)
			{
				// In station mode the selection is cleared before the rebuild, because the rebuilt
				// views no longer carry its highlight.
				if (mode == 0)
					selectStation(null, false);
				buildItems();
			}

			// Placement runs only after a heading change above 1 degree or a tilt change above 3
			// degrees, which keeps layout work down between the 50 ms redraws.
			if (headingChanged || inclinationChanged)
			{
				placeItems();
				headingChanged = false;
				inclinationChanged = false;
			}
		}
	}

	private void placeItems()
	{
		AbsoluteLayout layout;
		ArrayList list;

		if (mode == 0)
		{
			layout = this.stationsContainer;
			list = items;
		}
		else
		{
			layout = entryPointsContainer;
			list = entryPoints;
			entryPointsContainer.clearLines();
		}
		// Turns the heading into a panorama x and shifts it so the heading sits at the container
		// centre. For a container 800 wide, itemWidth is 100 and azimuthWidth is 11076. Heading 90
		// gives angleToX 2768 and offsetX 2768 + 50 - 400 = 2418, so an item at 2768 lands on
		// screen at 350..450.
		int offsetX = angleToX(heading) + (int) (itemWidth / 2) - (int) (stationsContainer.getWidth() / 2);
		// Tilt 17.5 gives (1 - 7.5 / 15) times the height, which is half the container. The offset
		// is clamped to 0 above 25 degrees and to the full height below 10.
		int offsetY = inclination > maxInclination ? 0 : inclination < minInclination ? stationsContainer.getHeight() : (int) ((1.0 - (inclination - minInclination)
				/ (maxInclination - minInclination))
				* stationsContainer.getHeight());

		int count = list.size();
		StationItem closest = null;
		float closestDistance = Float.POSITIVE_INFINITY;
		int closestBearing = Integer.MAX_VALUE;

		float[] lines = null;
		Point entryPoint = null;

		if (mode == 1)
		{
			lines = new float[count * 4];
			entryPoint = entryPointsContainer.getPoint();
		}

		for (int counter = 0; counter < count; counter++)
		{
			StationItem item = (StationItem) list.get(counter);
			View view = item.getView();
			if (view != null)
			{
				// Adding azimuthWidth wraps the panorama. Java's remainder keeps the sign, so a
				// result left of -itemWidth is moved one full turn to the right. Positions placed
				// beyond the panorama width also wrap here.
				int x = (azimuthWidth + item.getX() - offsetX) % azimuthWidth;
				if (x < -itemWidth)
					x += azimuthWidth;
				// Farther items have a larger panorama y, so subtracting it from verticalRange
				// draws them higher on the screen.
				int y = verticalRange - item.getY() - offsetY - itemHeight;
				// Folds the angle between heading and bearing into 0..180, so heading 350 against
				// bearing 10 gives 20.
				float difference = Math.abs(heading - item.getBearing());
				if (difference > 180)
					difference = 360 - difference;
				int distance = item.getStation().getDistance();
				// A new closest item must beat the old one by more than 0.25 degrees, or be no
				// farther off-centre and nearer in metres. A candidate at 9.8 degrees does not
				// replace one at 10.0 unless it is nearer. closestBearing holds the metre
				// distance.
				if ((difference + 0.25f < closestDistance) || (difference <= closestDistance && closestBearing > distance))
				{
					// closer to the center of view, or equally close and nearer
					closest = item;
					closestDistance = difference;
					closestBearing = distance;
				}

				// Only the right, top and bottom bounds are tested, because the wrap above already
				// keeps x from being far left of the container.
				if (x <= layout.getWidth() && y >= -itemHeight && y <= layout.getHeight())
				{
					if (item == selected)
					{
						arrowLeft.setImageResource(R.drawable.ar_empty);
						arrowRight.setImageResource(R.drawable.ar_empty);
					}
					view.setVisibility(android.view.View.VISIBLE);
					if (item != selected)
						view
								.setLayoutParams(new AbsoluteLayout.LayoutParams(
										itemWidth,
										AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, y));
					else
						view.setLayoutParams(new AbsoluteLayout.LayoutParams(itemWidth, stationsContainer.getHeight() - y, x, y));
				}
				else
				{
					view.setVisibility(android.view.View.GONE);
					// The sign of heading minus bearing picks the arrow side, flipped when the gap
					// exceeds 180. Heading 10 against bearing 350 gives -340, which flips to 340
					// and shows the left arrow.
					float visDifference = heading - item.getBearing();
					if (Math.abs(visDifference) > 180)
						visDifference = -visDifference;
					if (item == selected)
					{
						if (visDifference > 0)
						{
							arrowLeft.setImageResource(R.drawable.ar_left);
							arrowRight.setImageResource(R.drawable.ar_empty);
						}
						else
						{
							arrowLeft.setImageResource(R.drawable.ar_empty);
							arrowRight.setImageResource(R.drawable.ar_right);
						}
					}
				}

				if (mode == 1)
				{
					// Four floats per item, from the item centre (never above itemHeight) to the
					// anchor that buildItems set at the centre of the station view. Items without
					// a view leave zeros.
					int startX = (int) (x + itemWidth / (float) 2);
					int startY = (int) Math.max(itemHeight, y + itemHeight / (float) 2);
					lines[counter * 4] = startX;
					lines[counter * 4 + 1] = startY;
					lines[counter * 4 + 2] = entryPoint.x;
					lines[counter * 4 + 3] = entryPoint.y;
				}
			}
		}
		// closest stays null when no item of the list has a view.
		if (closest != null && (selected == null || selected.getStation().getId() != closest.getStation().getId()))
			selectStation(closest, true);

		if (mode == 1)
			entryPointsContainer.setLines(lines);

		layout.invalidate();
	}

	/**
	 * Rebuilds the views of the current mode's list: each item keeps its existing view or gets a
	 * new one, created hidden until placeItems shows it.
	 */
	private void buildItems()
	{
		AbsoluteLayout layout;
		ArrayList list;

		if (mode == 0)
		{
			layout = this.stationsContainer;
			list = items;
		}
		else
		{
			layout = entryPointsContainer;
			list = entryPoints;
		}
		layout.removeAllViews();
		int count = list.size();

		for (int counter = 0; counter < count; counter++)
		{
			StationItem item = (StationItem) list.get(counter);
			View view = item.getView();

			LinearLayout itemLayout = this.createItemView(item, mode == 1, view);

			AbsoluteLayout.LayoutParams parameters = new AbsoluteLayout.LayoutParams(
					itemWidth,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
			layout.addView(itemLayout, parameters);
			if (view == null)
				item.setView(itemLayout);
		}
		if (mode == 1)
		{
			if (selfItemView == null)
			{
				// Built only once per entry point mode: a double-size view of the station at the
				// top centre, whose middle becomes the end point of every line drawn in
				// placeItems.
				selfItemView = createItemView(selected, false, null);
				selfItemView.setVisibility(android.view.View.VISIBLE);
				LinearLayout trafficLayout = (LinearLayout) selfItemView
						.findViewById(R.id.traffic);
				trafficLayout
						.setLayoutParams(new LinearLayout.LayoutParams(
								(int) (itemWidth * 1.5),
								itemHeight));
				int selfWidth = itemWidth * 2;
				int selfHeight = itemHeight * 2;
				int x = (int) (stationsContainer.getWidth() / (float) 2 - (double) selfWidth / (double) 2);
				int y = 0;
				AbsoluteLayout.LayoutParams parameters = new AbsoluteLayout.LayoutParams(
						selfWidth, selfHeight, x, y);
				layout.addView(selfItemView, parameters);
				entryPointsContainer.setPoint((int) (stationsContainer.getWidth() / (float) 2),
						(int) (selfHeight / (float) 2));
			}
			selectEntryPoint(selectedEntryPoint);
		}
		else
			selectStation(selected, selectedExpanded);
		// Clearing layoutPending stops refreshView from rebuilding again on the next tick.
		layoutPending = false;
	}

	/**
	 * An existing view is returned as it is. Otherwise a new ar_item is inflated, hidden, wired
	 * for clicks, named and styled.
	 */
	private LinearLayout createItemView(final StationItem item, boolean entryPoint, View view)
	{
		LinearLayout itemView;
		if (view == null)
		{
			itemView = (LinearLayout) inflater.inflate(R.layout.ar_item, null);
			itemView.setVisibility(android.view.View.GONE);
			itemView.setOnClickListener(new ItemClickListener(this, item));
			TextView name = (TextView) itemView.findViewById(R.id.name);
			name.setText(item.getStation().getName());
			applyStyle(itemView, item.getLineStyle(), entryPoint);
		}
		else
		{
			itemView = (LinearLayout) view;
		}
		return itemView;
	}

	/**
	 * calculate sizes and coordinate system
	 */

	final void computeSizes()
	{
		// Integer division happens before floor, so a width of 805 gives itemWidth 100.
		this.itemWidth = (int) Math.floor(this.stationsContainer.getWidth() / 8);
		this.itemHeight = (int) Math.floor(this.stationsContainer.getHeight() / 4);
		// The container is treated as 26 degrees wide, so a full turn spans width times 360 / 26,
		// which is 11076 for a width of 800. The vertical range is twice the container height.
		this.azimuthWidth = this.stationsContainer.getWidth() * 360 / 26;
		this.verticalRange = this.stationsContainer.getHeight() * 2;
	}

	/**
	 * request the current position from any provider
	 */
	private void requestLocations()
	{
		// Does nothing when the intent gave a start position, or when any fix is already known.
		if (!hasStartLocation)
		{
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			if (locationManager != null && lastLocation == null && currentLocation == null)
			{
				List providers = locationManager.getProviders(criteria, true);
				for (int counter = 0; counter < providers.size(); counter++)
				{
					String provider = (String) providers.get(counter);
					// Every enabled provider that meets the fine criteria reports every 5000 ms
					// with no minimum distance.
					locationManager.requestLocationUpdates(provider, 5000, 0, this);
				}

				// try to get a last known location off a provider
				if (currentLocation == null)
				{
					// Last known fixes are read from all providers, enabled or not. ageWidth
					// shrinks to the age of the best fix found, so each later candidate must be
					// younger than it and under 10 minutes old.
					providers = locationManager.getProviders(new Criteria(), false);
					Location lastKnown = null;
					long ageWidth = 10 * 60 * 1000; // reject locations older
													// than this
					for (int counter = 0; counter < providers.size(); counter++)
					{
						String provider = (String) providers.get(counter);

						Location location = locationManager.getLastKnownLocation(provider);
						if (location != null && System.currentTimeMillis() - location.getTime() < ageWidth)
						{
							ageWidth = elapsedSince(location.getTime());
							lastKnown = location;
						}
					}
					if (lastKnown != null)
					{
						this.onLocationChanged(lastKnown);
					}
				}

				// The dialog stays up until onLocationChanged accepts a fix or the user cancels
				// it.
				if (currentLocation == null)
				{
					progressDialog = new ProgressDialog(this);
					progressDialog.setOnCancelListener(new ProgressCancelListener(this));
					String message = Texts.get("AR_PROGRESS_LOCATION");
					progressDialog.setMessage(message);
					progressDialog.setIndeterminate(true);
					progressDialog.show();
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	/* On Pause */
	@Override
	protected void onPause()
	{
		// services don't stop automatically...
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		if (locationManager != null)
			locationManager.removeUpdates(this);
		if (sensorManager != null)
			sensorManager.unregisterListener(this);
		if (timer != null)
			timer.cancel();
		if (redrawTimer != null)
			redrawTimer.cancel();
		super.onPause();

		cameraFrame.removeView(cameraView);
		cameraView.release();

		// The activity finishes on every pause, so a return goes through onCreate again rather
		// than onResume.
		finish();
	}

	@Override
	public void onLocationChanged(Location location)
	{
		// wait to poll until the accuracy is better (1000m - airplane on full
		// speed)
		// and reject indicated new positions less than 50 meters away from old
		if (location.hasAccuracy() && location.getAccuracy() > 1000 || currentLocation != null && currentLocation.distanceTo(location) < 50)
		{
		}
		else
		{
			currentLocation = location;
			// Items already exist, so the display is refreshed for the new position without
			// reloading the list.
			if (items.size() > 0)
			{
				startUpdate();
			}

			// The first fix loads stations directly. A move of more than 500 m is posted to the
			// handler, which runs it on the main thread. lastLocation then moves, so the next 500
			// m are measured from here.
			if (lastLocation == null || location.distanceTo(lastLocation) > 500)
			{
				if (lastLocation == null)
				{
					startLocationTask(location);
				}
				else
				{
					handler.post(new LocationUpdateRunnable(this, location));
				}
				lastLocation = location;
			}
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
	}

	/**
	 * Replaces any open dialog, so at most one station update question is shown at a time.
	 */
	protected void showStationDialog(Location location)
	{
		if (locationDialog != null && locationDialog.isShowing())
			locationDialog.dismiss();

		locationDialog = new AlertDialog.Builder(this).setTitle(Texts.get("AR_LOCATION")).setMessage(Texts.get("AR_ASK_FOR_STATION_UPDATE"))
				.setPositiveButton(Texts.get("CMD_YES"), new StationUpdateYesListener(this, location)).setNegativeButton(Texts.get("CMD_NO"),
						new StationUpdateNoListener(this)).create();
		locationDialog.show();
	}

	protected void sortAndPlaceEntryPoints(Location location, StationItem station)
	{
		ArrayList list = entryPoints;
		int count = list.size();
		// Runs only when the list is not empty and its first item sits at (-2000, -2000); any
		// other first position makes it return.
		if (count <= 0 || ((StationItem) list.get(0)).getX() != -2000 || ((StationItem) list.get(0)).getY() != -2000)
			return;

		Collections.sort(list, distanceComparator);

		// Occupancy is kept per pixel of the panorama: a 800x480 container gives 11076 by 960
		// cells.
		boolean[][] occupied = new boolean[azimuthWidth][verticalRange];

		// All entry points share one row at half an item height, and placeItem slides colliding
		// ones sideways.
		int y = (int) (itemHeight / (float) 2);
		for (int counter = 0; counter < count; counter++)
		{
			StationItem item = (StationItem) list.get(counter);
			updateDistanceAndBearing(location, item);
			placeItem(item, angleToX((float) item.getBearing()), y, occupied, true);
		}
	}

	protected void placeStations(Location location, UpdateTask updateTask)
	{
		// Once sorted, positions stay put until something resets the flag.
		if (sorted)
			return;

		synchronized (this)
		{
			// Cancellation is checked between steps, so a cancelled task stops early and leaves
			// sorted false.
			if (updateTask.isCancelled())
				return;
			layoutPending = true;

			// Nearest stations are placed first and so claim their preferred spots. The y of each
			// comes from its distance.
			Collections.sort(items, distanceComparator);
			if (updateTask.isCancelled())
				return;

			int count = items.size();
			boolean[][] occupied = new boolean[this.azimuthWidth][this.verticalRange];

			if (updateTask.isCancelled())
				return;

			for (int counter = 0; counter < count; counter++)
			{
				if (updateTask.isCancelled())
					return;
				StationItem item = (StationItem) items.get(counter);
				updateDistanceAndBearing(location, item);
				if (updateTask.isCancelled())
					return;
				placeItem(item, angleToX((float) item.getBearing()), distanceToY(item.getStation().getDistance()), occupied, false);
			}
			sorted = true;

			// Reversed after placement so buildItems adds the farthest views first.
			Collections.reverse(items);
		}
	}

	private int angleToX(float angle)
	{
		// Maps degrees onto the panorama width, minus one: 180 with width 11076 gives 5537. Angle
		// 0 maps to 0 exactly.
		return (int) (angle == 0 ? 0 : (angle % 360) / 360 * this.azimuthWidth - 1);
	}

	private int distanceToY(int distance)
	{
		// Scales linearly so that 2000 m reaches verticalRange - itemHeight. With a range of 960
		// and an item height of 120, 1000 m gives 419. The result is never below 0.
		return (int) Math.max(0, distance / (float) 2000 * (this.verticalRange - this.itemHeight) - 1);
	}

	private void updateDistanceAndBearing(Location location, StationItem item)
	{
		Location loc = new Location("self");
		// The coordinates are scaled by one million, as in onCreate. The distance is truncated to
		// whole metres and stored on the station itself.
		loc.setLatitude((float) item.getStation().getLatitude() / 1000000.0);
		loc.setLongitude((float) item.getStation().getLongitude() / 1000000.0);

		item.getStation().setDistance((int) location.distanceTo(loc));
		int b = (int) location.bearingTo(loc);
		// bearingTo yields -180..180, so -90 becomes 270 to match the 0..360 headings.
		item.setBearing(b < 0 ? b + 360 : b);
	}

	private void applyStyle(View view, LineStyle style, boolean entryPoint)
	{
		if (entryPoint)
		{
			// Entry point items get the entry point image, and every item gets its style's traffic
			// background.
			if (R.drawable.ar_item_entrypoint > 0)
				((ImageView) view.findViewById(R.id.image)).setImageResource(R.drawable.ar_item_entrypoint);
			else
				((ImageView) view.findViewById(R.id.image)).setImageDrawable(null);
		}
		((LinearLayout) view.findViewById(R.id.traffic)).setBackgroundResource(style.getTrafficBackground());
	}

	/**
	 * Claims a panorama spot for an item, searching sideways when horizontal is true and upward in
	 * each column otherwise. An item with no free spot is parked at (-1000, -1000).
	 */
	private void placeItem(StationItem item, int x, int y, boolean[][] occupied, boolean horizontal)
	{
		if (isFree(x, y, occupied))
		{
			markOccupied(x, y, occupied);
			item.setPosition(x, y);
		}
		else if (horizontal)
		{
			int orig = x;
			do
			{
				x++;
			}
			while (occupied[x % occupied.length][y] && x < occupied.length + orig);
			if (x < occupied.length + orig)
			{
				markOccupied(x % occupied.length, y, occupied);
				item.setPosition(x % occupied.length, y);
				return;
			}
		}
		else if (!horizontal)
		{
			int origx = x;
			int origy = y;
			do
			{
				// Tries higher rows in the same column first. When none fits, it moves one pixel
				// right and restarts from the original row. x may pass the panorama width, and
				// placeItems wraps it.
				y++;
				while (y < occupied[0].length && !isFree(x, y, occupied))
					y++;
				if (isFree(x, y, occupied))
				{
					markOccupied(x, y, occupied);
					item.setPosition(x, y);
					return;
				}
				x++;
				y = origy;
			}
			while (x < occupied.length + origx && !isFree(x, y, occupied));
			if (isFree(x, y, occupied))
			{
				markOccupied(x, y, occupied);
				item.setPosition(x, y);
				return;
			}
		}
		item.setPosition(-1000, -1000);
		return;
	}

	private void markOccupied(int x, int y, boolean[][] occupied)
	{
		// Marks an itemWidth by itemHeight block, wrapping x. y is not wrapped, because isFree has
		// already made sure the block ends inside the grid.
		int endx = x + itemWidth - 1;
		int endy = y + itemHeight - 1;
		for (int cx = x, length = occupied.length; cx <= endx; cx++)
		{
			int sx = cx % length;
			for (int cy = y; cy <= endy; cy++)
			{
				occupied[sx][cy] = true;
			}
		}
	}

	private boolean isFree(int x, int y, boolean[][] occupied)
	{
		// negative values so that horizontally inaccurate items and items often
		// move a bit, keep from colliding
		int endx = x + itemWidth * 3 / 4 + 1;
		int endy = y + itemHeight;
		int xLength = occupied.length;
		int yLength = occupied[0].length;
		for (int cx = Math.max(0, x - itemWidth * 3 / 4); cx <= endx; cx++)
		{
			int sx = cx % xLength;
			for (int cy = y; cy <= endy; cy++)
			{
				// Any row at or past the last one makes the spot unusable, which keeps every
				// marked block inside the array.
				if (cy >= yLength - 1)
					return false;
				if (occupied[sx][cy])
					return false;
			}
		}
		return true;
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		// Each provider callback repeats the request, which does nothing once a fix is known.
		requestLocations();
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		requestLocations();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		requestLocations();
	}

	protected void onItemClick(StationItem station, View view)
	{
		if (station != null)
		{
			// In station mode, clicking the pinned station unpins and clears it, and clicking any
			// other station pins that one. In entry point mode, clicking the chosen entry point
			// toggles it off.
			if (mode == 0)
				if (station == selected && !selectedExpanded)
					selectStation(null, false);
				else
					selectStation(station, false);
			else if (station == this.selectedEntryPoint)
				selectEntryPoint(null);
			else
				selectEntryPoint(station);
		}
	}

	private void selectEntryPoint(StationItem station)
	{
		if (selectedEntryPoint != null)
		{
			View view = selectedEntryPoint.getView();
			if (view != null)
				((TextView) view.findViewById(R.id.name)).setBackgroundResource(R.drawable.ar_item_bottom);
		}
		selectedEntryPoint = station;
		// With no entry point chosen, the station itself is highlighted and the instruction text
		// is shown.
		StationItem curSelected = station == null ? selected : station;
		View itemView = curSelected.getView();
		if (itemView != null)
		{
			TextView nameView = (TextView) itemView.findViewById(R.id.name);

			nameView.setBackgroundResource(R.drawable.ar_item_bottom_active);
		}

		// An entry point of 250 m shows 250 metres and 3 minutes.
		String text = curSelected == selected ? Texts.get("AR_ENTRYPOINTS_INSTRUCTION") : (curSelected.getStation().getDistance() + " " + Texts.get("AR_METERS") + " | " + walkMinutes(curSelected.getStation().getDistance()) + " " + Texts.get("AR_MINUTES"));
		epName.setText(curSelected.getStation().getName());
		epDist.setText(text);
	}

	private void selectStation(StationItem station, boolean details)
	{
		// Calls that ask for details, which come from auto-selection, are ignored while the user
		// has pinned a station.
		if (details && !this.selectedExpanded)
			return;

		if (this.selected != null)
		{
			View view = this.selected.getView();
			if (view != null)
			{
				TextView nameView = (TextView) view.findViewById(R.id.name);
				nameView.setBackgroundResource(R.drawable.ar_item_bottom);
				view.findViewById(R.id.toplayout).setPadding(0, 0, 0, 0);
				View selLine = view.findViewById(R.id.ar_selline);
				selLine.setVisibility(android.view.View.GONE);
				AbsoluteLayout.LayoutParams parameters = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
				// Resets the previous selection to wrap height at its current position, undoing
				// the stretch applied in placeItems.
				view.setLayoutParams(new AbsoluteLayout.LayoutParams(this.itemWidth, AbsoluteLayout.LayoutParams.WRAP_CONTENT, parameters.x, parameters.y));
				view.findViewById(R.id.toplayout).requestLayout();
			}
		}

		this.selected = station;

		if (station == null)
		{
			this.arrowLeft.setImageResource(R.drawable.ar_empty);
			this.arrowRight.setImageResource(R.drawable.ar_empty);
			this.infoContainer.setVisibility(android.view.View.VISIBLE);
			this.leftContainer.setVisibility(android.view.View.GONE);
			this.rightContainer.setVisibility(android.view.View.GONE);
			// Clearing the selection also unpins it, so auto-selection resumes.
			this.selectedExpanded = true;
		}
		else
		{
			// details is false for a click, which pins the station and highlights its name.
			this.selectedExpanded = details;

			View view = station.getView();

			if (view != null)
			{
				if (!this.selectedExpanded)
				{
					TextView nameView = (TextView) view.findViewById(R.id.name);
					nameView.setBackgroundResource(R.drawable.ar_item_bottom_active);
				}
				View selLine = view.findViewById(R.id.ar_selline);
				selLine.setVisibility(android.view.View.VISIBLE);
			}
			AbsoluteLayout.LayoutParams parameters = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
			parameters.height = this.stationsContainer.getHeight() - parameters.y;

			int meters = station.getStation().getDistance();
			// 1234 m shows as 1250 m with 14 walking minutes.
			String line = String.valueOf(roundToMultiple(meters, 50)) + " " + Texts.get("AR_METERS_ABBR") + " | " + walkMinutes(meters) + " " + Texts.get("AR_MINUTES_ABBR");
			String name = station.getStation().getName();
			if (station.getStation().getDetail() != null)
			{
				name += ", " + station.getStation().getDetail();
			}
			this.stationName.setText(name);
			this.stationDistance.setText(line);

			this.linesContainer.removeAllViews();
			String[] linesArray = station.getLines();
			if (linesArray != null)
			{
				int backgroundStyle = station.getLineStyle().getLabelBackground();
				// At most three line labels are shown, and ".." follows when there are more.
				for (int counter = 0, length = Math.min(3, linesArray.length); counter < length; counter++)
				{
					TextView lineLabel = new TextView(this);
					lineLabel.setText(linesArray[counter]);
					lineLabel.setBackgroundResource(backgroundStyle);
					lineLabel.setPadding(2, 2, 2, 2);
					lineLabel.setMinimumWidth(20);
					lineLabel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
					lineLabel.setTextColor(this.getResources().getColor(R.color.white));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 2, 0);
					lineLabel.setLayoutParams(params);
					this.linesContainer.addView(lineLabel, params);
				}
				if (linesArray.length > 3)
				{
					TextView moreText = new TextView(this);
					moreText.setText("..");
					moreText.setPadding(2, 2, 2, 2);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					moreText.setLayoutParams(params);
					this.linesContainer.addView(moreText, params);
				}
			}

			ArrayList journeys = station.getDepartures();
			// Departures already on the item go straight to the list. Otherwise the list is hidden
			// and loadEntryPoints starts a background task.
			if (journeys != null && journeys.size() >= 0)
			{
				DepartureAdapter adapter = new DepartureAdapter(this, journeys);
				this.departureList.setAdapter(adapter);
				this.departureList.setVisibility(android.view.View.VISIBLE);
				this.departureProgress.setVisibility(android.view.View.GONE);
			}
			else
			{
				departureList.setVisibility(android.view.View.GONE);
				this.loadEntryPoints(station);
			}
			if (station.getStation().getEntryPoints().size() > 0)
				this.entryPointsButton.setVisibility(android.view.View.VISIBLE);
			else
				this.entryPointsButton.setVisibility(android.view.View.GONE);

			this.infoContainer.setVisibility(android.view.View.GONE);
			this.leftContainer.setVisibility(android.view.View.VISIBLE);
			this.rightContainer.setVisibility(android.view.View.VISIBLE);
		}
	}

	static int walkMinutes(int meters)
	{
		// Allows 0.012 minutes per metre, about 83 m a minute, truncated: 500 m gives 6.
		return (int) (0.012 * meters);
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		float[] values = event.values;
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
		{
			// temporal filter over the recent headings
			float smoothed = values[0] % 360;
			float difference;
			if (headings != null)
			{
				// Shifts the history one slot and puts the newest reading at index 0.
				for (int counter = headings.length - 1; counter > 0; counter--)
					headings[counter] = headings[counter - 1];
				headings[0] = smoothed;
				float standardDev = 0;
				float averageDev = 0;
				float lowerBound = 0;
				float upperBound = 0;
				int counter2 = 0;
				// Adds up the differences to the newest reading, wrapping only those below -180,
				// until the spread between the lowest and highest difference exceeds 15 degrees.
				// An outlier therefore ends the average.
				while (counter2 < headings.length)
				{
					difference = headings[counter2] - smoothed;
					if (difference < -180)
						difference += 360;
					lowerBound = Math.min(lowerBound, difference);
					upperBound = Math.max(upperBound, difference);
					standardDev = upperBound + Math.abs(lowerBound);
					if (standardDev > 15)
					{
						counter2++;
						break;
					}

					averageDev += difference;
					counter2++;
				}

				// The newest entry contributes zero, and the divisor is one less than the entries
				// visited, with a minimum of 1.
				averageDev = averageDev / Math.max(1, counter2 - 1);

				smoothed += averageDev;
			}
			else
			{
				// The first event fills the whole history with its own reading, so smoothing
				// starts out neutral.
				headings = new float[10];
				for (int counter = 0; counter < headings.length; counter++)
					headings[counter] = smoothed;
			}

			// Adds the landscape shift: a raw 300 becomes 30. A change only counts when it exceeds
			// 1 degree.
			smoothed = (smoothed + 90) % 360;
			if (smoothed < 0)
				smoothed += 360;
			if (Math.abs(smoothed - heading) > 1)
			{
				heading = smoothed;
				headingChanged = true;
			}
		}
		else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{
			float z = values[2];
			// Eigentlicher X, Beschleunigung nach links / rechts in m/s^2
			float x = values[0];

			double angle = 0;

			if (z != 0)
			{
				// atan returns -90..90 degrees, which is then moved by 90 toward zero: x 9.66 with
				// z -2.59 gives -75 and then an inclination of 15.
				angle = Math.atan(x / z);
			}
			else if (x < 0)
				angle = HALF_PI;
			else if (x >= 0)
				angle = 3 * HALF_PI;
			angle = Math.toDegrees(angle);

			if (angle < 0)
				angle = angle + 90;
			else
				angle = angle - 90;

			// Changes of 3 degrees or less are ignored to keep the labels from jittering.
			if (Math.abs(angle - inclination) > 3)
			{
				inclination = angle;
				inclinationChanged = true;
			}
		}
	}

	public static long elapsedSince(long since)
	{
		return Calendar.getInstance().getTimeInMillis() - since;
	}

	public static String formatDuration(long duration)
	{
		// Below an hour it shows whole minutes, below a day ">N" hours (90 minutes gives ">1"),
		// and otherwise ">24" hours.
		if (duration < 60 * 60 * 1000)
			return String.valueOf((int) (duration / (60 * 1000))) + " " + Texts.get("AR_MINUTES_ABBR");
		else if (duration < 24 * 60 * 60 * 1000)
			return ">" + String.valueOf((int) (duration / (60 * 60 * 1000))) + " " + Texts.get("AR_HOURS_ABBR");
		else
			return ">24 " + Texts.get("AR_HOURS_ABBR");
	}

	public static int roundToMultiple(int value, int multiple)
	{
		int remainder = value % multiple;
		// Rounds to the nearest multiple, with halves going up: 1234 gives 1250 and 1220 gives
		// 1200.
		return remainder < multiple / 2 ? value - remainder : value - remainder + multiple;
	}

	private void loadEntryPoints(StationItem station)
	{
		// Only the newest request runs, because the previous task is cancelled first.
		if (entryPointTask != null)
			entryPointTask.cancel(true);
		entryPointTask = new EntryPointTask(this, station);
		entryPointTask.execute();
	}

	final void startUpdate()
	{
		// A call while an update task is running is dropped, not queued.
		if (updateTask == null || updateTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			updateTask = new UpdateTask(this);
			updateTask.execute();
		}
	}

	private void startLocationTask(Location location)
	{
		// Resets to station mode and an empty list, so refreshView waits until the new task has
		// filled and placed items.
		setMode(0);
		items.clear();
		layoutPending = true;
		if (locationTask != null)
		{
			locationTask.cancel(true);
		}
		locationTask = new LocationTask(this);
		locationTask.execute(location);
	}
}
