/*
 * Data access for the ShortcutCandidate table. Read methods bind their arguments, run the query
 * through DBUtil and map each row into a ShortcutCandidate by column index. Write methods run
 * inside a transaction on the same RoomDatabase. Type values are stored as strings via
 * EnumStringConverter. lastUsage is an epoch-millisecond number turned into a Date by
 * PushConverters; the SQL divides it by 1000 to compare with strftime seconds.
 */
package talnolor;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.data.AppDatabase;
import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.ArrayList;
import java.util.Date;

public final class ShortcutCandidateDaoImpl implements ShortcutCandidateDao {
  /**
   * Every method first calls assertNotSuspendingTransaction on this database before touching it.
   */
  public final RoomDatabase __db;

  public final ShortcutCandidateInsertionAdapter insertDao;

  /**
   * Shared statement used by updateByTypeAndKey; each acquire is paired with a release in a
   * finally block.
   */
  public final DeleteShortcutCandidateQuery updateDao;

  /**
   * Shared statement used by deleteByType, acquired and released the same way.
   */
  public final ShortcutCandidateCleaner deleteDao;

  public ShortcutCandidateDaoImpl(final AppDatabase __db) {
    this.__db = __db;
    this.insertDao = new ShortcutCandidateInsertionAdapter(__db);
    this.updateDao = new DeleteShortcutCandidateQuery(__db);
    this.deleteDao = new ShortcutCandidateCleaner(__db);
  }

