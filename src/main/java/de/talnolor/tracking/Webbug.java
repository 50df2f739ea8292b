/*
 * Holds the app-wide list of usage trackers and passes each tracking call on to all of them.
 * tryEnableTracking builds the list from two parallel string-array resources, one of tracker types
 * and one of mapping XML names, and wraps each tracker with a mapping built by
 * TrackingMappingLoader. The track methods wrap their arguments in a Consumer and hand it to
 * forEachTracker, which starts each tracker's session on the first dispatch after enabling.
 * disableTracking ends those sessions and drops the list, and until a list exists the track calls
 * do nothing. Every method here except toMap and forEachTracker is static synchronized, so these
 * methods serialize on the class lock.
 */
package de.talnolor.tracking;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import de.talnolor.app.AppPreferences;
import de.talnolor.common.R;

import talnolor.CategoryEventAction;
import talnolor.DialogActionConsumer;
import talnolor.EventDispatchConsumer;
import talnolor.FirebaseTrackerBase;
import talnolor.MappedFirebaseTracker;
import talnolor.MappedUsageTracker;
import talnolor.ScreenAction;
import talnolor.SimpleEventAction;
import talnolor.Tracker;
import talnolor.TrackingMappingLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class Webbug {
	/**
	 * Values are distinct powers of two, so they can be combined with bitwise OR and tested with
	 * AND.
	 */
	public static final int ACTION_ADD = 1;
	public static final int ACTION_EDIT = 2;
	public static final int ACTION_DELETE = 4;

	/**
	 * Null while tracking is disabled; otherwise it is the list built by tryEnableTracking,
	 * holding Tracker instances that are cast on use.
	 */
	public static ArrayList trackers;
	/**
	 * Whether forEachTracker has already started sessions for the current list; disableTracking
	 * resets it.
	 */
	public static boolean sessionStarted;

	/**
	 * A null array gives an empty map and null pairs are skipped; for duplicate keys the later
	 * pair wins because put overwrites, e.g. (a,1),(a,2) yields {a=2}.
	 */
	public static HashMap toMap(KeyValue... keyValues) {
		HashMap map = new HashMap();
		if (keyValues != null) {
			for (KeyValue item : keyValues) {
				if (item != null) {
					map.put(item.key, item.value);
				}
			}
		}
		return map;
	}

	public static void forEachTracker(Consumer<Tracker> call) {
		// Reads the field once, so the loop works on one list even if the field is reassigned
		// meanwhile.
		final ArrayList trackers1 = trackers;
		if (trackers1 != null) {
			for (Object trackerBase : trackers1) {
				Tracker tracker = (Tracker) trackerBase;
				// On the first dispatch after enabling, each tracker gets startSession right
				// before its first action.
				if (!sessionStarted) tracker.startSession();
				call.accept(tracker);
			}
			// Set after the loop, so even an empty list counts as started and later calls skip
			// startSession.
			sessionStarted = true;
		}
	}

	public static synchronized void disableTracking() {
		ArrayList trackers1 = trackers;
		// With no list this does nothing, so a second call in a row has no effect.
		if (trackers1 != null) {
			for (Object trackerBase : trackers1) {
				Tracker t = (Tracker) trackerBase;
				t.endSession();
			}
			// Clearing both fields lets tryEnableTracking build a new list, and the next dispatch
			// starts sessions again.
			trackers = null;
			sessionStarted = false;
		}
	}


	public static synchronized void trackEvent(final String action, final KeyValue... keyValues)  {
		// Each track method only wraps its arguments in a Consumer that forEachTracker applies to
		// each tracker in turn.
		forEachTracker(new SimpleEventAction(action, keyValues));
	}


	public static synchronized void trackEvent(final String category, final String action, final KeyValue... keyValues) {
		forEachTracker(new CategoryEventAction(category, action, keyValues));
	}

	public static synchronized void trackExternalEvent(final String category, final String action,
			final Map<String, String> parameters) {
		// Takes a ready-made map instead of KeyValue pairs.
		forEachTracker(new EventDispatchConsumer(category, action, parameters));
	}

	public static synchronized void trackExternalScreen(final Activity activity, final String screenTitle,
			final String screenName, final Map<String, String> parameters) {
		forEachTracker(new DialogActionConsumer(activity, screenTitle, screenName, parameters));
	}

	public static synchronized void trackScreen(final Activity activity, final String screenName,
			final KeyValue... keyValues) {
		forEachTracker(new ScreenAction(activity, screenName, keyValues));
	}

	/**
	 * Does nothing if tracking is disabled or trackers already exist, so repeated calls do not
	 * create duplicate trackers. This method is synchronized, like disableTracking and the
	 * track methods.
	 */
	public static synchronized void tryEnableTracking(Context ctx){
		if (AppPreferences.getInstance().isTrackingEnabled() && trackers == null) {

			ArrayList forNewTrackers = new ArrayList();
			// This one map is passed to every createMapping call below, so all mappings built in
			// this run share it.
			HashMap<String, String> allParams = new HashMap<String, String>();
			String[] configuredTrackers = ctx.getResources().getStringArray(R.array.haf_configured_trackers);
			String[] trackingMappings = ctx.getResources().getStringArray(R.array.haf_tracking_mapping);

			// A length mismatch skips every tracker, but the empty list is still stored below, so
			// tracking counts as enabled with nothing to dispatch to until disableTracking resets
			// it.
			if (configuredTrackers.length != trackingMappings.length) {
				Log.e("TRACKING", "Mismatch: No. of configured trackers != no. of mapping configs! No trackers initialized!");
			} else {
				// The external, Adjust and Firebase counters only limit those types to one
				// instance each. The Piwik, HTTP, Google and AT Internet counters index their
				// per-type resource arrays, so the second "piwik" entry reads index 1 of the Piwik
				// URL and ID arrays.
				int numExternal = 0;
				int numAdjust = 0;
				int numPiwik = 0;
				int numHttp = 0;
				int numGA = 0;
				int numAT = 0;
				int numFirebase = 0;

				for (int i = 0; i < configuredTrackers.length; i++) {
					String mType = configuredTrackers[i];
					String mapping = trackingMappings[i];
					// A null or empty mapping name skips only this tracker; the loop goes on with
					// the rest.
					if (mapping == null || "".equals(mapping)) {
						Log.e("TRACKING", "No mapping file specified for tracker " + mType + "[" + i + "]");
					} else {
						// getIdentifier returns 0 when no XML resource of that name exists in the
						// app package.
						int mappingId = ctx.getResources().getIdentifier(mapping, "xml", ctx.getPackageName());
						if (mappingId == 0) {
							Log.e("TRACKING", "No such mapping file: " + mapping +".xml for tracker: "+mType+"["+i+"]");
						} else {
							switch (mType) {
								case "external":
									// The post-increment compares the old count: the first entry
									// sees 0 and is added, and any later one sees 1 or more and is
									// only logged.
									if (numExternal++ < 1) {
										forNewTrackers.add(new MappedUsageTracker(
												ExternalUsageTracker.getInstance(),
												TrackingMappingLoader.createMapping(allParams, ctx, mappingId)));
									} else {
										Log.e("TRACKING", "Only one ExternalTracker instance allowed");
									}
									break;
								case "adjust":
									if (numAdjust++ < 1) {
										try {
											// The class is loaded by name through reflection, so a
											// build without it ends in the catch, logs, and
											// carries on without Adjust.
											UsageTracker t = Class.forName("de.talnolor.tracking.AdjustTracker").
													asSubclass(UsageTracker.class).
													getConstructor(Context.class, String.class, boolean.class).
													newInstance(ctx, ctx.getString(R.string.haf_adjust_tracker_token),
															ctx.getResources().getBoolean(R.bool.haf_adjust_tracker_test_environment));
											forNewTrackers.add(new MappedUsageTracker(t,
													TrackingMappingLoader.createMapping(allParams, ctx, mappingId)));
										} catch (Exception e) {
											Log.e("TRACKING", "No valid tracking library for Adjust", e);
										}
									} else {
										Log.e("TRACKING", "Only one AdjustTracker instance allowed");
									}
									break;
								case "piwik":
									try {
										// An index past the end of either array lands in the
										// ArrayIndexOutOfBoundsException branch.
										String url = ctx.getResources().getStringArray(R.array.haf_piwik_urls)[numPiwik];
										int siteId = ctx.getResources().getIntArray(R.array.haf_piwik_ids)[numPiwik];
										UsageTracker t = Class.forName("de.talnolor.tracking.PiwikUsageTracker").
												asSubclass(UsageTracker.class).
												getConstructor(Context.class, String.class, int.class).
												newInstance(ctx, url, siteId);
										forNewTrackers.add(new MappedUsageTracker(t,
												TrackingMappingLoader.createMapping(allParams, ctx, mappingId)));
									} catch (ArrayIndexOutOfBoundsException e) {
										Log.e("TRACKING", "No URL or Site ID specified for Piwik Tracker [" +numPiwik+ "]", e);
									} catch (Exception e) {
										Log.e("TRACKING", "No valid tracking library for Piwik", e);
									}
									// Incremented even when creation failed, so the index stays
									// equal to this entry's position among the piwik entries.
									numPiwik++;
									break;
                                case "http":
                                    try {
                                        String url = ctx.getResources().getStringArray(R.array.haf_http_tracker_urls)[numHttp];
                                        // HttpUsageTracker is referenced directly, so only a
                                        // missing URL is caught here.
                                        forNewTrackers.add(new MappedUsageTracker(
                                                new HttpUsageTracker(ctx, url),
                                                TrackingMappingLoader.createMapping(allParams, ctx, mappingId)));
                                    } catch (ArrayIndexOutOfBoundsException e) {
                                        Log.e("TRACKING", "No URL specified for http Tracker [" +numHttp+ "]", e);
                                    }
                                    numHttp++;
                                    break;
								case "google":
									try {
										String gaID = ctx.getResources().getStringArray(R.array.haf_google_analytics_ids)[numGA];
										UsageTracker t = Class.forName("de.talnolor.tracking.GoogleAnalyticsUsageTracker").
												asSubclass(UsageTracker.class).
												getConstructor(Context.class, String.class).
												newInstance(ctx, gaID);
										forNewTrackers.add(new MappedUsageTracker(t,
												TrackingMappingLoader.createMapping(allParams, ctx, mappingId)));
									} catch (ArrayIndexOutOfBoundsException e) {
										Log.e("TRACKING", "No tracking ID specified for GA Tracker [" +numGA+ "]", e);
									} catch (Exception e) {
										Log.e("TRACKING", "No valid tracking library for Google Analytics", e);
									}
									numGA++;
									break;
								case "atinternet":
									try {
										String atConfig = ctx.getResources().getStringArray(R.array.haf_atinternet_tracker_configs)[numAT];
										// numAT is also passed to the constructor; newInstance
										// boxes it to Integer, which matches the reflected
										// signature.
										UsageTracker t = Class.forName("de.talnolor.tracking.ATUsageTracker").
												asSubclass(UsageTracker.class).
												getConstructor(Context.class, String.class, Integer.class).
												newInstance(ctx, atConfig, numAT);
										forNewTrackers.add(new MappedUsageTracker(t,
												TrackingMappingLoader.createMapping(allParams, ctx, mappingId)));
									} catch (ArrayIndexOutOfBoundsException e) {
										Log.e("TRACKING", "No tracking config specified for ATInternet Tracker [" +numAT+ "]", e);
									} catch (Exception e) {
										Log.e("TRACKING", "No valid tracking library for ATInternet", e);
									}
									numAT++;
									break;
								case "simple":
									// No resource lookup and no counter, so any number of simple
									// trackers may be configured.
									forNewTrackers.add(new MappedUsageTracker(new SimpleUsageTracker(), TrackingMappingLoader.createMapping(allParams, ctx, mappingId)));
									break;
								case "firebase":
									if (numFirebase++ < 1) {
										try {
											FirebaseTrackerBase t = Class.forName("de.talnolor.tracking.FirebaseTracker").
													asSubclass(FirebaseTrackerBase.class).
													getConstructor(Context.class).
													newInstance(ctx);
											// Wrapped in MappedFirebaseTracker rather than
											// MappedUsageTracker, because the loaded class is a
											// FirebaseTrackerBase.
											forNewTrackers.add(new MappedFirebaseTracker(t, TrackingMappingLoader.createMapping(allParams, ctx, mappingId)));
										} catch (Exception e) {
											Log.e("TRACKING", "No valid tracking library for Firebase Analytics", e);
										}
									} else {
										Log.e("TRACKING", "Only one FirebaseTracker instance allowed");
									}
									break;
								default:
									// Unknown types are logged and skipped, and the remaining
									// entries are still processed.
									Log.e("TRACKING", "Unknown tracker type: " + mType);
							}

						}
					}
				}
			}

			trackers = forNewTrackers;
			// Runs after the list is stored, and removes each shared preferences file named in
			// TrackingMappingLoader.preferenceNames.
			for (String pref : TrackingMappingLoader.preferenceNames) {
				ctx.deleteSharedPreferences(pref);
			}
		}
	}

	/**
	 * Key and value pair for the varargs track methods; the fields are public and mutable, and
	 * toMap copies them into a map.
	 */
	public static final class KeyValue {
		public KeyValue(String key, String val){
			this.key = key;
			this.value = val;
		}
		public String key, value;
	}


}
