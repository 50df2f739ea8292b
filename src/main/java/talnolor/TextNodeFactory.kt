package talnolor

/**
 * Text fields of the debug config: each one shows and sets a value of the debug preferences.
 */
object TextNodeFactory {

    class InputNode(val hint: String, val prefKey: String) : TreeAdapter.TreeNode(RuntimeInfoTreeAdapter.TYPE_INPUT) {
        var text: String
            get() = getPreference(prefKey)
            set(value) = debugPreferences.value.putString(prefKey, value)
    }

    @JvmStatic
    fun create(hint: String, prefKey: String): TreeAdapter.TreeNode = InputNode(hint, prefKey)
}
