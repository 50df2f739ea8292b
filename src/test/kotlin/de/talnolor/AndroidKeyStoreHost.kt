/*
 * The keystore and the AES key generator share one in-memory map from alias to key, so a key
 * generated for a spec's alias can then be read through the keystore under that alias. Lookups by
 * provider name find it only after install. Load and store do nothing, so keys last only as long
 * as the JVM.
 */
package de.talnolor

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The device's Android keystore, a part of the host that Robolectric leaves out: the JCA provider "AndroidKeyStore"
 * with a key store kept in memory and an AES key generator that keeps each key under the alias of its
 * KeyGenParameterSpec. The app's encrypted preferences (androidx.security EncryptedSharedPreferences) find their
 * master key here. [install] registers it for the running test (the provider list is shared by the test JVM).
 */
object AndroidKeyStoreHost : Provider("AndroidKeyStore", "1.0", "Android keystore of the test host") {
    /**
     * The JCA creates Store and AesGenerator itself from their class names, so both reach their
     * keys through this object and not through state of their own.
     */
    private val secretKeys = HashMap<String, Key>()

    /**
     * Each entry pairs a service type and algorithm with the name of the class the JCA
     * instantiates for it.
     */
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
    }

    /**
     * addProvider does nothing when a provider of this name is already listed. Removing it first
     * means a repeated call still leaves it registered, now at the end of the list.
     */
    fun install() {
        Security.removeProvider(name)
        Security.addProvider(this)
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = secretKeys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        /**
         * Password and chain are ignored, so a later getKey returns this key whatever password it
         * is given.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            secretKeys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            secretKeys.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(secretKeys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = alias in secretKeys
        override fun engineSize(): Int = secretKeys.size
        override fun engineIsKeyEntry(alias: String): Boolean = alias in secretKeys
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("a KeyGenParameterSpec is needed")
        /**
         * Any other spec type fails the cast with ClassCastException. A null random keeps the
         * generator's own.
         */
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
            random?.let { this.random = it }
        }
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("a KeyGenParameterSpec is needed")
        override fun engineGenerateKey(): SecretKey {
            // Without a prior init with a spec this throws NullPointerException. For example, a
            // 256-bit spec gives 32 random bytes, stored under the spec's alias and replacing any
            // key already there.
            val spec = spec!!
            val key = SecretKeySpec(ByteArray(spec.keySize / 8).also { random.nextBytes(it) }, "AES")
            secretKeys[spec.keystoreAlias] = key
            return key
        }
    }
}
