package de.talnolor.android;

import android.app.IntentService;
import android.content.Intent;

import de.talnolor.widget.WidgetUpdateTask;

/**
 * Widget service that executes update tasks.
 */
public class WidgetService extends IntentService {
	
	public WidgetService() {
		super("Widget");
		
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		// The extra may hold a subset of widget ids.
		int[] appWidgetIds = intent.getIntArrayExtra("appWidgetId");
		
		// no widget ids given: update all widgets
		if (appWidgetIds == null) {
			appWidgetIds = TalnolorWidgetProvider.getAppWidgetIds(this);
		}
		
		WidgetUpdateTask task = new WidgetUpdateTask(this, appWidgetIds);
		// Runs synchronously on the IntentService worker thread, so it can block without stalling
		// the UI.
		task.run();
	}
}
