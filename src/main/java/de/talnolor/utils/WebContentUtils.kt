package de.talnolor.utils

import android.content.Context
import android.net.Uri
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import de.talnolor.common.R
import talnolor.HtmlMovementMethod

/**
 * Wraps the text in an anchor only when an href is given; a null href returns the text unchanged.
 */
fun String.asHref(href: String?): String {
    return if (href != null) "<a href=\"$href\">$this</a>" else this
}

val Uri.targetUrl: String?
    get() = getQueryParameter("url")

fun isUriValid(context: Context, uri: Uri?): Boolean {
    // A null uri, another scheme or a host other than "webview" is never treated as an internal
    // link.
    return uri != null && uri.scheme == context.getString(R.string.haf_inter_app_scheme) && "webview" == uri.host
}

/**
 * converts all `<a></a>` links to clickable spans
 *
 * @param context the context for getting string resources etc.
 * @param text the html string to linkify
 * @param shouldTrackLinks whether internal webview links (see [isUriValid]) should become trackable links to their target url
 */
@JvmOverloads
fun linkifyHtml(context: Context, text: String, shouldTrackLinks: Boolean, trackingName: String? = null): SpannableString {
    val htmlSpanned = Html.fromHtml(text)
    val htmlSpans = htmlSpanned.getSpans(0, htmlSpanned.length, Any::class.java)
    // The plain copy has no spans, so every span from the parsed HTML is copied back below at the
    // same offsets, keeping non-link styling.
    val htmlSpannableString = SpannableString(htmlSpanned.toString())
    for (span in htmlSpans) {
        var spanToPut = span
        if (span is URLSpan) {
            val uri = Uri.parse(span.url)

            // internal webview links get a trackable span for their target url, all others an inter-app span
            spanToPut = if (shouldTrackLinks && isUriValid(context, uri)) {
                val targetUrl = uri.targetUrl
                // This is null when the link has no "url" query parameter.
                TrackableURLSpan(targetUrl, trackingName)
            } else {
                InterappURLSpan(uri.toString(), trackingName)
            }
        }
        htmlSpannableString.setSpan(spanToPut, htmlSpanned.getSpanStart(span), htmlSpanned.getSpanEnd(span), 0)
    }
    return htmlSpannableString
}

/**
 * Sets up clickable html text for the given [TextView].
 */
@JvmOverloads
fun setHtmlText(view: TextView?, text: String, trackingName: String? = null) {
    if (view == null) {
        return
    }
    val context = view.context

    view.text = linkifyHtml(context, text, false, trackingName)
    // One shared movement method is created on first use and reused for every view.
    if (HtmlMovementMethod.instance == null) {
        HtmlMovementMethod.instance = HtmlMovementMethod()
    }
    view.movementMethod = HtmlMovementMethod.instance

    view.isClickable = false
    view.isLongClickable = false
}
