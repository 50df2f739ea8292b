package talnolor;

/**
 * Converts messages.
 */
public interface MessageConverter
{
  /**
   * @param message the message to convert
   * @return the converted message
   */
  Object convert(LiteMessage message);
}
