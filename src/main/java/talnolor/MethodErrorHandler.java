/*
 * Defines a coroutine context element that is told when an invocation fails and receives the
 * context and the thrown error. Its Factory singleton is the key used to look the element up in a
 * CoroutineContext2.
 */
package talnolor;

import java.lang.reflect.InvocationTargetException;

public interface MethodErrorHandler extends CoroutineContext2.ContextElement {
  public abstract void onInvokeFailed(CoroutineContext2 context, Throwable throwable)
    throws IllegalAccessException, InvocationTargetException;
  
  public final class Factory implements CoroutineContext2.ContextKey<MethodErrorHandler> {
    public static final MethodErrorHandler.Factory INSTANCE_FACTORY = new MethodErrorHandler.Factory();
  }
}
