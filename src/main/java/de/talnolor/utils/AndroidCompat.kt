/*
 * Schedules an idle-tolerant alarm through AlarmManagerCompat, picking the exact or inexact
 * variant by OS version and whether exact alarms are permitted.
 */
@file:JvmName("AndroidCompat")

package de.talnolor.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.os.Build

import androidx.core.app.AlarmManagerCompat as AlarmCompat

/**
 * Set alarm, use setExactAndAllowedWhileIdle only if permitted or setAndAllowedWhileIdle otherwise.
 */
fun AlarmManager.trySetExactAndAllowWhileIdle(
    type: Int,
    triggerAtMillis: Long,
    operation: PendingIntent
) {
    // canScheduleExactAlarms exists only from Android 12 (API 31); on older versions the exact
    // variant is always used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !canScheduleExactAlarms()) {
        AlarmCompat.setAndAllowWhileIdle(this, type, triggerAtMillis, operation)
    } else {
        AlarmCompat.setExactAndAllowWhileIdle(this, type, triggerAtMillis, operation)
    }
}
