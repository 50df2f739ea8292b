/*
 * Collects RSS channel definitions from parsed XML elements into a list supplied by the caller.
 * Only elements named "newschannel" produce a channel, built from their id, display, link and icon
 * attributes. onDocumentStart clears the list and the missing-field flag, so one handler can be
 * reused for several documents.
 */
package talnolor;

import de.talnolor.data.rss.RssChannel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public final class RssChannelHandler implements XmlEventListener {
    public final List<RssChannel> channels;
    /**
     * Set when any channel lacks an id or a link, and stays set until the next document starts.
     */
    public boolean hasMissingFields;

    public RssChannelHandler(ArrayList<RssChannel> channels) {
        this.channels = channels;
    }

    @Override
    public void onElement(String name, Hashtable<String, String> attr, String data) {
        // Elements without a name are ignored.
        if (name == null) {
            return;
        }

        if (name.equals("newschannel")) {
            // create new RSS feed channel
            RssChannel channel = new RssChannel("", "", "");
            String value = attr.get("id");
            if (value != null) {
                channel.setId(value);
            } else {
                hasMissingFields = true;
            }

            value = attr.get("display");
            if (value != null) {
                // Only the exact string "true" turns automatic display on. Any other value, or a
                // missing attribute, turns it off.
                channel.setAutomaticDisplay("true".equals(value));
            } else {
                channel.setAutomaticDisplay(false);
            }

            value = attr.get("link");
            if (value != null) {
                channel.setUrl(value);
            } else {
                hasMissingFields = true;
            }

            value = attr.get("icon");
            if (value != null) {
                // An icon is attached only when the attribute is present; its value is stored as
                // an external URL.
                RssImage icon = new RssImage();
                icon.setExternalUrl(value);
                channel.setIcon(icon);
            }

            // The channel is added even when its id or link is missing; hasMissingFields records
            // that case instead.
            channels.add(channel);
        }
    }

    /**
     * Cleanup internal structures to make reusing possible.
     */
    @Override
    public void onDocumentStart() {
        channels.clear();
        hasMissingFields = false;
    }

    @Override
    public void onDocumentEnd() {
    }

}
