package talnolor

import de.talnolor.data.rss.RssChannel

class RssChannelWithUnreadCount(val channel: RssChannel, var unreadItemsCount: Int) {


    /**
     * Unread count takes part in equality, so the same channel with a new count compares unequal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true;
        if (o !is RssChannelWithUnreadCount) return false;

        val other: RssChannelWithUnreadCount = o;

        if (channel != other.channel) return false;
        if (unreadItemsCount != other.unreadItemsCount) return false;

        return true;
    }

    override fun hashCode(): Int{
        var result: Int = channel.hashCode();
        // Standard 31-multiplier hash, consistent with equals over both fields.
        result = 31 * result + unreadItemsCount;
        return result;
    }
    override fun toString(): String {
        return "RssChannelWithUnreadCount(channel=" + channel + ", unreadItemsCount=" + unreadItemsCount + ")";
    }

}
