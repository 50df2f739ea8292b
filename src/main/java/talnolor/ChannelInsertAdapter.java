/*
 * Binds one RssChannel into an INSERT OR REPLACE on the channel table, for Room's
 * EntityInsertionAdapter to run. createQuery gives the SQL with fifteen placeholders, and bind
 * fills them in column order. Null strings become NULL, booleans become 1 or 0, and the optional
 * icon is spread over three flat image columns.
 */
package talnolor;

import de.talnolor.data.rss.RssChannel;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;

public final class ChannelInsertAdapter extends EntityInsertionAdapter<RssChannel> {
    public ChannelInsertAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Placeholder n takes the nth column in this list, and the last three hold the icon. With
        // REPLACE, SQLite deletes any row with the same key and then inserts the new one.
        final String _query = "INSERT OR REPLACE INTO `channel` (`id`,`name`,`url`,`link`,`subscribable`,`automaticDisplay`,`description`,`publishDate`,`listPosition`,`pushId`,`autoSubscribed`,`hasSubscribed`,`image_url`,`image_externalUrl`,`image_data`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        return _query;
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final RssChannel entity) {
        final RssChannel value = entity;
        // Each nullable string column follows the same rule: a null value is bound as NULL and
        // anything else as text.
        if (value.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value.getId());
        }
        if (value.getName() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.getName());
        }
        if (value.getUrl() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.getUrl());
        }
        if (value.getLink() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getLink());
        }
        // Booleans are stored as 1 for true and 0 for false. The reader in RssDaoImpl treats any
        // non-zero value as true.
        final int _tmp = value.getSubscribable() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = value.getAutomaticDisplay() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        if (value.getDescription() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, value.getDescription());
        }
        // publishDate and listPosition are bound with no null branch.
        statement.bindLong(8, value.getPublishDate());
        statement.bindLong(9, value.getListPosition());
        if (value.getPushId() == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.getPushId());
        }
        final int _tmp_2 = value.getAutoSubscribed() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        final int _tmp_3 = value.getHasSubscribed() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        // A null icon writes NULL to all three image columns, and the reader turns that back into
        // a null icon. An icon whose three fields are all null also reads back as null.
        final RssImage _tmpIcon = value.getIcon();
        if (_tmpIcon != null) {
            if (_tmpIcon.getUrl() == null) {
                statement.bindNull(13);
            } else {
                statement.bindString(13, _tmpIcon.getUrl());
            }
            if (_tmpIcon.getExternalUrl() == null) {
                statement.bindNull(14);
            } else {
                statement.bindString(14, _tmpIcon.getExternalUrl());
            }
            if (_tmpIcon.getData() == null) {
                statement.bindNull(15);
            } else {
                statement.bindBlob(15, _tmpIcon.getData());
            }
        } else {
            statement.bindNull(13);
            statement.bindNull(14);
            statement.bindNull(15);
        }
    }
}
