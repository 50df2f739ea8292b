/*
 * Bindable wrapper around one channel for list rows and headers: it reads name, description, image
 * and subscription state from the channel and builds accessibility texts from them. The channel
 * can be swapped with setChannel, which notifies the bound properties, and the subscribing flag is
 * toggled from package code and also notifies. The header flag is plain state and sends no
 * notification.
 */
package de.talnolor.ui.news.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.pkp.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssImage;
import de.talnolor.ui.view.DownloadCompleteListener;

public class RssChannelViewModel extends BaseObservable {

    final Context context;

    RssChannel channel;
    private boolean subscribing;
    private boolean header = false;

    public RssChannelViewModel(@NonNull Context context, @NonNull RssChannel channel) {
        this.context = context;
        this.channel = channel;
    }

    public String getName() {
        return channel.getName();
    }

    public String getDescription() {
        return channel.getDescription();
    }

    public RssChannel getChannel() {
        return channel;
    }

    public String getImageUrl() {
        RssImage image = channel.getImage();
        // A failed image download yields no URL; otherwise the primary URL is preferred and the
        // fallback URL is used only when the primary one is null.
        if (image.getDownloadError() != null) {
            return null;
        }
        return image.getPrimaryUrl() != null ? image.getPrimaryUrl() : image.getFallbackUrl();
    }

    public Drawable getImage() {
        Drawable fallbackIcon = null;
        // With a download error the channel image's own drawable is returned; in every other case
        // the inactive news menu icon from resources is used.
        if (channel.getImage().getDownloadError() != null) {
            fallbackIcon = channel.getImage().getDrawable();
        } else {
            fallbackIcon = ContextCompat.getDrawable(context, R.drawable.haf_menu_rss_inactive);
        }
        return fallbackIcon;
    }

    public boolean isImageAvailable() {
        return channel.getImage().isLoaded();
    }

    public DownloadCompleteListener getDownloadCompleteListener() {
        return new DownloadCompleteHandler(this);
    }

    public boolean isSubscribable() {
        // Both the channel's subscription support and the app feature flag are needed.
        return channel.hasSubscriptionSupport() && MainConfig.getInstance().isFeatureEnabled(16);
    }

    @Bindable
    public boolean isSubscribed() {
        // A non-empty subscription key marks the channel as subscribed; an empty key marks it as
        // not subscribed.
        return channel.getSubscriptionKey().length() > 0;
    }

    @Bindable
    public String getAlarmStatusContentDescription() {
        return context.getString(isSubscribed() ? R.string.haf_descr_news_channel_alarm_on : R.string.haf_descr_news_channel_alarm_off);
    }

    void notifyChannelChanged() {
        // data binding property ids
        notifyPropertyChanged(11);
        notifyPropertyChanged(8);
        notifyPropertyChanged(93);
    }

    @Bindable
    public boolean isSubscribing() {
        return subscribing;
    }

    void setSubscribing(boolean subscribing) {
        this.subscribing = subscribing;
        notifyPropertyChanged(64);
    }

    public boolean hasUnreadMessages() {
        return channel.hasUnreadItems();
    }

    @Bindable
    public String getRSSChannelDescription() {
        // The unread and subscribed parts become empty strings when they do not apply, so the
        // format string always receives four arguments.
        return context.getString(R.string.haf_descr_news_channel_description,
                getName(),
                getDescription(),
                hasUnreadMessages() ? context.getString(R.string.haf_descr_push_new_messages_available) : "",
                isSubscribed() ? context.getString(R.string.haf_descr_news_subscribed) : ""
        );
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        // No change notification is sent, so bound views only see a new value when they bind
        // again.
        this.header = header;
    }

    public void setChannel(RssChannel channel) {
        // Swapping the channel notifies the channel-derived properties so bound views refresh.
        this.channel = channel;
        notifyChannelChanged();
    }
}
