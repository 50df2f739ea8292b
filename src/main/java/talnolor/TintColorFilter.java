/*
 * Adds nothing to ColorFilterBase; all of its behaviour comes from that base class.
 */
package talnolor;

public final class TintColorFilter extends ColorFilterBase {

}
