/*
 * Turns a push intent into a posted system notification. The title, text, optional long text,
 * optional reconstruction key and id all come from the intent's extras. They are applied to a
 * NotificationBuilder on the standard channel, and the result is posted through
 * NotificationManager under that id. A long text switches to an expanded style, and a key adds a
 * tap action that opens TalnolorApp.
 */
package talnolor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import de.talnolor.main.TalnolorApp;
import de.talnolor.spf.R;
import de.talnolor.utils.InterappUtils;

public final class PushNotificationReceiver implements NotificationHandler {

	@Override
	public final void onReceive(Context context, Intent intent) {
		NotificationBuilder builder = new NotificationBuilder(context, "de.talnolor.android.basis.notification.standardchannel");
		builder.notification.icon = R.drawable.haf_push_info_icon;
		builder.setDefaults(Notification.DEFAULT_ALL);
		// The intent must carry extras; a null bundle throws here before anything is shown.
		builder.setTitle(intent.getExtras().getString("de.talnolor.android.notification.extra.TITLE"));
		builder.setText(intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT"));
		builder.category = "alarm";
		builder.priority = 2;
		builder.setFlag(16, true);

		String longText = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT_LONG");
		if (longText != null) {
			ExpandedTextStyle style = new ExpandedTextStyle();
			style.bigText = NotificationBuilder.limitLength(longText);
			builder.setStyle(style);
		}
		String reconKey = intent.getExtras().getString("de.talnolor.android.notification.extra.RECONKEY");
		if (reconKey != null) {
			Intent resultIntent = new Intent(Intent.ACTION_VIEW, InterappUtils.createInterAppUriForReconstruction(context, reconKey));
			resultIntent.setClass(context, TalnolorApp.class);
			// FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, and
			// FLAG_IMMUTABLE keeps the receiving side from changing it.
			PendingIntent resultPending = PendingIntent.getActivity(context, 0, resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			builder.contentIntent = resultPending;
		}

		// A missing id reads as 0, and posting with an id already on screen replaces that
		// notification.
		int id = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");

		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.notify(id, builder.build());
	}
}
