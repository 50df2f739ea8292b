package talnolor

import android.content.Context
import android.content.pm.ShortcutInfo
import de.talnolor.shortcuts.ShortcutCandidate
import de.talnolor.shortcuts.ShortcutType

/**
 * Fills [builder] with the label and launch intent of [candidate]: its payload is the stored
 * request (a station board request for [ShortcutType.STATION_TABLE], a connection request
 * otherwise). The intent carries the candidate's type and key, which the activity reads when the
 * shortcut is opened. Returns false, leaving the builder unusable, when the payload is missing,
 * can't be read or names no location.
 */
fun ShortcutType.applyTo(context: Context, candidate: ShortcutCandidate, builder: ShortcutInfo.Builder): Boolean {
    val payload = candidate.payload ?: return false
    val request = try {
        RequestParams.parse(payload)
    } catch (e: Exception) {
        return false
    } ?: return false
    val intentBuilder: ShortcutIntentBuilder
    val label: String?
    if (this == ShortcutType.STATION_TABLE) {
        val options = request as? RequestOptions ?: return false
        intentBuilder = ShortcutIntentBuilder(options)
        label = options.start?.name
    } else {
        val connectionRequest = request as? ConnectionRequest ?: return false
        intentBuilder = ShortcutIntentBuilder(connectionRequest)
        label = connectionRequest.target?.name
    }
    if (label.isNullOrEmpty()) {
        return false
    }
    intentBuilder.shortcutKey = candidate.key
    intentBuilder.shortcutType = name
    // A shortcut opens the request for the current time and searches right away.
    intentBuilder.includeTime = true
    intentBuilder.isSearch = true
    builder.setShortLabel(label)
        .setLongLabel(label)
        .setIntent(intentBuilder.createIntent(context))
    return true
}
