package de.talnolor.data.rss;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import de.talnolor.app.MainConfig;
import de.talnolor.app.DownloadException;
import de.talnolor.common.R;
import de.talnolor.main.FeedParserWrapper;
import de.talnolor.net.FeedDownloader;
import de.talnolor.net.DownloaderFactory;
import de.talnolor.net.UrlResolver;
import de.talnolor.storage.PreferenceStore2;
import de.talnolor.utils.ErrorMessages;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads the RSS channel list, loads all channels and reports the result via local broadcast.
 */
public class RssSyncService extends Service implements SyncCallback<List<RssChannel>> {

    /*package*/ ChannelStore2 channelStore;

    /**
     * Guards against starting a second sync while one is running; cleared by finish() and
     * onDestroy().
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    private FeedDownloader downloader;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppUtils.a(newBase));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startSync();
        // START_STICKY lets the system restart the service, which starts a new sync.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloader != null) {
            downloader.a();
        }
        running.set(false);
    }

    private void startSync() {
        // get() followed by set() is not atomic, but onStartCommand is called on the main thread
        // only.
        if (running.get()) return;

        running.set(true); // prevent multiple threads to be running
        new Thread(new SyncRunnable(this)).start();
    }

    @Override
    public void onSuccess(List<RssChannel> result) {
        // Status codes 1 success, 2 aborted, 4 error must match RssSyncService$UpdateReceiver.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("rsssyncservice_result_available").putExtra("extra_result_status", 1));
        finish();
    }

    @Override
    public void onAborted() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("rsssyncservice_result_available").putExtra("extra_result_status", 2));
        finish();
    }

    @Override
    public void onError(String message) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("rsssyncservice_result_available").putExtra("extra_result_status", 4).putExtra("extra_error_message", message));
        finish();
    }

    private void finish() {
        running.set(false);
        stopSelf();
    }

    private void syncChannels(@NonNull SyncCallback<List<RssChannel>> request) {
        downloader = DownloaderFactory.a(this);

        byte[] rawChannelList;

        String channelListUrl = UrlResolver.b(this, MainConfig.instance().c("RSS_CHANNEL_LIST_URL"));

        // 1.
        // Download the channel-list
        if (channelListUrl == null) {
            request.onError(getString(R.string.haf_error_rss_no_url));
            return;
        }
        try {
            rawChannelList = downloader.a(channelListUrl);
        } catch (DownloadException e) {
            // downloader.b() is checked so a cancelled download is reported as aborted rather than
            // as an error.
            if (downloader.b()) {
                request.onAborted();
            } else {
                request.onError(ErrorMessages.a(this, e));
            }
            return;
        }

        //2.
        //get a List with all the RssChannel from the ChannelList, even if they are not loaded yet
        List<RssChannel> parsedChannels = parseFeed(request, downloader, rawChannelList);
        if(parsedChannels == null) return;

        List<RssChannel> channels = new ArrayList<>();
        //3.
        //start a loop to load all channel contents from the RssChannel.
        String errorMessage = null;
        for(int i = 0; i < parsedChannels.size(); i++ ) {
            // Cancellation is checked before each channel, so an abort stops the loop early.
            if(downloader.b()) {
                //cancel critical
                request.onAborted();
                return;
            }

            RssChannel multipleChannel = parsedChannels.get(i);
            try {
                //Load the actual channel and add it if it's loaded.
                multipleChannel = ChannelLoader.a(this, multipleChannel, DownloaderFactory.a(this));
                channels.add(multipleChannel);
            } catch (Exception e) {
                // A failed channel is skipped; the partial-failure message is reported after the
                // loop.
                errorMessage = getString(R.string.haf_error_rss_load_failed_partial);
                continue;
            }
            //4.
            //hand the stored version of the channel to the loaded one
            try {
                multipleChannel.a(channelStore.a(multipleChannel.d()));
            } catch (Exception e) { }
        }
        //5.
        //Set the metadata (sort weight & others) and store each channel.
        int position = 0;
        // A while loop keeps position in step with removals; a failed store removes the channel
        // without advancing, so the next channel takes its slot and weight.
        while (position < channels.size()) {
            RssChannel channel = channels.get(position);
            //Add sort weights in the order of appearance to handle position
            position++;
            // Sort weights start at 1, e.g. the third channel gets weight 3.
            channel.a(position);

            try {
                String firstStartTimestamp = PreferenceStore2.a("firststart").a("TIMESTAMP_FIRSTSTART");
                channel.b(firstStartTimestamp != null ? Long.valueOf(firstStartTimestamp) : 0L);
                channel.c(channel.j() > 0);
                //Make sure to pass an application context here.
                channel.a(getApplicationContext());
                channelStore.a(channel);
            } catch (Exception e) {
                //remove the unloaded channel.
                channels.remove(channel);
                position--;
            }
        }
        //6.
        //persist the parsed channel list
        ChannelStore2.a(this, parsedChannels);

        //7.
        //read channels that could not be loaded from the store
        for(int i = 0; i < parsedChannels.size(); i++ ) {
            RssChannel propablyOldChannel = parsedChannels.get(i);
            //Only read the stored version if the channel has not been loaded above.
            if(!channels.contains(propablyOldChannel)) {
                try {
                    RssChannel oldChannel = channelStore.a(propablyOldChannel.d());
                    if (oldChannel != null) {
                        channels.add(oldChannel);
                    }
                } catch (Exception e) {
                }
            }
        }

        // A partial failure sends an error and then success with the channels that are available,
        // so receivers get two broadcasts.
        if(errorMessage != null) {
            request.onError(errorMessage);
        }
        //8.
        //callback
        request.onSuccess(channels);

    }

    /**
     * Parses the raw channel list; reports the failure and returns null if it can't be parsed
     */
    private List<RssChannel> parseFeed(@NonNull SyncCallback<List<RssChannel>> request, FeedDownloader downloader, byte[] rawChannelList) {
        List<RssChannel> channels = new ArrayList<>();

        try {
            // Atom parsing is tried first; on failure the same list is reused by the RSS parser.
            AtomFeedParser feedParser = new AtomFeedParser(channels);
            feedParser.a(rawChannelList);
            if (feedParser.a()) {
                throw new Exception();
            }
        } catch (Exception e) {
            try {
                RssFeedParser feedParser = new RssFeedParser(channels);
                (new FeedParserWrapper(feedParser)).a(rawChannelList);
                if (feedParser.c()) {
                    throw new Exception();
                }
            } catch (Exception f) {
                if (downloader.b()) {
                    request.onAborted();
                } else {
                    request.onError(getString(R.string.haf_error_rss_parse_error));
                }
                return null;
            }
        }
        return channels;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
