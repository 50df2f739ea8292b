/*
 * Blocks the calling thread until nonceSource yields its next nonce string.
 */
package talnolor

import kotlinx.coroutines.runBlocking

private fun generateNonceBlocking(): String {
    return runBlocking {
        nonceSource.next()
    }
}
