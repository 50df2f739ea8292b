/*
 * A two-argument suspending function that puts a given Connection into a ConnectionData. The
 * receiver is only a template: invoke builds a fresh instance carrying the same connection, stores
 * the first argument as its data and runs invokeSuspend on it at once. The body passes the
 * incoming result through ResultChecks.throwOnFailure and then calls replaceConnection on the
 * data.
 */
package haf;

@CoroutineMetadata(
   className = "de.talnolor.data.request.connection.SingleSourceConnectionRepository$replaceConnection$1$1",
   fileName = "SingleSourceConnectionRepository.kt",
   lines = {},
   method = "invokeSuspend"
)
public final class ReplaceConnectionLambda extends SuspendingLambda implements TwoArgFunction {
   public Object data;
   public final Connection connection;

   @Override
   public final Object invoke(Object data, Object continuation) {
      return ((ReplaceConnectionLambda) (Object) this.create((ConnectionData) data, (SuspendContinuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultChecks.throwOnFailure(result);
      ConnectionData current = (ConnectionData) this.data;
      ConnectionData replaced = current.replaceConnection(this.connection);
      // If replaceConnection returns null, the input data is returned unchanged, so the caller
      // always gets a ConnectionData back.
      return replaced != null ? replaced : current;
   }

   public ReplaceConnectionLambda(Connection connection, SuspendContinuation<? super ReplaceConnectionLambda> continuation) {
      super(2, (SuspendContinuation) continuation);
      this.connection = connection;
   }

   @Override
   public final SuspendContinuation<UnitValue> create(Object data, SuspendContinuation<?> continuation) {
      ReplaceConnectionLambda lambda = new ReplaceConnectionLambda(this.connection, (SuspendContinuation) continuation);
      lambda.data = data;
      return (SuspendContinuation<UnitValue>) (SuspendContinuation) lambda;
   }
}
