/*
 * Keeps config providers by identifier and returns the registered provider's value, cast unchecked
 * to the caller's type.
 */
package talnolor

import android.content.Context
import android.os.Bundle

/**
 * Provides configurations at runtime
 */
object RuntimeConfigProvider {
    val providers = HashMap<String, ConfigProvider<*>>()

    @Suppress("unused")
    suspend fun <T> provideConfig(ctx: Context, identifier: String, qrData: Bundle?): T? {
        // An unknown identifier yields null; a mismatched T surfaces only where the caller uses
        // the value.
        @Suppress("UNCHECKED_CAST")
        return (providers[identifier]?.getValue(ctx, qrData) as T?)
    }
}
