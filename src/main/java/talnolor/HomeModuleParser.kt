/*
 * Turns text of the form "id:state" into a HomeModuleIntent. It returns null when the id matches
 * none of the owner's configured modules, or when no module is found for that id.
 */
package talnolor

import talnolor.HomeModule.HomeModuleState

internal class HomeModuleParser(val owner: HomeModuleConfig) : (String) -> HomeModuleIntent? {

    override fun invoke(text: String): HomeModuleIntent? {
        val split = text.split(":")
        // Only accept entries whose module id belongs to a configured home module
        val elem = split.takeIf {
            owner.configuredHomeModules.any { module -> module.module.id == split.first() }
        } ?: return null
        // The text must contain a colon, because elem[1] is read; for "id:STATE", moduleId is "id"
        // and stateName is "STATE".
        val moduleId = elem[0]
        val stateName = elem[1]
        val homeModule = HomeModules.findModule(moduleId)
        return when {
            homeModule != null -> HomeModuleIntent(homeModule, HomeModuleState.valueOf(stateName))
            else -> null
        }
    }
}
