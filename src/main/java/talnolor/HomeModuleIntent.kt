package talnolor

/**
 * Pairs a module with the state it should take.
 */
data class HomeModuleIntent(
    val module: HomeModule,
    val state: HomeModule.HomeModuleState
)
