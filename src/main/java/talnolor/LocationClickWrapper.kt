package talnolor

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.util.Log

import de.talnolor.data.Location

import java.lang.reflect.InvocationTargetException

class LocationClickWrapper : BinderCall, LocationAdapter.OnLocationClickListener {
    var wrapped: Any?

    constructor(o: Any?) {
        wrapped = o
    }

    constructor(onLocationClick: (Location, Boolean) -> Unit) {
        wrapped = onLocationClick
    }

    constructor(s: String) {
        wrapped = LocationConverter.convert(s)
    }

    // Asynchronous handler on the main looper
    constructor() {
        val mainLooper = Looper.getMainLooper()
        val handler: Handler
        // From API 28 on, asynchronous handlers can be created through the public factory. Older
        // releases only have the hidden three-argument constructor, which is reached by
        // reflection.
        if (Build.VERSION.SDK_INT >= 28) {
            handler = Handler.createAsync(mainLooper)
        } else {
            handler = try {
                Handler::class.java
                    .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    .newInstance(mainLooper, null, true)
            } catch (e: IllegalAccessException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                Handler(mainLooper)
            } catch (e: InstantiationException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                Handler(mainLooper)
            } catch (e: NoSuchMethodException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                Handler(mainLooper)
            } catch (e: InvocationTargetException) {
                // Unchecked exceptions and errors thrown inside the constructor are rethrown
                // unchanged. Any other cause is wrapped, since a checked exception cannot pass
                // through here directly.
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                if (cause is Error) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
        }
        wrapped = handler
    }

    // Sends the wrapped request as a one-way binder call and completes the task without a result
    override fun transact(request: ServiceApi.BinderRequest, i: Any) {
        val parcelable = wrapped as ParcelableRequest?
        val client: ServiceClientBase = request as ServiceClient
        val taskSource = i as TaskSource
        val api = ServiceApis.api
        val service: BinderProxyBase = client.getService() as ServiceProxy
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.descriptor)
        val marker = ParcelHelper.marker
        // The leading int marks whether a request follows: 0 means null, 1 means a parcelled
        // request follows. The receiving side must read it in the same order.
        if (parcelable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcelable.writeToParcel(parcel, 0)
        }
        try {
            // Transaction code 1 with flag 1 (one-way) means no reply parcel is expected. The data
            // parcel is recycled even if the transact call throws.
            service.remote.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        val task = taskSource.task
        synchronized(task.lock) {
            // A task completes only once, so completing an already finished task is rejected.
            // Listeners are flushed outside the lock to avoid calling them while it is held.
            task.checkNotComplete()
            task.complete = true
            task.result = null
        }
        task.listeners.flush(task)
    }

    override fun onLocationClicked(location: Location, b1: Boolean) {
        (wrapped as (Location, Boolean) -> Unit).invoke(location, b1)
    }
}
