/*
 * Reads and writes java.sql.Time as 12-hour US-locale strings such as "02:30:00 PM"; FACTORY
 * supplies a new adapter for the Time type and null for every other type.
 */
package talnolor;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.google.gson.TypeAdapter;
import com.google.gson.JsonParseException;

public final class TimeTypeAdapter extends TypeAdapter<Time> {
	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		@Override
		public final <T> TypeAdapter<T> create(JsonWriter gson, TypeTokenBase<T> typeToken) {
			if (typeToken.rawType == Time.class) {
				return (TypeAdapter<T>) new TimeTypeAdapter();
			}
			return null;
		}
	};

	public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);

	@Override
	public final Time read(JsonInput jsonReader) {
		Time time;
		// SimpleDateFormat is not thread-safe, so reads and writes on one adapter are serialized
		// on it.
		synchronized (this) {
			if (jsonReader.peek() == 9) {
				jsonReader.nextNull();
				time = null;
			} else {
				try {
					Date parse = this.timeFormat.parse(jsonReader.nextString());
					// Example: "02:30:00 PM" parses to 14:30 on the epoch day in the default time
					// zone.
					time = new Time(parse.getTime());
				} catch (ParseException e) {
					throw new JsonParseException(e);
				}
			}
		}
		return time;
	}

	@Override public final void write(JsonOutput jsonOutput, Time time) throws IOException {
		synchronized (this) {
			jsonOutput.value(time == null ? null : timeFormat.format(time));
		}
	}
}