  @Override
  public ShortcutCandidate findByTypeAndKey(final ShortcutType type, final String key) {
    // key is backtick-quoted because KEY is an SQLite keyword.
    final String _sql = "SELECT * FROM ShortcutCandidate WHERE type = ? AND `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = EnumStringConverter.enumToString(type);
    // A type that converts to null is bound as SQL NULL, and "type = NULL" matches no row.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _statement.bindString(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once before any row is read; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfLastUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsage");
      final ShortcutCandidate _result;
      // Only the first matching row is mapped; an empty result returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpSystemId;
        if (_cursor.isNull(_cursorIndexOfSystemId)) {
          _tmpSystemId = null;
        } else {
          _tmpSystemId = _cursor.getString(_cursorIndexOfSystemId);
        }
        final ShortcutType _tmpType;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfType);
        }
        _tmpType = EnumStringConverter.stringToEnum(_tmp_1);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        // systemId, type and key go through the constructor; the remaining columns are applied
        // with setters afterwards.
        _result = new ShortcutCandidate(_tmpSystemId,_tmpType,_tmpKey);
        final String _tmpPayload;
        if (_cursor.isNull(_cursorIndexOfPayload)) {
          _tmpPayload = null;
        } else {
          _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
        }
        _result.setPayload(_tmpPayload);
        final boolean _tmpRegistered;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRegistered);
        // registered is stored as an integer, and any non-zero value reads as true.
        _tmpRegistered = _tmp_2 != 0;
        _result.setRegistered(_tmpRegistered);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _result.setPriority(_tmpPriority);
        final Date _tmpLastUsage;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastUsage)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastUsage);
        }
        // A NULL lastUsage passes null into dateFromTimestamp.
        _tmpLastUsage = PushConverters.dateFromTimestamp(_tmp_3);
        _result.setLastUsage(_tmpLastUsage);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArrayList findBySystemIds(final ArrayList systemIds) {
    final StringBuilder _stringBuilder = StringHelpers.newStringBuilder("SELECT * FROM ShortcutCandidate WHERE systemId IN (");
    final int _inputSize = systemIds.size();
    // One placeholder per id, so three ids give "IN (?,?,?)", bound from index 1 in list order.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (String _item : (ArrayList<String>) systemIds) {
      // Null ids are bound as NULL, which an IN comparison never matches.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfLastUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsage");
      // Sized to the row count; without ORDER BY, the row order is whatever SQLite returns.
      final ArrayList _result = new ArrayList(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShortcutCandidate _item_1;
        final String _tmpSystemId;
        if (_cursor.isNull(_cursorIndexOfSystemId)) {
          _tmpSystemId = null;
        } else {
          _tmpSystemId = _cursor.getString(_cursorIndexOfSystemId);
        }
        final ShortcutType _tmpType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfType);
        }
        _tmpType = EnumStringConverter.stringToEnum(_tmp);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item_1 = new ShortcutCandidate(_tmpSystemId,_tmpType,_tmpKey);
        final String _tmpPayload;
        if (_cursor.isNull(_cursorIndexOfPayload)) {
          _tmpPayload = null;
        } else {
          _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
        }
        _item_1.setPayload(_tmpPayload);
        final boolean _tmpRegistered;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRegistered);
        _tmpRegistered = _tmp_1 != 0;
        _item_1.setRegistered(_tmpRegistered);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item_1.setPriority(_tmpPriority);
        final Date _tmpLastUsage;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastUsage)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastUsage);
        }
        _tmpLastUsage = PushConverters.dateFromTimestamp(_tmp_2);
        _item_1.setLastUsage(_tmpLastUsage);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final ShortcutCandidate... shortcutCandidates) {
    __db.assertNotSuspendingTransaction();
    // All candidates go in within one transaction; if any insert throws, endTransaction runs
    // without the success mark and the batch rolls back.
    __db.beginTransaction();
    try {
      insertDao.insert(shortcutCandidates);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateByTypeAndKey(final ShortcutType type, final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateDao.acquire();
    int _argIndex = 1;
    final String _tmp = EnumStringConverter.enumToString(type);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // Unlike findByTypeAndKey, a null key is bound explicitly as NULL here.
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    // Arguments are bound before the transaction starts; the statement is released only after
    // endTransaction, on success or failure.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      updateDao.release(_stmt);
    }
  }

  @Override
  public int deleteByType(final ShortcutType candidateType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteDao.acquire();
    int _argIndex = 1;
    final String _tmp = EnumStringConverter.enumToString(candidateType);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete gives the number of deleted rows, which is returned only after the
      // success mark is set.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      deleteDao.release(_stmt);
    }
  }

  @Override
  public ArrayList getTopCandidates() {
    // Score is priority·(1 − x²) + 50·registered, where x is the number of days since lastUsage
    // divided by 33; the four highest scores are returned. For example, priority 20 used 16.5 days
    // ago gives x = 0.5, so 20·0.75 = 15. At 33 days the priority part is 0, and at 66 days it is
    // −60. A NULL lastUsage makes the score NULL, and SQLite puts NULL last in descending order.
    final String _sql = "SELECT * FROM ShortcutCandidate ORDER BY priority * (-((1/33.0 * (strftime('%s','now') - lastUsage / 1000) / (24 * 60 * 60)) * (1/33.0 * (strftime('%s','now') - lastUsage / 1000) / (24 * 60 * 60))) + 1) + registered * 50 DESC LIMIT 4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfLastUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsage");
      final ArrayList _result = new ArrayList(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShortcutCandidate _item;
        final String _tmpSystemId;
        if (_cursor.isNull(_cursorIndexOfSystemId)) {
          _tmpSystemId = null;
        } else {
          _tmpSystemId = _cursor.getString(_cursorIndexOfSystemId);
        }
        final ShortcutType _tmpType;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfType);
        }
        _tmpType = EnumStringConverter.stringToEnum(_tmp);
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        _item = new ShortcutCandidate(_tmpSystemId,_tmpType,_tmpKey);
        final String _tmpPayload;
        if (_cursor.isNull(_cursorIndexOfPayload)) {
          _tmpPayload = null;
        } else {
          _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
        }
        _item.setPayload(_tmpPayload);
        final boolean _tmpRegistered;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRegistered);
        _tmpRegistered = _tmp_1 != 0;
        _item.setRegistered(_tmpRegistered);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        _item.setPriority(_tmpPriority);
        final Date _tmpLastUsage;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastUsage)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastUsage);
        }
        _tmpLastUsage = PushConverters.dateFromTimestamp(_tmp_2);
        _item.setLastUsage(_tmpLastUsage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void markRegistered(final ArrayList systemIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    // There is no WHERE clause, so every row is rewritten: registered becomes the IN result, 1 for
    // a listed systemId and 0 for an unlisted non-null one.
    _stringBuilder.append("UPDATE ShortcutCandidate SET registered = `systemId` IN (");
    final int _inputSize = systemIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call because the placeholder count depends on the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : (ArrayList<String>) systemIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStale(final ArrayList activeSystemIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    // Deletes rows last used more than 60 days ago: strftime gives seconds, and multiplying by
    // 1000 matches the millisecond lastUsage. Rows whose lastUsage is NULL are never deleted.
    _stringBuilder.append("DELETE FROM ShortcutCandidate WHERE lastUsage <   strftime('%s', 'now', ");
    _stringBuilder.append("'-60 days') * 1000 AND systemId NOT IN (");
    final int _inputSize = activeSystemIds.size();
    // Listed ids are spared. If the list holds a null, NOT IN is never true, so no row is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : (ArrayList<String>) activeSystemIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
