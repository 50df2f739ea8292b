/*
 * Stores push channels in the SQLite table channels and, separately, as JSON in the key-value
 * store PushChannelStorage. Writes flatten a PushChannel into ContentValues, with subscription
 * types as comma-joined enum names and options as &-joined URL-encoded keys; readChannel reverses
 * that format row by row for queryChannels. Every database method gets the writable database from
 * one shared helper and closes it when done, also on failure, where a close error is attached as
 * suppressed. saveChannel, replaceChannels and loadChannelsByIds are synchronized on the class.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import de.talnolor.utils.DatabaseUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import talnolor.KeyValueStore;

public abstract class ChannelLookup {
	@SuppressLint("NewApi")
	public static synchronized void saveChannel(Context context, PushChannel pushChannel) {
		SQLiteDatabase db = ChannelLookup.getDatabase(context);
		try {
			ContentValues contentValues = new ContentValues();
			ChannelLookup.fillContentValues(contentValues, pushChannel);
			// Conflict code 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row clashing on a unique
			// constraint is replaced instead of failing the insert.
			db.insertWithOnConflict("channels", null, contentValues, 5);
		} catch (Throwable error) {
			try {
				if (db != null) {
					db.close();
				}
			} catch (Throwable closeError) {
				error.addSuppressed(closeError);
			}

			throw error;
		}
		db.close();
	}

	public static void deleteChannelsExcept(SQLiteDatabase sQLiteDatabase, List<PushChannel> list) {
		String ids = "";

		for (PushChannel current : list) {
			if (!ids.isEmpty()) {
				ids = DateStrings.join(ids, ",");
			}

			// Single quotes in an id are doubled so each id stays one quoted SQL literal.
			ids = StringBuilders.startBuilder(ids, "'").append(String.valueOf(current.getId()).replace("'", "''")).append("'").toString();
		}

		sQLiteDatabase.execSQL(String.format(Locale.US, "DELETE FROM %1$s WHERE %2$s NOT IN (%3$s)", new Object[]{"channels", "id", ids}));
	}

	public static void fillContentValues(ContentValues values, PushChannel channel) {
		// Cleared first since replaceChannels passes the same instance for each channel.
		values.clear();
		values.put("id", channel.getId());
		values.put("name", channel.getName());
		values.put("address", channel.getAddress());
		values.put("active", channel.isActive());
		values.put("type", ChannelTypes.typeName(channel.getType()));
		String subs = "";

		for (PushChannel.SubscriptionType current : channel.getSubscriptionTypes()) {
			// Stored names are read back with SubscriptionType.valueOf, so renaming a constant
			// makes rows already stored fail to load with IllegalArgumentException.
			subs = StringHelpers.newStringBuilder(subs).append(subs.isEmpty() ? "" : ",").append(current.name()).toString();
		}

		values.put("subscription_types", subs);
		values.put("language", channel.getLanguage());
		String inner = "";

		for (PushChannel.Option current : channel.getOptions()) {
			String value = current.getKey();

			try {
				// Encoding turns an & inside a key into %26, so the & separator used below and
				// split on in readChannel stays unambiguous; UTF-8 is always supported, so the
				// catch is not reached.
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException ignored) {
			}

			StringBuilder builder = StringHelpers.newStringBuilder(inner);
			String val;
			if (inner.isEmpty()) {
				val = "";
			} else {
				val = "&";
			}

			inner = TextUtil.appendTwo(builder, val, value);
		}

		values.put("options", inner);
	}

	public static SubscriptionAdapter getPushChannel(String channelId) {
		// Reads the JSON that storePushChannel writes under the same key; an absent key gives
		// null.
		KeyValueStore storage = LocationConverter.openPrefsStorage("PushChannelStorage");
		if (!storage.contains(channelId)) {
			return null;
		} else {
			JsonElement parsed = JsonParser.parseString(storage.getString(channelId));
			return new SubscriptionAdapter(parsed.getAsJsonObject());
		}
	}

	public static SQLiteDatabase getDatabase(Context context) {
		// The helper is created once, lazily, with the application context, and reused by every
		// later call.
		if (PushDatabaseHelper.instance == null) {
			PushDatabaseHelper.instance = new PushDatabaseHelper(context.getApplicationContext());
		}

		return PushDatabaseHelper.instance.getWritableDatabase();
	}

	public static synchronized ArrayList<PushChannel> loadChannelsByIds(Context context, List<String> ids) {
		String idList = "";

		for (String current : ids) {
			if (!idList.isEmpty()) {
				idList = idList + ",";
			}

			// Example: ids a and o'b build id IN ('a','o''b').
			idList = idList + "'" + String.valueOf(current).replace("'", "''") + "'";
		}

		return queryChannels(context, "SELECT * FROM channels WHERE id IN (" + idList + ");");
	}

	public static ProfileImpl readChannel(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex("id"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		String address = cursor.getString(cursor.getColumnIndex("address"));
		// Fallbacks: active true, subscription types and options empty, language null.
		boolean active = DatabaseUtils.getBooleanOrFallback(cursor, "active", true);
		int type = ChannelTypes.typeOf(cursor.getString(cursor.getColumnIndex("type")));
		String subscriptionTypesValue = DatabaseUtils.getStringOrFallback(cursor, "subscription_types", "");
		ArrayList subscriptionTypes = new ArrayList();
		if (!subscriptionTypesValue.isEmpty()) {
			// An empty string yields an empty list, since splitting "" would give one empty name
			// that valueOf rejects.
			String[] typeNames = subscriptionTypesValue.split(",");
			int typeCount = typeNames.length;

			for (int index = 0; index < typeCount; ++index) {
				String typeName = typeNames[index];
				PushChannel.SubscriptionType subscriptionType = PushChannel.SubscriptionType.valueOf(typeName);
				subscriptionTypes.add(subscriptionType);
			}
		}

		String language = DatabaseUtils.getStringOrFallback(cursor, "language", null);
		String optionsValue = DatabaseUtils.getStringOrFallback(cursor, "options", "");
		ArrayList options = new ArrayList();
		if (!optionsValue.isEmpty()) {
			String[] encodedOptions = optionsValue.split("&");
			int optionCount = encodedOptions.length;

			for (int index = 0; index < optionCount; ++index) {
				String encodedOption = encodedOptions[index];

				try {
					// Each piece is decoded after splitting, so an encoded %26 inside a key does
					// not split it.
					String decoded = URLDecoder.decode(encodedOption, "UTF-8");
					PushChannel.Option option = PushChannel.Option.fromKey(decoded);
					options.add(option);
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException("Decoding ChannelOption failed!", e);
				}
			}
		}

		return new ProfileImpl(id, name, address, active, type, subscriptionTypes, language, options);
	}

	@SuppressLint("NewApi")
	public static ArrayList<PushChannel> queryChannels(Context context, String query) {
		ArrayList<PushChannel> channels = new ArrayList<>();
		SQLiteDatabase db = getDatabase(context);

		try {
			Cursor cursor = db.rawQuery(query, null);

			try {
				// moveToFirst is false for an empty cursor, so the do-while body runs only when at
				// least one row exists.
				if (cursor.moveToFirst()) {
					do {
						channels.add(readChannel(cursor));
					} while (cursor.moveToNext());
				}
			} catch (Throwable error) {
				try {
					if (cursor != null) {
						cursor.close();
					}
				} catch (Throwable closeError) {
					error.addSuppressed(closeError);
				}

				throw error;
			}

			cursor.close();
		} catch (Throwable error) {
			try {
				if (db != null) {
					db.close();
				}
			} catch (Throwable closeError) {
				error.addSuppressed(closeError);
			}

			throw error;
		}
		db.close();
		return channels;
	}

	@SuppressLint("NewApi")
	public static synchronized void replaceChannels(Context context, List<PushChannel> list) {
		SQLiteDatabase db = ChannelLookup.getDatabase(context);
		try {
			// Deleting first and then upserting each given channel leaves the table holding
			// exactly the given channels.
			ChannelLookup.deleteChannelsExcept(db, list);
			ContentValues contentValues = new ContentValues();
			for (PushChannel pushChannel : list) {
				ChannelLookup.fillContentValues(contentValues, pushChannel);
				db.insertWithOnConflict("channels", null, contentValues, 5);
			}
		} catch (Throwable error) {
			try {
				if (db != null) {
					db.close();
				}
			} catch (Throwable closeError) {
				error.addSuppressed(closeError);
			}
			throw error;
		}
		db.close();
	}

	/**
	 * Overwrites any JSON already stored under key with the channel's SubscriptionAdapter form.
	 */
	public static void storePushChannel(String key, PushChannel pushChannel) {
		KeyValueStore storage = LocationConverter.openPrefsStorage("PushChannelStorage");
		storage.putString(key, new SubscriptionAdapter(pushChannel).json.toString());
	}
}
