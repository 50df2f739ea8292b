package talnolor

/**
 * Told which of the requested permissions were granted once a permission request ends.
 */
fun interface PermissionResultListener {
    fun onResult(result: PermissionCheckResultMap)
}
