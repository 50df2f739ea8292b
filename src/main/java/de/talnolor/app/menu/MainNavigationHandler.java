/*
 * Turns a menu tag into navigation. performNavigation logs a menu-item-pressed tracking event
 * whose type is mapped from the tag, then showStack starts the activity class named in the intent
 * and passes the tag as EXTRA_STACK. performNavigationReset reaches the same showStack without the
 * tracking event. Every intent is built and started from the activity given to the constructor.
 */
package de.talnolor.app.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import de.talnolor.tracking.Webbug;

import talnolor.AppSettings;

public class MainNavigationHandler implements NavigationHandler {

    public static final String EXTRA_STACK = "EXTRA_STACK";
    public static final String EXTRA_DISABLE_STACK_RESET = "EXTRA_DISABLE_STACK_RESET";
    public static final String ACTION_SHOW_STACK = "ACTION_SHOW_STACK";

    /**
     * Supplies the package for the explicit intent and is the activity that starts it and
     * overrides its transition.
     */
    public final Activity activity;

    public MainNavigationHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the user to the given stack.
     *
     * @param stack The stack this NavigationHandler should open.
     */
    public final void showStack(String stack) {
        // Explicit intent by class name. CLEAR_TOP brings an existing instance of that activity in
        // the task to the front and closes the activities above it, so no new copy is stacked.
        // EXTRA_DISABLE_STACK_RESET is always sent as false from here.
        Intent intent = new Intent()
                .setClassName(activity, "de.talnolor.main.TalnolorApp")
                .setAction(ACTION_SHOW_STACK)
                .putExtra(EXTRA_STACK, stack)
                .putExtra(EXTRA_DISABLE_STACK_RESET, false)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        // Zero enter and exit animations work together with FLAG_ACTIVITY_NO_ANIMATION, so the
        // switch shows no transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean performNavigation(Context context, String tag) {
        // A null tag returns before tracking and opens nothing.
        if (tag == null) {
            return false;
        }

        // analytics tracking
        String type;
        // Maps the menu tag to the tracking type. Most tags map to themselves, and a few are
        // renamed: push becomes pushcenter and saved_connections becomes mytrips. An unknown tag
        // leaves type null, but the event is still tracked and the stack still opened.
        switch (tag) {
            case "connection":
                // The connection entry reports mapplanner when the MAP_PLANNER setting is true,
                // and tripplanner otherwise, including when the setting is unset.
                type = AppSettings.instance.getBoolean("MAP_PLANNER", false) ? "mapplanner" : "tripplanner";
                break;
            case "departure":
                type = "stationboard";
                break;
            case "home":
                type = "homescreen";
                break;
            case "trainsearch":
                type = "trainsearch";
                break;
            case "tutorial":
                type = "tutorial";
                break;
            case "ontime":
                type = "ontime";
                break;
            case "info":
                type = "info";
                break;
            case "news":
                type = "news";
                break;
            case "faq":
                type = "faq";
                break;
            case "privacy":
                type = "privacy";
                break;
            case "settings":
                type = "settings";
                break;
            case "ticket_shop":
                type = "ticketshop";
                break;
            case "saved_connections":
                type = "mytrips";
                break;
            case "livemap":
                type = "livemap";
                break;
            case "networkmaps":
                type = "networkmaps";
                break;
            case "mobilitymap":
                type = "mobilitymap";
                break;
            case "events":
                type = "events";
                break;
            case "construction":
                type = "construction";
                break;
            case "push":
                type = "pushcenter";
                break;
            default:
                type = null;
                break;
        }
        Webbug.trackEvent("menu-item-pressed", new Webbug.KeyValue("type", type));

        showStack(tag);
        // Returns false on every path, also after navigating.
        return false;
    }

    /**
     * Used on reselection: opens the stack again with the same intent but sends no tracking event.
     */
    public void performNavigationReset(String tag) {
        showStack(tag);
    }
}
