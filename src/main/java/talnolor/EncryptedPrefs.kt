package talnolor

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import talnolor.KeyValueStore as PreferenceStore

/**
 * Values live in an encrypted SharedPreferences file named "haf_enc_storage_" plus the given name,
 * with keys encrypted by AES256-SIV and values by AES256-GCM under the default master key.
 */
internal class EncryptedPrefs(context: Context, name: String) : PreferenceStore(createPrefs(context, name)) {

    /** The unencrypted preferences of the same name, from which values are moved in on a miss. */
    private val fallback = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun getBytes(key: String): ByteArray? {
        // On a miss, fallback.migrate(key) runs and the store is read once more; a second miss
        // still returns null.
        return super.getBytes(key) ?: run {
            // read again after the fallback has been consulted
            fallback.migrate(key)
            super.getBytes(key)
        }
    }

    override fun getString(key: String): String? {
        return super.getString(key) ?: run {
            // read again after the fallback has been consulted
            fallback.migrate(key)
            super.getString(key)
        }
    }

    /** Moves the value of [key], if this file holds one, into the encrypted store. */
    private fun SharedPreferences.migrate(key: String) {
        val value = getString(key, null) ?: return
        this@EncryptedPrefs.putString(key, value)
        edit().remove(key).apply()
    }

    private companion object {

        @Suppress("DEPRECATION")
        private fun createPrefs(context: Context, name: String): SharedPreferences {
            return EncryptedSharedPreferences.create(
                "haf_enc_storage_$name",
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        }
    }
}
