package de.talnolor.utils.userid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id of this installation, as the cloud server knows the device.
 */
public final class UserIdHelper {

    private UserIdHelper() {
    }

    /**
     * The stored device id; without one, a new random id is made and stored when {@code create} is set,
     * otherwise null is returned.
     */
    public static synchronized String getDeviceID(Context context, boolean create) {
        SharedPreferences prefs = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null && create) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
