/*
 * Final subclass of DialogBase that declares no members, so everything is inherited.
 */
package talnolor;

public final class DialogWrapper extends DialogBase
{
}
