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
                // hintOnError runs before null is returned, so the factory can report its own
                // problem before the generic missing-module error is thrown.
                factory.hintOnError()
                null
            }
        }
        return dispatcher
            ?: throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
    }
}
