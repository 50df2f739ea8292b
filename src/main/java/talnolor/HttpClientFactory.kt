/*
 * Builds Ktor HttpClient instances on the Android engine and runs blocking byte requests.
 * createHttpClient hands its timeout, logging and cache options to HttpClientConfigurator.
 * appContext is lateinit, so it must be assigned before anything reads it.
 */
package talnolor

import android.content.Context

import de.talnolor.data.TalnolorDataTypes

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android

import java.util.Hashtable

import kotlinx.coroutines.runBlocking

object HttpClientFactory {
    lateinit var appContext: Context

    enum class CacheBehaviour {
        DISABLED, MUST_REVALIDATE, ENABLED
    }

    fun createHttpClient(
        requestTimeoutMS: Long = 0L,
        socketTimeoutMS: Long = 0L,
        enableLogging: Boolean = false,
        cacheBehaviour: CacheBehaviour = CacheBehaviour.DISABLED,
    ): HttpClient {

        return HttpClient(
            Android,
            HttpClientConfigurator(requestTimeoutMS, socketTimeoutMS, enableLogging, cacheBehaviour)
        )
    }

    fun fetchBytes(
        url: String,
        method: TalnolorDataTypes.HttpMethod = TalnolorDataTypes.HttpMethod.POST,
        payload: Hashtable<*, *>? = null
    ): ByteArray {
        // runBlocking holds the calling thread until ByteRequestTask finishes. The cast throws
        // ClassCastException if the task returns anything other than a ByteArray.
        return runBlocking(block = ByteRequestTask(url, method, payload)) as ByteArray
    }
}
