/*
 * A BaseTask subclass that adds no members and inherits all of its behavior.
 */
package talnolor;

public final class PlaceholderTask extends BaseTask {
}
