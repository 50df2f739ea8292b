/*
 * Subclass of Grammar that declares no members of its own.
 */
package talnolor;

public final class EmptyProductProvider extends Grammar {
}
