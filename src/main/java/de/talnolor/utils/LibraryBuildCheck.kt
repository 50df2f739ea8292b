/*
 * Treats the build as a library build when BuildConfig has no APPLICATION_ID field.
 */
package de.talnolor.utils

internal object LibraryBuildCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return !hasBuildConfigField("APPLICATION_ID")
    }
}
