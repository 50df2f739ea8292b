/*
 * Converts a RequestProfile to a string and back; ConversionException carries a message and the
 * underlying cause.
 */
package talnolor;

public interface StringCodec {
    String encode(RequestProfile profile);
    RequestProfile decode(String encoded);

    final class ConversionException extends RuntimeException {
        public ConversionException(Exception cause, String msg) {
            super(msg, cause);
        }
    }
}
