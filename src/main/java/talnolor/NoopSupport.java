/*
 * Concrete BaseSupport subclass that declares no members of its own.
 */
package talnolor;

public final class NoopSupport extends BaseSupport {
}
