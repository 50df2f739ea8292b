package talnolor

/**
 * Supplies the current request of the departure board request options.
 */
class ParamsSupplier(private val mode: Int, private val options: DepartureRequestOptions) : () -> RequestOptions? {
    override fun invoke(): RequestOptions? = options.getRequestParams() as RequestOptions?
}
