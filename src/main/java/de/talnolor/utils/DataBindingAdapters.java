/*
 * Binding adapters that let layouts set a TextView's typeface style from an int and fill either a
 * WebView or a TextView from an htmlText attribute. The binding library picks the overload by view
 * type.
 */
package de.talnolor.utils;

import android.databinding.BindingAdapter;
import android.webkit.WebView;
import android.widget.TextView;

public class DataBindingAdapters {

    @BindingAdapter("android:textStyle")
    public static void setTextStyle(TextView view, int style) {
        view.setTypeface(null, style);
    }

    @BindingAdapter("htmlText")
    public static void setHtmlText(WebView webView, String html) {
        // With a null encoding, WebView treats the data as URL-escaped text rather than base64.
        webView.loadData(html, "text/html; charset=UTF-8", null);
    }

    @BindingAdapter("htmlText")
    public static void setHtmlText(TextView tv, String html) {
        ViewUtils.setHtmlText(tv, html);
    }
}
