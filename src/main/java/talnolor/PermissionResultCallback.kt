package talnolor

import androidx.activity.result.ActivityResultCallback

/**
 * Receives the answer to a permission request. The nearby departures page
 * ([LocationDeparturesPageFragment]) needs no follow-up of its own: it checks the permission again
 * when it next uses it; the push subscription screen ([PushSubscribeFragment], [type] 22) goes on
 * to subscribe (see [DispatchingListener]).
 */
class PermissionResultCallback(private val type: Int = 0, private val target: Any? = null) :
    ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (type == 22) DispatchingListener(type, target!!).onActivityResult(result)
    }
}
