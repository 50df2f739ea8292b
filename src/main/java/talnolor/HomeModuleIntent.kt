package talnolor

/**
 * Pairs a module with the state it should take.
 */
data class HomeModuleIntent(
    val module: HomeModule,
    val state: HomeModule.HomeModuleState
) {
    /**
     * The saved form "moduleId:stateName", as HomeModuleParser reads it back.
     */
    fun serialize(): String = module.id + ":" + state.name
}
