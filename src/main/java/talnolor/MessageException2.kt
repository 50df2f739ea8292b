/*
 * Parse exception carrying only the given message.
 */
package talnolor

class MessageException2(message: String) : ParseException(message)
