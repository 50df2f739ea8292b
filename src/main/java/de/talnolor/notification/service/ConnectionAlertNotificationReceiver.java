/*
 * Resolves the alert type named in the intent extra and hands context and intent to the handler
 * AlertHandlers returns for that type. A missing extra and an unknown name both fall back to
 * AlertType.DEFAULT. The snooze receiver reschedules its alarms to this receiver, which is why the
 * original extras must survive.
 */
package de.talnolor.notification.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.talnolor.notification.model.AlertType;

public class ConnectionAlertNotificationReceiver extends BroadcastReceiver {
    public ConnectionAlertNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AlertType alertType;
        String deliveredAlertTypeString = intent.getStringExtra("de.talnolor.android.notification.extra.ALERT_TYPE");
        // A missing extra selects the default handler directly; valueOf needs the exact,
        // case-sensitive enum constant name.
        if (deliveredAlertTypeString == null) {
            alertType = AlertType.DEFAULT;
        } else {
            try {
                alertType = AlertType.valueOf(deliveredAlertTypeString);
            } catch (IllegalArgumentException ex) {
                /*If delivered alert type string does not correspond to any alert type defined in AlertType, default will be selected.*/
                alertType = AlertType.DEFAULT;
            }
        }
        AlertHandlers.forType(alertType).handle(context, intent);
    }


}
