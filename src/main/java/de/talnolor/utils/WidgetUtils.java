package de.talnolor.utils;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import talnolor.ForegroundNotification;

public class WidgetUtils {

    /**
     * Returns the width of the widget in pixel
     *
     * @param context    of the widget
     * @param aWidgetId  of the widget
     *
     * @return width of the widget in pixel
     */
    public static int getAppWidgetWidthInPixel(Context context, int aWidgetId) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        Bundle extras = appWidgetManager.getAppWidgetOptions(aWidgetId);

        int configuration = context.getResources().getConfiguration().orientation;
        // In portrait, min width and max height are used. In landscape, max width and min height
        // are used. The values are in dp and are converted to pixels.
        String widthKey = configuration == Configuration.ORIENTATION_PORTRAIT
                ? AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH
                : AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH;

        // A missing key gives 0, so the result is 0 px.
        int dpWidth = extras.getInt(widthKey);

        return AppUtils.dpToPx(context, dpWidth);
    }

    /**
     * Returns the height of the widget in pixel
     *
     * @param context    of the widget
     * @param aWidgetId  of the widget
     *
     * @return height of the widget in pixel
     */
    public static int getAppWidgetHeightInPixel(Context context, int aWidgetId) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        Bundle extras = appWidgetManager.getAppWidgetOptions(aWidgetId);

        int configuration = context.getResources().getConfiguration().orientation;
        String heightKey = configuration == Configuration.ORIENTATION_PORTRAIT
                ? AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT
                : AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT;


        int dpHeight = extras.getInt(heightKey);

        return AppUtils.dpToPx(context, dpHeight);
    }

    /**
     * Ein Foreground-Service ist nötig, wenn trackLocation = true ist, oder bei regelmäßiger
     * Aktualisierung, wenn der Datensparmodus aktiv ist.
     */
    public static boolean isForegroundServiceNecessary(Context context, boolean regularly, boolean trackLocation) {
        // Location tracking always needs a foreground service. Regular updates need one only when
        // data saver is on.
        return trackLocation || (regularly && AppUtils.isDataSaverEnabled(context));
    }

    public static void startForeground(Service serviceContext) {
        serviceContext.startForeground(ForegroundNotification.getNotificationId(), ForegroundNotification.createNotification(serviceContext));
    }
}
