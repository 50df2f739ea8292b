package talnolor;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * One remote operation with a fixed error code, plus callbacks for a status, an exception and
 * completion.
 */
public abstract class StatusCallback
{
   public final int errorCode;

   public StatusCallback(int errorCode)
   {
      this.errorCode = errorCode;

   }

   /**
    * Executes the operation.
    *
    * @throws DeadObjectException If the connection was already disconnected.
    */
   public abstract void doExecute(ClientRequest task) throws DeadObjectException;

   /**
    * Handles a status.
    *
    * @param status The status.
    */
   public abstract void onStatus(Status status);

   /**
    * Handles an exception.
    *
    * @param exception The exception that caused the failure.
    */
   public abstract void onException(RuntimeException exception);

   public abstract void onComplete(StatusResult result, boolean success);

   public static Status toStatus(RemoteException e)
   {
      // Maps any remote failure to status code 19, with the exception type and message as text.
      return new Status(19, e.getClass().getSimpleName() + ": "
            + e.getLocalizedMessage());
   }
}
