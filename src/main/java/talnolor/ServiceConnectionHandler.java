/*
 * Handles two messages for ConnectionManager on its handler: what 0 unbinds and drops a connection
 * state that has no bindings left, while what 1 treats a state still at status 3 as timed out and
 * reports it disconnected. Both run while holding the connectionStates lock.
 */
package talnolor;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class ServiceConnectionHandler implements Handler.Callback {
   public final ConnectionManager manager;

   public ServiceConnectionHandler(ConnectionManager manager) {
      this.manager = manager;
   }

   @Override
   public final boolean handleMessage(Message message) {
      int what = message.what;
      if(what != 0) {
         if(what != 1) {
            // Returning false lets Handler fall back to its own handleMessage for other codes.
            return false;
         }

         // binding timed out
         synchronized(this.manager.connectionStates) {
            ServiceKey key = (ServiceKey)message.obj;
            ConnectionState state = (ConnectionState)this.manager.connectionStates.get(key);
            if(state != null && state.status == 3) {
               String keyText = String.valueOf(key);
               Exception trace = new Exception();
               Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback " + keyText, trace);
               ComponentName componentName = state.componentName;
               if(componentName == null) {
                  key.getClass();
                  componentName = null;
               }

               // Without a known component, a name built from the key's package and "unknown" is
               // used; the package name must not be null.
               if(componentName == null) {
                  String packageName = key.packageName;
                  Checks.checkNotNull(packageName);
                  componentName = new ComponentName(packageName, "unknown");
               }

               state.onServiceDisconnected(componentName);
            }
         }

         return true;
      } else {
         // unbind a connection that has no more bindings
         synchronized(this.manager.connectionStates) {
            ServiceKey key = (ServiceKey)message.obj;
            ConnectionState state = (ConnectionState)this.manager.connectionStates.get(key);
            // A state that gained new bindings before this message arrived is kept.
            if(state != null && state.bindings.isEmpty()) {
               if(state.bound) {
                  // Pending timeout messages for this state's token are removed first, so no
                  // timeout arrives for a connection already unbound.
                  state.owner.mainHandler.removeMessages(1, state.token);
                  ConnectionManager owner = state.owner;
                  owner.connector.unbind(owner.context, state);
                  state.bound = false;
                  state.status = 2;
               }

               this.manager.connectionStates.remove(key);
            }
         }

         return true;
      }
   }
}
