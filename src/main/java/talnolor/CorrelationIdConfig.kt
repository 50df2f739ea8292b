package talnolor

/**
 * A default implementation for [CorrelationId] configuration.
 */
object CorrelationIdConfig :
    ((CorrelationId.Config) -> Unit) {

    /**
     * @see CorrelationId.Config
     */
    override fun invoke(config: CorrelationId.Config) {
        // The preference is applied only while the flag is set; otherwise the config is left
        // unchanged.
        if (isFlagSet("fixed_correlation_id_enable"))
            config.fixedCorrelationId = getPreference("fixed_correlation_id")
    }

}
