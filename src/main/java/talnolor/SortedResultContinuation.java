/*
 * Holds the coroutine state for the suspending filterConnections call on a connection group.
 * invokeSuspend stores the resumed result, sets label's high bit, and re-enters filterConnections
 * with this continuation.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class SortedResultContinuation extends ContinuationImpl
{
   public Object result;

   public int label;

   public ConnectionGroupState repository;

   public final ConnectionGroup owner;

   public SortedResultContinuation(ConnectionGroup owner, Continuation continuation)
   {
      super(continuation);
      this.owner = owner;

   }

   @Override
   public final Object invokeSuspend(Object result)
   {
      this.result = result;
      label |= Integer.MIN_VALUE;

      return ConnectionGroup.filterConnections(owner, null, null,
               this);
   }
}
