package talnolor

import android.content.Context
import de.talnolor.spf.R
import de.talnolor.utils.flow.sharedPreferencesFlow
import talnolor.HomeModule.HomeModuleState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Access to home screen module configurations
 *
 * @property modulesFlow Complete configuration (module and state)
 */
internal class HomeModuleConfig(context: Context) {
    private val modulesKey = context.getString(R.string.haf_preference_home_screen_modules)
    private val moduleListKey = context.getString(R.string.haf_preference_home_screen_module_list)
    private val moduleStateListKey = context
        .getString(R.string.haf_preference_home_screen_module_state_list)
    private val preferences = context
        .getSharedPreferences(context.getString(R.string.haf_preference_home_screen), Context.MODE_PRIVATE)
    val configuredHomeModules = run {
        // Migrate module and state settings, saved in shared preferences.
        val initiallySavedModules = preferences
            .getString(moduleListKey, null)
            ?.split(",")
            ?.let(HomeModules::toModules)
        val initiallySavedStates = preferences
            .getString(moduleStateListKey, null)
            ?.split(",")
            ?.map(HomeModuleState::valueOf)
        // Migration runs only when both legacy lists exist. The legacy keys are removed only after
        // the combined value has been written, so a partial write is not lost.
        if (initiallySavedStates != null && initiallySavedModules != null) {
            // Throws IndexOutOfBoundsException if fewer states than modules were saved, and the
            // legacy keys then stay in place.
            saveModules(initiallySavedModules, initiallySavedStates)
            preferences.edit()
                .remove(moduleListKey)
                .remove(moduleStateListKey)
                .apply()
        }
        // Fetch the configured modules and states from the config.
        val modules = AppSettings.instance.getStringArray("HOME_MODULE", "")
            .let { HomeModules.toModules(it.asList()) }
        val defaultStateValue = AppSettings.instance.getStringOrDefault(
            "HOME_MODULE_DEFAULT_STATE",
            "VISIBLE"
        )
        // An unknown state name in the config falls back to VISIBLE instead of failing.
        val defaultState = try {
            HomeModuleState.valueOf(defaultStateValue)
        } catch (e: IllegalArgumentException) {
            HomeModuleState.VISIBLE
        }
        val states = AppSettings.instance.getStringArray("HOME_MODULE_STATE", "")
        // States pair with modules by position. For example, three modules and states ["HIDDEN"]
        // give HIDDEN, default, default.
        modules.mapIndexed { i, module ->
            val state = try {
                HomeModuleState.valueOf(states[i])
            } catch (iae: IllegalArgumentException) {
                defaultState
            } catch (e: IndexOutOfBoundsException) {
                defaultState
            }
            HomeModuleIntent(module, state)
        }.toTypedArray()
    }

    /**
     * Complete configuration (module and state)
     */
    val modulesFlow = preferences
        .sharedPreferencesFlow(modulesKey) {
            // The flow re-reads this key whenever it changes, so each save produces a new
            // emission.
            val savedModules = it
                .getString(modulesKey, null)
                ?.split(",")
                ?.asSequence()
                ?.mapNotNull(HomeModuleParser(this))
            // Without a saved value, the configuration is used unchanged.
            if (savedModules != null) {
                // Saved modules first, then configured modules whose type was not saved
                (savedModules + configuredHomeModules.filterNot { module ->
                    savedModules.any { saved -> saved.module.type == module.module.type }
                }).toSet()
            } else {
                configuredHomeModules.toSet()
            }
        }.flowOn(Dispatchers.Default)

    /**
     * The current configuration (module and state) read once, in the order [modulesFlow] gives.
     */
    fun readModules(): Set<HomeModuleIntent> {
        val savedModules = preferences
            .getString(modulesKey, null)
            ?.split(",")
            ?.mapNotNull(HomeModuleParser(this))
        return if (savedModules != null) {
            (savedModules + configuredHomeModules.filterNot { module ->
                savedModules.any { saved -> saved.module.type == module.module.type }
            }).toSet()
        } else {
            configuredHomeModules.toSet()
        }
    }

    /**
     * Home modules
     */
    val homeModuleListFlow = modulesFlow
        .map { modules -> modules.map(HomeModuleIntent::module) }
        .flowOn(Dispatchers.IO)

    /**
     * State of home modules
     */
    val moduleStatesFlow = modulesFlow
        .map { modules -> modules.map(HomeModuleIntent::state) }
        .flowOn(Dispatchers.IO)

    /**
     * Save [modules] and [states] as string to shared preferences.
     *
     * @param modules The home modules to save.
     * @param states The states of the given [modules] to save.
     * @throws IndexOutOfBoundsException When there are fewer [states] than [modules].
     */
    fun saveModules(modules: List<HomeModule>, states: List<HomeModuleState>) {
        // Modules and states are paired by index. Extra states are ignored, and missing states
        // throw.
        modules.mapIndexed { i, module ->
            HomeModuleIntent(module, states[i])
        }.joinToString(",", transform = HomeModuleIntent::serialize).also {
            // apply() writes asynchronously, and subscribers see the change through the preference
            // flow.
            preferences
                .edit()
                .putString(modulesKey, it)
                .apply()
        }
    }
}
