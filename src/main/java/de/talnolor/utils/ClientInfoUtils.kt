/*
 * Shows a blocking dialog with the server's client-version message when the current version state
 * reaches a caller-chosen threshold.
 */
package de.talnolor.utils

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import de.talnolor.common.R
import de.talnolor.utils.concurrency.alert
import talnolor.ClientInfo
import talnolor.ClientInfoProvider

object ClientInfoUtils {
    suspend fun evaluateServersideClientInfo(context: Context, minVersionState: ClientInfo.VersionState) {
        val clientInfo = ClientInfoProvider.getCurrentClientInfo(context)
        // Anything below minVersionState returns without showing a dialog.
        if (clientInfo.versionState >= minVersionState) {
            var message = clientInfo.message
            if (clientInfo.url != null) {
                // The link text is appended after the message and embeds the server URL.
                message += context.getString(R.string.haf_versionstate_link, clientInfo.url)
            }
            val view = LayoutInflater.from(context).inflate(R.layout.haf_layout_versionstatus, null) as TextView
            // The message is rendered as HTML, so the appended link can be clickable.
            WebContentUtils.setHtmlText(view, message)
            // With cancelable false, the user can only close the dialog with its positive button.
            context.alert(
                title = Text.FromResource(R.string.haf_versionstate_title),
                view = view,
                positiveText = Text.FromResource(R.string.haf_versionstate_button),
                cancelable = false
            )
        }
    }
}
