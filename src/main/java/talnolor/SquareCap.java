/*
 * A CapBase variant constructed with 1 and two null arguments, shown as [SquareCap].
 */
package talnolor;

public final class SquareCap
  extends CapBase
{
  public SquareCap()
  {
    super(1, null, null);
  }
  
  @Override
  public final String toString()
  {
    return "[SquareCap]";
  }
}
