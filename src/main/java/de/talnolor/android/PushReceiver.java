/*
 * Turns push messages and registration events into status-bar notifications. Each notifying
 * handler first opens the "config" resource into Talnolor.config and loads AppResources if needed,
 * so texts are available even when nothing else has loaded them. For a message the subscription id
 * "sid" picks the path: an unknown id sends PushServer a details request with a no-op callback,
 * and a known one posts a notification that reopens Talnolor with the message's extras.
 * Registration errors post a notification pointing to the matching settings screen, and a new key
 * goes to PushServer.updateKey.
 */
package de.talnolor.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.google.android.c2dm.b;

import de.talnolor.android.pkp.R;
import de.talnolor.core.AndroidContext;
import de.talnolor.core.AppResources;
import de.talnolor.main.Talnolor;
import de.talnolor.main.PushListener;
import de.talnolor.main.PushSubscriptions;
import de.talnolor.main.RequestException;

public class PushReceiver extends b implements PushListener
{
  @Override
  protected void a(Context context, Intent intent)
  {
    if (Talnolor.config == null)
      Talnolor.config = AppResources.open(new AndroidContext(context), "config");
    
    if (!AppResources.isLoaded())
      AppResources.load(new AndroidContext(this));
    
    // pruefen, ob SID schon bekannt ist
    String sid = (String)intent.getStringExtra("sid");
    if (!PushSubscriptions.isKnown(new AndroidContext(this), sid))
    {
      // wenn nicht --> bei Talnolor Details anfordern
      try
      {
        // A null or non-numeric sid makes parseInt throw NumberFormatException, which this catch
        // does not handle; only RequestException is ignored.
        PushServer.requestDetails(this, new RequestCallbackAdapter(), Integer.parseInt(sid));
      }
      catch (RequestException ex)
      {}
    }
    else 
    {
      PushSubscriptions.remember(sid);
      
      long when = System.currentTimeMillis();
      String title = AppResources.getText("PUSH_NOTI_TITLE");
      String origin = (String)intent.getStringExtra("origin");
      String destination = (String)intent.getStringExtra("destination");
      // The sid is both the notification id and the PendingIntent request code, so a new message
      // for the same subscription replaces its earlier notification instead of adding another.
      int notificationId = Integer.parseInt((String)intent.getStringExtra("sid"));
      // The format receives origin as its first argument and destination as its second.
      String message = String.format(AppResources.getText("PUSH_NOTI_TEXT"), origin, destination);
  
      Intent notificationIntent = new Intent(this, Talnolor.class);
      notificationIntent.setAction("de.talnolor.android.PUSH_NOTIFICATION");
      // Every push extra is copied so Talnolor can read them when launched with the
      // PUSH_NOTIFICATION action.
      notificationIntent.putExtras(intent.getExtras());
      PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      
      Notification notification = new Notification(R.drawable.push_info_icon, message, when);
      // Auto-cancel removes the notification when tapped, and the defaults add the system light,
      // sound and vibration.
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
      notification.defaults |= Notification.DEFAULT_LIGHTS;
      notification.defaults |= Notification.DEFAULT_SOUND;
      notification.defaults |= Notification.DEFAULT_VIBRATE;
  
      notification.setLatestEventInfo(context, title, message, contentIntent);
      
      NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.notify(notificationId, notification);
    }
  }

  @Override
  protected void a(Context context, String errcode)
  {
    CharSequence contentTitle;
    CharSequence contentText;
    CharSequence noticeTitle;
    
    if (Talnolor.config == null)
      Talnolor.config = AppResources.open(new AndroidContext(context), "config");

    if (!AppResources.isLoaded())
      AppResources.load(new AndroidContext(this));

    Intent notificationIntent = new Intent(context, Talnolor.class);
    notificationIntent.setAction(Intent.ACTION_MAIN);
    if (errcode.equals("ACCOUNT_MISSING"))
    {
      noticeTitle = AppResources.getText("PUSH_REG_ERROR_TITLE");
      contentTitle = AppResources.getText("PUSH_REG_ERROR_TITLE");
      contentText = AppResources.getText("PUSH_REG_ERROR_ACCOUNT");
      // Replacing the intent drops the Talnolor target, so tapping opens the system add-account
      // screen instead of the app.
      notificationIntent = new Intent();
      notificationIntent.setAction(Settings.ACTION_ADD_ACCOUNT);
    }
    else if (errcode.equals("AUTHENTICATION_FAILED"))
    {
      noticeTitle = AppResources.getText("PUSH_REG_ERROR_TITLE");
      contentTitle = AppResources.getText("PUSH_REG_ERROR_TITLE");
      contentText = AppResources.getText("PUSH_REG_ERROR_PASSWORD");
      notificationIntent = new Intent();
      notificationIntent.setAction(Settings.ACTION_SYNC_SETTINGS);      
    }
    else if (errcode.equals("TOO_MANY_REGISTRATIONS"))
    {
      noticeTitle = AppResources.getText("PUSH_REG_ERROR_TITLE");
      contentTitle = AppResources.getText("PUSH_REG_ERROR_TITLE");
      contentText = AppResources.getText("PUSH_REG_ERROR_MANY");
      notificationIntent = new Intent();
      notificationIntent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
    }
    else if (errcode.equals("PHONE_REGISTRATION_ERROR"))
    {
      noticeTitle = AppResources.getText("PUSH_REG_ERROR_TITLE");
      contentTitle = AppResources.getText("PUSH_REG_ERROR_TITLE");
      // This case keeps the ACTION_MAIN intent, so tapping opens Talnolor.
      contentText = AppResources.getText("PUSH_REG_ERROR_PHONE");
    }
    else
    {
    	// Unrecognized codes get fixed German texts instead of AppResources texts.
    	noticeTitle = "Standard-Message";
    	contentText = "Push nicht eingerichtet.";
    	contentTitle = "Allgemeiner Fehler";
    }

    // Request code 0 and notification id 0 are constant, so each new error notification replaces
    // the previous one; its time field is 0.
    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
    Notification notification = new Notification(R.drawable.push_info_icon, noticeTitle, 0);
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(0, notification);
  }
  
  @Override
  protected void b(Context context, String key)
  {
    // The receiver passes itself as the PushListener, whose onUsername and onOperation do nothing.
    if (PushServer.updateKey(this, this, key))
      Log.i("Talnolor Push", "keydaten aktualisiert");
    else
      Log.e("Talnolor Push", "keyupdate fehlgeschlagen");
  }

  @Override
  public void onUsername(String username)
  {
  }

  @Override
  protected void a(Context context)
  {
    Log.i("Talnolor Push", "unregistered");
  }

  @Override
  public void onOperation(int opno)
  {
  }
}
