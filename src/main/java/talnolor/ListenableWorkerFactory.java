/*
 * Creates a ListenableWorker by loading the named class through reflection and calling its
 * (Context, WorkerParameters) constructor. A failed lookup or construction is logged under TAG and
 * gives a null result instead of an exception. An instance whose h field is set raises an
 * IllegalStateException instead of being returned.
 */
package talnolor;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.lang.reflect.Constructor;

public abstract class ListenableWorkerFactory {
    public static final String TAG = WorkLogger.createTag("WorkerFactory");

    @SuppressWarnings("unchecked")
    public final ListenableWorker createWorker2(Context appContext, String workerClassName, WorkerParameters workerParameters) {
        Class<? extends ListenableWorker> workerClazz;
        ListenableWorker instance = null;
        try {
            // asSubclass throws ClassCastException when the loaded class does not extend
            // ListenableWorker, and that lands in the same catch as a missing class.
            workerClazz =
                    (Class<? extends ListenableWorker>)
                            Class.forName(workerClassName).asSubclass(ListenableWorker.class);
        } catch (Throwable exception) {
            WorkLogger
                    .getInstance()
                    .error(TAG, "Invalid class: " + workerClassName, exception);
            workerClazz = null;
        }

        if (workerClazz != null) {
            try {
                // getDeclaredConstructor needs exactly this two-parameter signature, so a worker
                // with only another constructor is logged and null is returned.
                Constructor<? extends ListenableWorker> constructor = workerClazz.getDeclaredConstructor(Context.class, WorkerParameters.class);
                instance = constructor.newInstance(appContext, workerParameters);
            } catch (Throwable exception) {
                WorkLogger
                        .getInstance()
                        .error(TAG, "Could not instantiate " + workerClassName, exception);
            }
        }

        if (instance != null && instance.h) {
            throw new IllegalStateException(
                    String.format(
                            "WorkerFactory (%s) returned an instance of a ListenableWorker (%s) "
                                    + "which has already been invoked. createWorker() must always return a new "
                                    + "instance of a ListenableWorker.",
                            getClass().getName(),
                            workerClassName));
        }
        // Null when either step failed, so callers must check the result.
        return instance;
    }
}
