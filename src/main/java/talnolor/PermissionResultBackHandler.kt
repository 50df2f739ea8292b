package talnolor

/** Gets the result of a permission check made before leaving a screen. */
fun interface PermissionResultBackHandler {
    fun onBackPressed2(result: PermissionCheckResultMap)
}
