/*
 * Exception carrying only a message, passed up to MessageException.
 */
package talnolor

class MessageOnlyException(message: String) : MessageException(message)
