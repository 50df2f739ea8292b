/*
 * Forwards one activity's resume, pause and destroy events to LifecycleHooks: resume marks the
 * activity resumed, while pause and destroy both report it gone.
 */
package talnolor

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Reports the lifecycle of one base activity to [LifecycleHooks].
 */
class BaseActivityCallback(val activity: TalnolorBaseActivity) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        LifecycleHooks.onActivityResumed(activity)
    }

    override fun onPause(owner: LifecycleOwner) {
        LifecycleHooks.onActivityGone(activity)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        LifecycleHooks.onActivityGone(activity)
        // Unregisters itself once destroyed, so it stays attached only until destruction.
        owner.lifecycle.removeObserver(this)
    }
}
