/*
 * Forwards status to the host's progress callbacks: onResult passes on the result it is given,
 * while isAvailable reports StatusExtras.SUCCESS and then answers true.
 */
package talnolor;

public final class ActionHandler extends PendingIntentResultTask {
   public final ServiceClientBase host;

   public ActionHandler(ServiceClientBase host, int statusCode) {
      super(host, statusCode, null);
      this.host = host;
   }

   @Override
   public final void onResult(StatusExtras result) {
      this.host.progressCallbacks.onBindingReported(result);
      // the time stamp is read but not kept
      System.currentTimeMillis();
   }

   @Override
   public final boolean isAvailable() {
      this.host.progressCallbacks.onBindingReported(StatusExtras.SUCCESS);
      return true;
   }
}
