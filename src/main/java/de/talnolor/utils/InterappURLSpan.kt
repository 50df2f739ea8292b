/*
 * A clickable text span that opens its URL inside the app's WebViewActivity when WebContentUtils
 * accepts the URI. Any other URI is left to the parent TrackableURLSpan.
 */
package de.talnolor.utils

import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import de.talnolor.app.WebViewActivity
import de.talnolor.tracking.Webbug

/**
 * In-App variant of [TrackableURLSpan].
 */
internal class InterappURLSpan : TrackableURLSpan {
    companion object {
        @JvmField
        var CREATOR: Parcelable.Creator<*> = object : Parcelable.Creator<Any?> {
            override fun createFromParcel(source: Parcel): Any {
                return InterappURLSpan(source)
            }

            override fun newArray(i: Int): Array<Any?> {
                return arrayOfNulls(i)
            }
        }
    }

    constructor(src: Parcel) : super(src)

    /**
     * @param url The URL of this URLSpan.
     * @param trackingID The trackingID of this span.
     */
    constructor(url: String?, trackingID: String? = null) : super(url, trackingID)

    override fun onClick(widget: View) {
        val uri = Uri.parse(url)
        if (WebContentUtils.isUriValid(widget.context, uri)) {
            // The event is tracked only for a valid URI and only when a trackingName is set, and
            // it is sent before the activity starts.
            trackingName?.let { Webbug.trackEvent(it) }
            widget.context.startActivity(
                Intent(widget.context, WebViewActivity::class.java)
                    .setData(uri)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            )
        } else {
            super.onClick(widget)
        }
    }
}
