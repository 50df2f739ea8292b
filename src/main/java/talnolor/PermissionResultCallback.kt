package talnolor

import androidx.activity.result.ActivityResultCallback

/**
 * Receives the answer to a permission request whose asker needs no follow-up of its own: the
 * nearby departures page ([LocationDeparturesPageFragment]) and the push subscription screen
 * ([PushSubscribeFragment], [type] 22) check the permission again when they next use it.
 */
class PermissionResultCallback(private val type: Int = 0, private val target: Any? = null) :
    ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {}
}
