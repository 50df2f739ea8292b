package talnolor

import android.content.Context
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(c = "de.talnolor.data.rss.RssRepository\$refreshRssDoNotUseInKotlin\$1", f = "RssRepository.kt", l = [118], m = "invokeSuspend")
class RssRefreshCoroutine(
    private val repository: RssDataUpdater,
    private val context: Context
) {
    /**
     * Suspends until refreshRss finishes; any exception it throws reaches the caller.
     */
    suspend operator fun invoke() {
        repository.refreshRss(context)
    }
}
