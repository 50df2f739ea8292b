/*
 * An exception under ContentTypeException that is built only from a wrapped cause, which may be
 * null.
 */
package talnolor

class IllegalInputException : ContentTypeException {
    constructor(cause: Throwable?) : super(cause)
}
