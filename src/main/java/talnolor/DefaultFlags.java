/*
 * Declares the default flag value, zero.
 */
package talnolor;

public final class DefaultFlags extends ConstantsBase
{
  public static final int DEFAULT_FLAGS = 0;
}
