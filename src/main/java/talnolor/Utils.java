package talnolor;

/**
 * Holds no members.
 */
public final class Utils {
}
