package talnolor


import kotlinx.coroutines.MainCoroutineDispatcher
object MainDispatcherLoader {

    @JvmField
    val mainDispatcher: MainCoroutineDispatcher = loadMainDispatcher()

    /**
     * The highest loadPriority factory wins; if none exists or it throws, the caller gets an
     * IllegalStateException instead of a null dispatcher.
     */
    private fun loadMainDispatcher(): MainCoroutineDispatcher {
        val fastServiceLoaderProperty = try {
            System.getProperty("kotlinx.coroutines.fast.service.loader")
        } catch (e: SecurityException) {
            null
        }
        // the flag is parsed, but the factories are always taken from the same source
        fastServiceLoaderProperty?.toBoolean()

        val factories = MainDispatcherFactories.iterator().asSequence().toList()
        val factory = factories.maxByOrNull { it.loadPriority }
        var dispatcher: MainCoroutineDispatcher? = null
        if (factory != null) {
            dispatcher = try {
                factory.createDispatcher(factories)
            } catch (e: Throwable) {
                // hintOnError lets the factory report its own problem, and the original
                // exception is kept as the cause of the error that is thrown.
                throw IllegalStateException(
                    "Module with the Main dispatcher had failed to initialize" +
                        (factory.hintOnError()?.let { ". $it" } ?: ""),
                    e
                )
            }
        }
        return dispatcher
            ?: throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
    }
}
