/*
 * Error type for marker failures, carrying only a message.
 */
package talnolor

class MarkerException(message: String) : Throwable(message)
