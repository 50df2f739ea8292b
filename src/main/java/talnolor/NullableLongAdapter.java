package talnolor;

import java.io.IOException;

/**
 * Этот адаптер предназначен для работы с JSON значениями, которые представляют длинные числа (Long),
 * но также могут быть null.
 */
public final class NullableLongAdapter extends JsonTypeAdapter {

    /**
     * Читает JSON значение и преобразует его в Long.
     */
    @Override
    public Object read(final JsonInput reader) {
        Long value;
        // Token 9 is treated as JSON null. It is consumed so the reader moves past it.
        if (reader.peek() == 9) {
            reader.nextNull();
            value = null;
        } else {
            value = reader.nextLong();
        }
        return value;
    }

    /**
     * Записывает значение в JSON.
     */
    @Override
    public void write(final JsonWriter2 writer, final Object value) throws IOException {
        Number number = (Number) value;
        if (number == null) {
            writer.nullValue();
        } else {
            // Writes the number's string form through value(String), so it may be emitted as a
            // JSON string rather than a number.
            writer.value(number.toString());
        }
    }
}
