/*
 * OptionsBase subclass that declares no members of its own.
 */
package talnolor;

public final class DefaultOptions extends OptionsBase {
}
