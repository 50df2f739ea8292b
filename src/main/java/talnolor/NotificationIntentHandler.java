package talnolor;

import android.content.Context;
import android.content.Intent;

/**
 * Handles an alert intent delivered to a broadcast receiver.
 */
public interface NotificationIntentHandler {
    void handle(Context context, Intent intent);
}
