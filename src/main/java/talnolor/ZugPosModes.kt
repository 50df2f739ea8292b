@file:JvmName("ZugPosModes")

package talnolor

import de.talnolor.data.TalnolorDataTypes

/**
 * The train position mode this configuration name stands for (case is ignored), or null for an
 * unknown name.
 */
fun String.toZugPosMode(): TalnolorDataTypes.ZugPosMode? =
    TalnolorDataTypes.ZugPosMode.values().firstOrNull { it.name.equals(this, ignoreCase = true) }
