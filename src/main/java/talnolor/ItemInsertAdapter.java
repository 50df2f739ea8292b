/*
 * Binds one RssItem into an INSERT OR REPLACE on the item table. Its eleven placeholders are
 * filled in column order: null strings become NULL, an absent readDate becomes NULL, and the
 * optional image is spread over three image columns.
 */
package talnolor;

import de.talnolor.data.rss.RssItem;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

public final class ItemInsertAdapter extends EntityInsertionAdapter<RssItem> {
    public ItemInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Placeholder n is the nth listed column. The itemUpdateAdapter in RssDaoImpl reuses this
        // binding for its parameters 1 to 11, so changing the order here changes the update as
        // well.
        final String _query = "INSERT OR REPLACE INTO `item` (`id`,`channelId`,`title`,`link`,`description`,`publishDate`,`category`,`readDate`,`image_url`,`image_externalUrl`,`image_data`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
        return _query;
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final RssItem entity) {
        final RssItem value = entity;
        if (value.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getId());
        }
        if (value.getChannelId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getChannelId());
        }
        if (value.getTitle() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.getTitle());
        }
        if (value.getLink() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getLink());
        }
        if (value.getDescription() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.getDescription());
        }
        // publishDate is bound with no null branch.
        statement.bindLong(6, value.getPublishDate());
        if (value.getCategory() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.getCategory());
        }
        // A null readDate stays NULL, so the queries that test readDate IS NULL count the item as
        // unread.
        if (value.getReadDate() == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, value.getReadDate());
        }
        // Image columns are flattened the same way as channel icons. A null image writes NULL to
        // all three columns.
        final RssImage _tmpImage = value.getImage();
        if (_tmpImage != null) {
            if (_tmpImage.getUrl() == null) {
                statement.bindNull(9);
            } else {
                statement.bindString(9, _tmpImage.getUrl());
            }
            if (_tmpImage.getExternalUrl() == null) {
                statement.bindNull(10);
            } else {
                statement.bindString(10, _tmpImage.getExternalUrl());
            }
            if (_tmpImage.getData() == null) {
                statement.bindNull(11);
            } else {
                statement.bindBlob(11, _tmpImage.getData());
            }
        } else {
            statement.bindNull(9);
            statement.bindNull(10);
            statement.bindNull(11);
        }
    }
}
