package talnolor

open class ContentTypeException : Exception {
    // the Int only tells this constructor apart from the one taking the Content-Type value
    constructor(message: String, i: Int) : super(message, null)
    constructor(e: Throwable) : super("Illegal input", e)
    /**
     * The message includes the rejected Content-Type value unchanged.
     */
    constructor(value: String) : super("Bad Content-Type format: $value")
}
