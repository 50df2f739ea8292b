/*
 * Converts epoch milliseconds to a ZonedDateTime in the system default time zone.
 */
@file:JvmName("DateTimeUtilsKt")

package de.talnolor.utils

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

fun Long.millisToZonedDateTime(): ZonedDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneId.systemDefault())
