package talnolor

import android.content.Context

/**
 * Switches of the debug config: each one shows and sets a flag of the debug preferences ("1" on, "0" off).
 */
object SwitchNodeFactory {

    class SwitchNode(val title: String, val prefKey: String) : TreeAdapter.TreeNode(RuntimeInfoTreeAdapter.TYPE_SWITCH) {
        var checked: Boolean
            get() = isFlagSet(prefKey)
            set(value) = debugPreferences.value.putString(prefKey, if (value) "1" else "0")
    }

    @JvmStatic
    fun create(context: Context, title: String, prefKey: String): TreeAdapter.TreeNode = SwitchNode(title, prefKey)
}
