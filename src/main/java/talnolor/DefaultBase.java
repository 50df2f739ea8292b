/*
 * Adds nothing to BaseAppearance and only gives it a final, concrete type.
 */
package talnolor;

public final class DefaultBase extends BaseAppearance {
}
