/*
 * Final class with no fields, methods or explicit constructor.
 */
package talnolor;

public final class PlaceholderUtil {
}
