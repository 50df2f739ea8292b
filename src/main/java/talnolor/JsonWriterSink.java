/*
 * Sink with four write callbacks: a char, a long, a name and a string value.
 */
package talnolor;

public interface JsonWriterSink {

    void writeChar(char value);

    void writeLong(long value);

    void writeName(String name);

    void writeString(String value);
}
