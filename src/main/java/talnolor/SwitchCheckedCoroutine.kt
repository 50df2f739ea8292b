/*
 * Suspend block that, when it runs, passes the switch's checked state at that moment to the
 * fragment's pauseOrResumeToday.
 */
package talnolor

import com.google.android.material.switchmaterial.SwitchMaterial
import kotlinx.coroutines.CoroutineScope

class SwitchCheckedCoroutine(val fragment: ConnectionOverviewFragment, val switchView: SwitchMaterial) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.pauseOrResumeToday(switchView.isChecked)
    }
}
