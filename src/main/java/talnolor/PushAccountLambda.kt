package talnolor

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Brings the push account of [accountHandler] up to date once the push settings are done, then
 * leaves the settings screen through [navigation]. A failed request is shown as a toast.
 */
class PushAccountLambda(
    private val accountHandler: PushAccountHandler,
    private val activity: FragmentActivity,
    @Suppress("UNUSED_PARAMETER") unused: Any?,
    private val navigation: Navigation,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            accountHandler.syncAccount(activity)
        } catch (e: TalnolorException) {
            de.talnolor.utils.UiUtils.showToast(activity, de.talnolor.spf.R.string.haf_error_push)
        }
        navigation.goBack()
    }
}
