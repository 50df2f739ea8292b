package de.talnolor.utils

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.widget.TextView

/**
 * The html helpers of WebContentUtils.kt in the form the screens call them,
 * `WebContentUtils.setHtmlText(view, text)`, from Java and Kotlin alike.
 */
object WebContentUtils {
    @JvmStatic
    fun asHref(text: String, href: String?): String = text.asHref(href)

    @JvmStatic
    fun getTargetUrl(uri: Uri): String? = uri.targetUrl

    @JvmStatic
    fun isUriValid(context: Context, uri: Uri?): Boolean = de.talnolor.utils.isUriValid(context, uri)

    @JvmStatic
    @JvmOverloads
    fun linkifyHtml(context: Context, text: String, shouldTrackLinks: Boolean, trackingName: String? = null): SpannableString =
        de.talnolor.utils.linkifyHtml(context, text, shouldTrackLinks, trackingName)

    @JvmStatic
    @JvmOverloads
    fun setHtmlText(view: TextView?, text: String?, trackingName: String? = null) =
        de.talnolor.utils.setHtmlText(view, text ?: "", trackingName)
}
