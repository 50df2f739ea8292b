/*
 * Loads RSS channels together with their items from one query, all inside one database
 * transaction. The channel rows are read twice: the first pass gathers each distinct channel id as
 * a key with an empty list, the map then goes to the DAO's loadItemsByChannel, and the second pass
 * builds an RssChannel per row and pairs it with that id's list. The loader owns its statement and
 * returns it to the RoomSqlQuery pool only when the loader is finalized.
 */
package talnolor;

import android.database.Cursor;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChannelLoader implements Callable<List<RssChannelResult>> {
  public final RssDaoImpl dao;
  
  public final RoomSqlQuery statement;
  
  public ChannelLoader(RssDaoImpl dao, RoomSqlQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }
  
  @Override
  public final void finalize() {
    // Releasing here and not at the end of call lets the same loader run call more than once with
    // the same statement.
    this.statement.release();
  }
  
  @Override
  public final List<RssChannelResult> call() throws Exception {
    // Both passes and the item load run in the same transaction, so they see the same data.
    dao.db.beginTransaction();
    try {
      Cursor cursor = DbUtil.query(dao.db, statement, true);
      try {
        // Each column index is looked up by name once, before any row is read.
        int idColumn = CursorColumns.indexOrThrow(cursor, "id");
        int nameColumn = CursorColumns.indexOrThrow(cursor, "name");
        int urlColumn = CursorColumns.indexOrThrow(cursor, "url");
        int linkColumn = CursorColumns.indexOrThrow(cursor, "link");
        int subscribableColumn = CursorColumns.indexOrThrow(cursor, "subscribable");
        int automaticDisplayColumn = CursorColumns.indexOrThrow(cursor, "automaticDisplay");
        int descriptionColumn = CursorColumns.indexOrThrow(cursor, "description");
        int publishDateColumn = CursorColumns.indexOrThrow(cursor, "publishDate");
        int listPositionColumn = CursorColumns.indexOrThrow(cursor, "listPosition");
        int pushIdColumn = CursorColumns.indexOrThrow(cursor, "pushId");
        int autoSubscribedColumn = CursorColumns.indexOrThrow(cursor, "autoSubscribed");
        int hasSubscribedColumn = CursorColumns.indexOrThrow(cursor, "hasSubscribed");
        int imageUrlColumn = CursorColumns.indexOrThrow(cursor, "image_url");
        int imageExternalUrlColumn = CursorColumns.indexOrThrow(cursor, "image_externalUrl");
        int imageDataColumn = CursorColumns.indexOrThrow(cursor, "image_data");

        // Collect the channel keys first so that their items can be loaded in one go.
        CompactMap<String, ArrayList<RssItem>> itemsByChannel = new CompactMap<>();
        while (cursor.moveToNext()) {
          String key = cursor.getString(idColumn);
          // A repeated id keeps its first list, so rows of the same channel share one item list.
          if (itemsByChannel.getOrDefault(key, null) == null) {
            itemsByChannel.put(key, new ArrayList<>());
          }
        }
        // Rewinds to before the first row. Without it the second loop would start past the end and
        // return an empty list.
        cursor.moveToPosition(-1);
        // The second pass reads back whatever list each key holds after this call.
        dao.loadItemsByChannel(itemsByChannel);

        // There is one result per row, including rows that repeat an id or hold nothing but nulls.
        List<RssChannelResult> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
          RssChannel channel;
          // Only a row with every column null gives a null channel, and that row still adds a
          // result entry.
          if (cursor.isNull(idColumn) && cursor.isNull(nameColumn) && cursor.isNull(urlColumn)
              && cursor.isNull(linkColumn) && cursor.isNull(subscribableColumn)
              && cursor.isNull(automaticDisplayColumn) && cursor.isNull(descriptionColumn)
              && cursor.isNull(publishDateColumn) && cursor.isNull(listPositionColumn)
              && cursor.isNull(pushIdColumn) && cursor.isNull(autoSubscribedColumn)
              && cursor.isNull(hasSubscribedColumn) && cursor.isNull(imageUrlColumn)
              && cursor.isNull(imageExternalUrlColumn) && cursor.isNull(imageDataColumn)) {
            channel = null;
          } else {
            String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
            String name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);
            String url = cursor.isNull(urlColumn) ? null : cursor.getString(urlColumn);
            String link = cursor.isNull(linkColumn) ? null : cursor.getString(linkColumn);
            // Flags are stored as integers, and any nonzero value reads as true. Flags and numbers
            // are read without a null check.
            boolean subscribable = cursor.getInt(subscribableColumn) != 0;
            boolean automaticDisplay = cursor.getInt(automaticDisplayColumn) != 0;
            String description = cursor.isNull(descriptionColumn) ? null : cursor.getString(descriptionColumn);
            long publishDate = cursor.getLong(publishDateColumn);
            int listPosition = cursor.getInt(listPositionColumn);
            String pushId = cursor.isNull(pushIdColumn) ? null : cursor.getString(pushIdColumn);
            boolean autoSubscribed = cursor.getInt(autoSubscribedColumn) != 0;
            boolean hasSubscribed = cursor.getInt(hasSubscribedColumn) != 0;
            PushImageInfo image;
            // An image is built when at least one of its three columns is set. For example, a row
            // with only image_url set gives an image with a URL and null external URL and data.
            if (cursor.isNull(imageUrlColumn) && cursor.isNull(imageExternalUrlColumn) && cursor.isNull(imageDataColumn)) {
              image = null;
            } else {
              String imageUrl = cursor.isNull(imageUrlColumn) ? null : cursor.getString(imageUrlColumn);
              String imageExternalUrl = cursor.isNull(imageExternalUrlColumn) ? null : cursor.getString(imageExternalUrlColumn);
              byte[] imageData = cursor.isNull(imageDataColumn) ? null : cursor.getBlob(imageDataColumn);
              image = new PushImageInfo(imageUrl, imageExternalUrl, imageData);
            }
            channel = new RssChannel(id, name, url, link, subscribable, automaticDisplay, description,
                publishDate, listPosition, image, pushId, autoSubscribed, hasSubscribed);
          }
          // Falls back to a new empty list when the map has nothing for this id, so a result never
          // carries a null item list.
          ArrayList<RssItem> items = itemsByChannel.getOrDefault(cursor.getString(idColumn), null);
          if (items == null) {
            items = new ArrayList<>();
          }
          result.add(new RssChannelResult(channel, items));
        }
        // Marked successful only after every row is built. Any exception skips this step, and
        // endTransaction then rolls the transaction back.
        dao.db.setTransactionSuccessful();
        return result;
      } finally {
        // The cursor closes before the transaction ends, because this inner finally runs first.
        cursor.close();
      }
    } finally {
      dao.db.endTransaction();
    }
  }
}
