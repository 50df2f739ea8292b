/*
 * Defines a message error that subclasses MalformedInputException with input length 0.
 */
package talnolor

import java.nio.charset.MalformedInputException

open class MessageException(final override val message: String) : MalformedInputException(0)
