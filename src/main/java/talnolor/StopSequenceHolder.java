package talnolor;

/**
 * A journey that holds its stop sequence once it is loaded.
 */
public interface StopSequenceHolder {
}
