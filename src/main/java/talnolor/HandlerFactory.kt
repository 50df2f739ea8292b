/*
 * Builds Handlers whose messages skip synchronization barriers on the main thread. Loading the
 * object eagerly creates a main-looper handler and wraps it in HandlerWrapper, discarding the
 * result. runCatching swallows any reflection failure there.
 */
package talnolor

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

/**
 * Creates handlers whose messages are asynchronous.
 */
object HandlerFactory {

	@Volatile
	private var choreographer: Choreographer? = null

	init {
		runCatching {
			val handler = createHandler(Looper.getMainLooper())
			HandlerWrapper(handler)
		}.getOrNull()
	}

	@JvmStatic
	fun createHandler(looper: Looper): Handler {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// From API 28 on, Handler.createAsync(Looper) is a static method, so it is invoked
			// with a null receiver.
			val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
			return method.invoke(null, looper) as Handler
		} else {
			// Before API 28, the hidden (Looper, Callback, boolean async) constructor is used,
			// with async set to true.
			val constructor: Constructor<Handler> = try {
				Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
			} catch (e: NoSuchMethodException) {
				// If that constructor is missing, the result is a plain Handler whose messages are
				// not asynchronous. Other reflection errors propagate to the caller.
				return Handler(looper)
			}
			return constructor.newInstance(looper, null, true)
		}
	}
}
