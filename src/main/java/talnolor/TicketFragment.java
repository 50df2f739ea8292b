/*
 * Fragment that shows a ticket in a WebView. onAttach reads the Ticket from the arguments and sets
 * the title. onCreateView enables JavaScript and multiple windows, installs the popup-handling
 * chrome client and a JavaScript bridge, and loads the ticket's HTML when the ticket has HTML
 * type.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import de.talnolor.android.R;
import de.talnolor.ticketing.Ticket;

import java.util.HashMap;
import talnolor.BaseFragment;

public class TicketFragment extends BaseFragment {
    public static final int NONE;
    public Ticket ticket;
    public boolean screenReady;

    static {
        NONE = 0;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The ticket is read from the arguments under this key, and onCreateView relies on it,
            // so the arguments must be set before the fragment attaches.
            this.ticket = (Ticket) arguments.getParcelable("de.talnolor.ticketing.web.TicketScreen.EXTRA_TICKET");
            setTitle(this.ticket.getName());
        }
        // Set to true even when no arguments were given.
        this.screenReady = true;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.haf_screen_ticket, viewGroup, false);
        WebView webView = (WebView) inflate.findViewById(de.talnolor.spf.R.id.ticket_web_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // Enabling multiple windows makes the WebView call onCreateWindow on TicketChromeClient
        // for pages that open popups.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new TicketChromeClient());
        // Pages call into the app through the object named "WebViewTicketing"; its result callback
        // loads the returned URL into this same WebView.
        webView.addJavascriptInterface(new TicketJavaScriptInterface(getViewLifecycleOwner(), requireActivity(), NavigationUtils.getNavigation(this), null, null, null, null, new HashMap<>(), null, (TicketingResultCallback<String>) url -> webView.loadUrl(url)), "WebViewTicketing");
        // HTML is loaded only for a non-null ticket whose type and object are both non-null and
        // whose type equals HTML; otherwise the WebView stays empty.
        if (!(this.ticket == null || this.ticket.getTicketObjectType() == null || this.ticket.getTicketObject() == null || !this.ticket.getTicketObjectType().equals(Ticket.TicketType.HTML))) {
            String ticketObject = this.ticket.getTicketObject();
            AppSettings appSettings = AppSettings.instance;
            // The base URL comes from the TICKETING_WEB_SHOP_URL setting, or the empty default
            // when it is unset, resolved by TicketingUrlUtils, so relative links in the ticket
            // HTML resolve against it.
            webView.loadDataWithBaseURL(TicketingUrlUtils.resolveUrl(requireContext(), appSettings.getString("TICKETING_WEB_SHOP_URL", "")), ticketObject, "text/html", "utf-8", null);
        }
        return inflate;
    }
}
