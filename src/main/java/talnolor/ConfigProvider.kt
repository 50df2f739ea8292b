package talnolor

import android.content.Context
import android.os.Bundle

/**
 * Supplies a configuration value at runtime; registered in [RuntimeConfigProvider] under [key].
 */
interface ConfigProvider<T> {
    val key: String

    suspend fun getValue(context: Context?, bundle: Bundle?): T
}
