/*
 * A ParseException subtype that carries only a message, for validation failures.
 */
package talnolor

class ValidationException(message: String) : ParseException(message)
