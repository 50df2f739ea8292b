/*
 * Extends a read-only value wrapper and message channel with a setter for the held value.
 */
package talnolor;

public interface MutableValue<T> extends ValueWrapper<T>, MessageChannel<T>
{
  @Override
  public abstract T getValue();

  public abstract void setValue(T value);
}
