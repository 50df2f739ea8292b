package de.talnolor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Pair;

import de.talnolor.spf.R;

import talnolor.BaseFragment;
import talnolor.AppSettings;
import talnolor.ErrorDisplayTask;
import talnolor.LicenseInfoLoader;
import talnolor.LicenseUtils;
import talnolor.TicketingUrlUtils;
import talnolor.WebViewScreenBase;

import java.util.Vector;

/**
 * Hilfsfunktionen zur Anzeige von Informationen über die
 * Applikation.
 */
public final class AppInfoUtils
{
    public static BaseFragment createWebview(Context context)
    {
        String title = context.getString(R.string.haf_nav_title_imprint);
        // The base URL comes from the URL_INFO option after TicketingUrlUtils resolves it; when
        // the option is absent the empty default is resolved instead.
        Uri.Builder uriBuilder = Uri.parse(TicketingUrlUtils.resolveUrl(context,
                AppSettings.instance.getString("URL_INFO", ""))).buildUpon();
        // Each of the three optional settings holds a query parameter name, not a value. For
        // example, if URL_INFO_VERNO holds "v", the URL gains "v=" followed by the version code.
        if (AppSettings.instance.hasOption("URL_INFO_VEROUTPUT"))
        {
            uriBuilder.appendQueryParameter(AppSettings.instance.getString("URL_INFO_VEROUTPUT", ""),
                    AppUtils.getAppVersionName(true));
        }
        if (AppSettings.instance.hasOption("URL_INFO_VERNO"))
        {
            uriBuilder.appendQueryParameter(AppSettings.instance.getString("URL_INFO_VERNO", ""),
                    String.valueOf(AppUtils.getVersionCode()));
        }
        if (AppSettings.instance.hasOption("URL_INFO_YEAR"))
        {
            uriBuilder.appendQueryParameter(AppSettings.instance.getString("URL_INFO_YEAR", ""),
                    AppUtils.getVersionBuildYear());
        }
        return AppInfoWebViewScreen.createInstance(title, uriBuilder.build().toString());
    }

    /**
     * Öffnet einen Dialog mit der Impressum-Information.
     *
     * @param context Context für die Anzeige des MessageDialogs.
     */
    public static void showDialog(Context context)
    {
        Resources res = context.getResources();

        SpannableStringBuilder bu = new SpannableStringBuilder();
        String versionDevInfo = AppUtils.getVersionDevelopInfo();

        bu.append(AppUtils.getVersionLabel()).append("\n\n");
        bu.append(res.getString(R.string.haf_info_version))
                .append(" ")
                .append(AppUtils.getAppVersionName(true))
                .append("\n\n")
                .append(versionDevInfo);
        // The dev info is always appended, but its trailing separator is added only when it is
        // non-empty. This keeps an empty dev info from adding a second blank gap before the
        // liability text.
        if (!TextUtils.isEmpty(versionDevInfo))
        {
            bu.append("\n\n");
        }
        bu.append(res.getString(R.string.haf_info_liability))
                .append("\n\n")
                .append(res.getString(R.string.haf_info_copyright, AppUtils.getVersionBuildYear()))
                .append("\n\n");

        StringBuilder text = new StringBuilder();
        Vector<Pair<String, String>> licenseInfos = LicenseInfoLoader.load(context);
        // A null license list adds nothing. Each entry becomes its first value, a colon and a
        // newline, then its second value and a blank line.
        if (licenseInfos != null)
        {
            for (Pair<String, String> li : licenseInfos)
            {
                text.append(li.first).append(":\n").append(li.second).append("\n\n");
            }
        }
        bu.append(text.toString());

        bu.append(TalnolorTextUtils.addClickListener(res.getString(R.string.haf_info_licence_info),
                new ErrorDisplayTask(0, context)));
        // The clickable-content dialog is used so the listener attached to the license link text
        // can respond to taps.
        DialogUtils.showDialogWithClickableContent(context,
                context.getResources().getString(R.string.haf_nav_title_imprint), bu);
    }

    public static class AppInfoWebViewScreen extends WebViewScreenBase
    {
        /**
         * All settings travel in the fragment's argument Bundle: the URL, the title, external
         * browser use, dark mode and the tracking key "imprint".
         */
        public static AppInfoWebViewScreen createInstance(String title, String url)
        {
            AppInfoWebViewScreen featureWebViewScreen = new AppInfoWebViewScreen();
            Bundle args = new Bundle();
            args.putString("de.talnolor.framework.WebViewScreen.URL", url);
            args.putString("de.talnolor.framework.WebViewScreen.TITLE", title);
            args.putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", true);
            args.putBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE", true);
            args.putString("de.talnolor.framework.WebViewScreen.EXTRA_TRACKING_KEY", "imprint");
            featureWebViewScreen.setArguments(args);
            return featureWebViewScreen;
        }

        /**
         * Only an exact match with URL_INFO_LICENSE counts. Its default is the app's intent filter
         * scheme plus "://licensetext". A match shows the license info and returns true to mark
         * the URL as handled; any other URL returns false.
         */
        @Override
        public final boolean interceptUrl(String url)
        {
            if (AppSettings.instance.getString("URL_INFO_LICENSE",
                    requireContext().getString(R.string.haf_interapp_intent_filter_scheme) + "://licensetext").equals(url))
            {
                LicenseUtils.showLicenseInfo(requireContext());
                return true;
            }

            return false;
        }
    }
}
