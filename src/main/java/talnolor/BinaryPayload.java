package talnolor;

/**
 * An object that has a payload, also available as a byte array.
 */
public interface BinaryPayload extends PayloadHolder {

  /** @return payload as byte array. */
  byte[] getPayloadBytes();

  /** @return the payload instance */
  Object getPayload();
}
