/*
 * Holds one shared instance, created once when the class initializes.
 */
package talnolor;

public final class Defaults
{
  public static final Defaults INSTANCE;
  public Defaults()
  {
  }

  static
  {
    Defaults defaults = new Defaults();
    INSTANCE = defaults;
  }
}
