package talnolor

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.appcompat.app.AppCompatActivity as ActivityHost

class NetworkMapManagerTask : BaseSplashPolicy(TaskType.NORMAL) {
    override suspend fun run(host: ActivityHost) {
        val coroutineScope = host.lifecycleScope
        // The launch returns immediately, so run() finishes before the map loads; the job is
        // cancelled when the host's lifecycle ends.
        coroutineScope.launch(Dispatchers.Default) {
            NetworkMapManager.loadNetworkMap(host)
        }
    }
}
