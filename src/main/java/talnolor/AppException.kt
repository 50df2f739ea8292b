/*
 * Unchecked exception that carries only a message and no cause.
 */
package talnolor

class AppException(message: String) : RuntimeException(message)
