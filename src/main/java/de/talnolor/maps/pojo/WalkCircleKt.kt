/*
 * Works out a walk circle's radius in meters. A nonzero meter radius is used as it is; otherwise
 * the minute radius is scaled by the configured walking speed.
 */
@file:JvmName("WalkCircleKt")

package de.talnolor.maps.pojo

import talnolor.AppConfig as SettingsStore

fun WalkCircle.calculateRadius(): Float = if (meterRadius == 0f) {
    minutesToMeter(minuteRadius)
} else {
    meterRadius
}
private fun minutesToMeter(minuteRadius: Float): Float {
    // Walking speed in km/h, 3 if missing or not a number
    val walkMeterPerMinute = (SettingsStore.instance.optionStore.getOrDefault("MAP_WALK_CIRCLE_CONVERSION_WALK_SPEED", null) ?: "")
        .runCatching { toFloat() }
        .getOrDefault(3f) * 1000/60
    // With the default 3 km/h the speed is 3 * 1000 / 60 = 50 m/min, so a 10-minute radius gives
    // 500 m.
    return walkMeterPerMinute * minuteRadius
}
