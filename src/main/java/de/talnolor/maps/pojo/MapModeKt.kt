/*
 * Resolves a mode's display text and preview drawable from Android resources; digForName prefers
 * the literal name over nameKey and ends at an empty string.
 */
@file:JvmName("MapModeKt")

package de.talnolor.maps.pojo

import android.content.Context
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TalnolorTextUtils

public fun MapMode.digForName(context: Context): String {
    return name ?: TalnolorTextUtils.getResourceStringByName(context, nameKey, nameKey) ?: ""
}

public fun MapMode.previewImage(context: Context): Int {
    return GraphicUtils.getDrawableResByName(context, previewImageName)
}
