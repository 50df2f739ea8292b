package talnolor

/**
 * An operation sent to the sales platform for a running usage (for example ending it), with the
 * provider's parameters. Each provider has its own serializable subclass; the request body is
 * written with the serializer of that subclass.
 */
abstract class OperationRequestDto {
    /** Name of the operation, e.g. "END_USAGE". */
    abstract fun getOperation(): String

    /** The operation name, as reported with the operation's result. */
    fun type(): String = getOperation()
}

/** The name the booking screens use for an operation request. */
typealias OperationRequest = OperationRequestDto
