/*
 * Wraps one value whose role depends on the constructor used: a location-click callback, a
 * parcelable request sent through a play-services RemoteCall, or a Handler on the main looper.
 * accept and onLocationClicked each cast wrapped to the type they need, so calling the one that
 * does not match what was stored throws ClassCastException. accept writes the interface token, a
 * presence flag and the parcelable to the service binder as a one-way call, then completes the
 * task with null.
 */
package talnolor

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.GmsClient
import com.google.android.gms.tasks.TaskCompletionSource
import de.talnolor.data.Location

import java.lang.reflect.InvocationTargetException

// The binder call below in the names of the play-services library it runs in (RemoteCall.accept with
// the API client and the task's completion source).
private typealias ParcelableRequest = Parcelable
private typealias ServiceClientBase = GmsClient<*>
private typealias ServiceClient = GmsClient<*>
private typealias TaskSource = TaskCompletionSource<Void?>
private typealias BinderProxyBase = IInterface
private typealias ServiceProxy = IInterface
/**
 * The !! throws if the binder reports no interface descriptor.
 */
private val IInterface.descriptor: String get() = asBinder().interfaceDescriptor!!
private val IInterface.remote: IBinder get() = asBinder()

class LocationClickWrapper : RemoteCall<Any, Any>, LocationAdapter.OnLocationClickListener {
    // Holds whatever the chosen constructor stored; nothing here checks its type.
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
        // From API 28 on, createAsync exists; earlier versions reach the hidden Handler(Looper,
        // Callback, boolean) constructor by reflection with async set to true, so its messages are
        // not held by sync barriers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            handler = Handler.createAsync(mainLooper)
        } else {
            handler = try {
                Handler::class.java
                    .getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    .newInstance(mainLooper, null, true)
            } catch (e: IllegalAccessException) {
                // If reflection fails, this falls back to an ordinary synchronous Handler.
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                Handler(mainLooper)
            } catch (e: InstantiationException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                Handler(mainLooper)
            } catch (e: NoSuchMethodException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                Handler(mainLooper)
            } catch (e: InvocationTargetException) {
                // Unchecked causes are rethrown as they are, and checked ones are wrapped in
                // RuntimeException.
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
    override fun accept(request: Any, i: Any) {
        val parcelable = wrapped as ParcelableRequest?
        val client: ServiceClientBase = request as ServiceClient
        val taskSource = i as TaskSource
        val service: BinderProxyBase = client.getService() as ServiceProxy
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.descriptor)
        if (parcelable == null) {
            // A 0 flag marks a null request; 1 means the parcelable's body follows.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcelable.writeToParcel(parcel, 0)
        }
        try {
            // Code 1 with no reply parcel and flag 1 (FLAG_ONEWAY), so transact returns without
            // waiting for the service.
            service.remote.transact(1, parcel, null, 1)
        } finally {
            // Recycling in finally returns the parcel even when transact throws.
            parcel.recycle()
        }
        // Reached only if transact did not throw; a one-way call gives no reply, so the result is
        // null.
        taskSource.setResult(null)
    }

    // Works only when wrapped is a (Location, Boolean) -> Unit.
    override fun onLocationClicked(location: Location, b1: Boolean) {
        (wrapped as (Location, Boolean) -> Unit).invoke(location, b1)
    }
}
