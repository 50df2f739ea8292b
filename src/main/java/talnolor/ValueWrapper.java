/*
 * Adds a typed value getter to the result transformer contract.
 */
package talnolor;

public abstract interface ValueWrapper<T>
  extends ResultTransformer<T>
{
  public T getValue();
}
