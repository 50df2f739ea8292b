/*
 * Loads one RSS channel together with its items from a Room query, as a single task run by the
 * caller's executor. Inside one database transaction it runs the channel query and collects every
 * channel id it returns. It then passes the collected ids to the DAO's item loader and builds the
 * result from the first row and that row's item list. The cursor and the query are released before
 * the transaction ends, and the result is null when the query returns no rows.
 */
package talnolor;

import android.database.Cursor;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import androidx.collection.ArrayMap;

public final class RssChannelCallable implements Callable {

    public final RoomSqlQuery query;

    public final RssDaoImpl db;

    public RssChannelCallable(RssDaoImpl rssDaoImpl, RoomSqlQuery sqlQuery) {
        this.db = rssDaoImpl;
        this.query = sqlQuery;
    }

    @Override
    public final Object call() {
        // The channel read and the item load share one transaction. setTransactionSuccessful is
        // reached only on a normal return, so an exception ends the transaction without it, and
        // the outer finally still calls endTransaction.
        db.db.beginTransaction();
        try {
            final Cursor cur = QueryHelper.query(db.db, this.query, true);
            try {
                // All column indexes are looked up once, before any row is read, so each row read
                // is a plain index access.
                final int idIndex = CursorUtils.getColumnIndexOrThrow(cur, "id");
                final int nameIndex = CursorUtils.getColumnIndexOrThrow(cur, "name");
                final int urlIndex = CursorUtils.getColumnIndexOrThrow(cur, "url");
                final int linkIndex = CursorUtils.getColumnIndexOrThrow(cur, "link");
                final int subscribableIndex = CursorUtils.getColumnIndexOrThrow(cur, "subscribable");
                final int automaticDisplayIndex = CursorUtils.getColumnIndexOrThrow(cur, "automaticDisplay");
                final int descriptionIndex = CursorUtils.getColumnIndexOrThrow(cur, "description");
                final int publishDateIndex = CursorUtils.getColumnIndexOrThrow(cur, "publishDate");
                final int listPositionIndex = CursorUtils.getColumnIndexOrThrow(cur, "listPosition");
                final int pushIdIndex = CursorUtils.getColumnIndexOrThrow(cur, "pushId");
                final int autoSubscribedIndex = CursorUtils.getColumnIndexOrThrow(cur, "autoSubscribed");
                final int hasSubscribedIndex = CursorUtils.getColumnIndexOrThrow(cur, "hasSubscribed");
                final int imageUrlIndex = CursorUtils.getColumnIndexOrThrow(cur, "image_url");
                final int imageExternalUrlIndex = CursorUtils.getColumnIndexOrThrow(cur, "image_externalUrl");
                final int imageDataIndex = CursorUtils.getColumnIndexOrThrow(cur, "image_data");
                final ArrayMap<String, ArrayList<RssItem>> arrayMap = new ArrayMap<String, ArrayList<RssItem>>();
                // The first pass only collects keys, one empty list per distinct id; a repeated id
                // keeps its first list. For example, rows with ids a, a, b give {a: [], b: []}.
                while (cur.moveToNext()) {
                    final String channelId = cur.getString(idIndex);
                    ArrayList<RssItem> list = arrayMap.getOrDefault(channelId, null);
                    if (list == null) {
                        arrayMap.put(channelId, new ArrayList<RssItem>());
                    }
                }
                // The cursor is moved back before the first row after the key pass; the channel
                // row itself is later selected with moveToFirst.
                cur.moveToPosition(-1);
                // The loader receives the map only after every id is a key, and the lists it holds
                // afterwards are the ones read below.
                this.db.loadItemsByChannel(arrayMap);
                RssChannelResult result;
                // Only the first row becomes the channel; any later rows only added keys for the
                // item load.
                if (cur.moveToFirst()) {
                    RssChannel channel;
                    // A row in which every column is null gives a null channel, but a result is
                    // still returned with that row's item list.
                    if (cur.isNull(idIndex) && cur.isNull(nameIndex) && cur.isNull(urlIndex) && cur.isNull(linkIndex) && cur.isNull(subscribableIndex) && cur.isNull(automaticDisplayIndex) && cur.isNull(descriptionIndex) && cur.isNull(publishDateIndex) && cur.isNull(listPositionIndex) && cur.isNull(pushIdIndex) && cur.isNull(autoSubscribedIndex) && cur.isNull(hasSubscribedIndex) && cur.isNull(imageUrlIndex) && cur.isNull(imageExternalUrlIndex) && cur.isNull(imageDataIndex)) {
                        channel = null;
                    } else {
                        final String id = cur.isNull(idIndex) ? null : cur.getString(idIndex);
                        final String name = cur.isNull(nameIndex) ? null : cur.getString(nameIndex);
                        final String url = cur.isNull(urlIndex) ? null : cur.getString(urlIndex);
                        final String link = cur.isNull(linkIndex) ? null : cur.getString(linkIndex);
                        // Flags are stored as integers, and any non-zero value reads as true.
                        final boolean subscribable = cur.getInt(subscribableIndex) != 0;
                        final boolean automaticDisplay = cur.getInt(automaticDisplayIndex) != 0;
                        final String description = cur.isNull(descriptionIndex) ? null : cur.getString(descriptionIndex);
                        // publishDate and listPosition are read as plain numbers, without the null
                        // checks used for the text columns.
                        final long publishDate = cur.getLong(publishDateIndex);
                        final int listPosition = cur.getInt(listPositionIndex);
                        final String pushId = cur.isNull(pushIdIndex) ? null : cur.getString(pushIdIndex);
                        boolean autoSubscribed = cur.getInt(autoSubscribedIndex) != 0;
                        boolean hasSubscribed = cur.getInt(hasSubscribedIndex) != 0;
                        PushImageInfo imageInfo;
                        // The image info is built only when at least one of its three columns has
                        // a value; each missing part is passed as null.
                        if (cur.isNull(imageUrlIndex) && cur.isNull(imageExternalUrlIndex) && cur.isNull(imageDataIndex)) {
                            imageInfo = null;
                        } else {
                            imageInfo = new PushImageInfo(cur.isNull(imageUrlIndex) ? null : cur.getString(imageUrlIndex), cur.isNull(imageExternalUrlIndex) ? null : cur.getString(imageExternalUrlIndex), cur.isNull(imageDataIndex) ? null : cur.getBlob(imageDataIndex));
                        }
                        channel = new RssChannel(id, name, url, link, subscribable, automaticDisplay, description, publishDate, listPosition, imageInfo, pushId, autoSubscribed, hasSubscribed);
                    }
                    // When the map has no list for the first row's id, the result gets a new empty
                    // list, so the item list is never null.
                    ArrayList<RssItem> list2 = arrayMap.getOrDefault(cur.getString(idIndex), null);
                    if (list2 == null) {
                        list2 = new ArrayList<>();
                    }
                    result = new RssChannelResult(channel, list2);
                } else {
                    result = null;
                }
                // Marked successful only after the result is fully built, so a failure while
                // mapping the row never reaches this call.
                this.db.db.setTransactionSuccessful();
                return result;
            } finally {
                // The cursor is closed and the query released on both paths, before the outer
                // finally ends the transaction.
                cur.close();
                this.query.release();
            }
        } finally {
            this.db.db.endTransaction();
        }
    }
}
