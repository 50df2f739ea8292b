/*
 * Holds a lazily created SLF4J logger; read it through logger.value.
 */
package talnolor

import org.slf4j.LoggerFactory

object Loggers {
    val logger = lazy {
        LoggerFactory.getLogger(va::class.java)
    }
}
