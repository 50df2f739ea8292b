/*
 * Extensions that build the more-screen menu from a raw JSON resource and resolve the link an item
 * opens.
 */
package de.talnolor.utils

import android.content.Context
import android.content.res.Resources
import de.talnolor.app.MainConfig
import de.talnolor.data.more.MoreScreenBase
import de.talnolor.data.more.MoreScreenGroup
import de.talnolor.data.more.MoreScreenItem
import com.google.gson.Gson as JsonWriter
import talnolor.TicketingUrlUtils

/**
 * The reader is closed by use once Gson has parsed the whole resource.
 */
fun Resources.getMoreScreenGroups(resId: Int): List<MoreScreenGroup> = openRawResource(resId).bufferedReader().use {
    JsonWriter().fromJson(it, MoreScreenBase::class.java)
}.groupList

/**
 * Prefers actionTarget resolved through TicketingUrlUtils. Otherwise it looks up the string
 * resource named actionTargetRes. An unknown name gives identifier 0, and getString then throws
 * Resources.NotFoundException.
 */
fun MoreScreenItem.getTargetUrl(context: Context): String = actionTarget?.let { TicketingUrlUtils.resolveUrl(context, it) } ?: run {
    context.resources.getString(context.resources.getIdentifier(actionTargetRes, "string", context.packageName))
}
