package talnolor

import java.lang.ref.WeakReference

/**
 * Knows the base activity that is currently resumed, for code that must show something on
 * screen but runs outside an activity. Each base activity registers its [BaseActivityCallback]
 * in onCreate; the callback reports the activity's resume, pause and destroy here.
 */
object LifecycleHooks {

    private var current: WeakReference<TalnolorBaseActivity>? = null

    /** The resumed base activity, or null while none is in front. */
    @JvmStatic
    val currentActivity: TalnolorBaseActivity?
        get() = current?.get()

    /** Starts following the activity of the callback through its lifecycle. */
    @JvmStatic
    fun register(callback: BaseActivityCallback) {
        callback.activity.lifecycle.addObserver(callback)
    }

    internal fun onActivityResumed(activity: TalnolorBaseActivity) {
        current = WeakReference(activity)
    }

    internal fun onActivityGone(activity: TalnolorBaseActivity) {
        if (current?.get() === activity) {
            current = null
        }
    }
}
