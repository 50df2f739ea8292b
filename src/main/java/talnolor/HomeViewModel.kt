/*
 * Exposes the home-screen module configuration from HomeModuleConfig to the UI and writes edits
 * back. Repository flows become StateFlows that start eagerly in viewModelScope with empty-list
 * defaults, so their values are readable from construction on. One shared StateFlow of module
 * intents feeds two filtering flows, visible and invisible, which become LiveData. The invisible
 * list drives an edit-hint string. Saving writes through the repository and then asks the
 * registered listeners to refresh.
 */
package talnolor

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import de.talnolor.spf.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import java.util.concurrent.CopyOnWriteArrayList

class HomeViewModel(application: Application) : AndroidViewModel(application) {
    private val moduleList = ArrayList<HomeModule>()
    private val repository: HomeModuleConfig

    val homeModules: StateFlow<List<HomeModule>>
    val homeModuleStates: StateFlow<List<HomeModule.HomeModuleState>>

    val visibleModules: LiveData<List<HomeModule>>
    val invisibleModules: LiveData<List<HomeModule>>

    /**
     * Null when editing is switched off or no module is hidden; otherwise a plural string built
     * from the hidden count.
     */
    val editDescription: LiveData<String?>

    /**
     * Emits whenever the module configuration changes.
     */
    val rulesChanged: LiveData<Collection<HomeModuleIntent>>

    /**
     * Iteration in save runs over a snapshot, so a listener added or removed during refreshModules
     * does not disturb the loop.
     */
    private val listeners = CopyOnWriteArrayList<HomeScreenListener>()

    init {
        repository = HomeModuleConfig(application)

        // Both filtering flows collect this single StateFlow instead of the repository flow
        // directly; until the first emission it holds an empty list.
        val moduleStatesFlow = repository.modulesFlow.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            emptyList(),
        )

        homeModules = repository.homeModuleListFlow.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            emptyList(),
        )

        homeModuleStates = repository.moduleStatesFlow.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            emptyList(),
        )

        // asLiveData collects the flow only while the LiveData has active observers.
        visibleModules = VisibleModuleFlow(moduleStatesFlow).asLiveData()

        invisibleModules = InvisibleModuleFlow(moduleStatesFlow).asLiveData()

        rulesChanged = repository.modulesFlow.asLiveData()

        editDescription = invisibleModules.map(EditDescriptionMapper(application)::apply)
    }

    /**
     * List equality is element-wise and order-sensitive, so a reordered list counts as a change;
     * before the first emission the stored values are empty, so any non-empty input returns true.
     */
    fun hasModuleChanges(
        newHomeModuleList: ArrayList<HomeModule>,
        newHomeModuleStateList: ArrayList<HomeModule.HomeModuleState>
    ): Boolean {
        return homeModules.value != newHomeModuleList ||
                homeModuleStates.value != newHomeModuleStateList
    }

    fun addListener(listener: HomeScreenListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: HomeScreenListener) {
        listeners.remove(listener)
    }

    /**
     * Saves the modules with their states, paired by index, and lets the listeners refresh.
     */
    fun save(modules: List<HomeModule>, states: List<HomeModule.HomeModuleState>) {
        // Listeners run only after saveModules returns; if it throws, none are notified.
        repository.saveModules(modules, states)
        for (listener in listeners) {
            listener.refreshModules()
        }
    }

    private class EditDescriptionMapper(
        private val application: Application,
    ) : Function<List<HomeModule>, String?> {
        override fun apply(list: List<HomeModule>): String? {
            // The setting defaults to true when unset. An empty list gives null, not a zero-count
            // string.
            return if (AppSettings.instance.getBoolean("HOME_SCREEN_EDITABLE", true) && list.isNotEmpty()) {
                val count = list.size

                // count is passed twice: the first picks the plural form, the second fills the
                // format argument, e.g. 3 hidden modules gives the "other" form with 3 inserted.
                application.resources.getQuantityString(
                    R.plurals.haf_action_edit_home_screen_description,
                    count,
                    count,
                )
            } else {
                null
            }
        }
    }

    /**
     * Cold flow: each collect starts a new collection of the source and converts every emission.
     */
    private class VisibleModuleFlow(
        private val source: Flow<Collection<HomeModuleIntent>>,
    ) : Flow<List<HomeModule>> {
        override suspend fun collect(collector: FlowCollector<List<HomeModule>>) {
            source.collect(
                VisibleModuleCollector(collector)
            )
        }

        private class VisibleModuleCollector(
            private val collector: FlowCollector<List<HomeModule>>,
        ) : FlowCollector<Collection<HomeModuleIntent>> {
            /**
             * Keeps intent order and drops every state other than VISIBLE, e.g. [A VISIBLE, B
             * INVISIBLE, C VISIBLE] emits [A, C].
             */
            override suspend fun emit(value: Collection<HomeModuleIntent>) {
                collector.emit(
                    value
                        .filter { it.state == HomeModule.HomeModuleState.VISIBLE }
                        .map { it.module }
                )
            }
        }
    }

    private class InvisibleModuleFlow(
        private val source: Flow<Collection<HomeModuleIntent>>,
    ) : Flow<List<HomeModule>> {
        override suspend fun collect(collector: FlowCollector<List<HomeModule>>) {
            source.collect(
                InvisibleModuleCollector(collector)
            )
        }

        private class InvisibleModuleCollector(
            private val collector: FlowCollector<List<HomeModule>>,
        ) : FlowCollector<Collection<HomeModuleIntent>> {
            /**
             * Mirror of the visible filter: the same input [A VISIBLE, B INVISIBLE, C VISIBLE]
             * emits [B].
             */
            override suspend fun emit(value: Collection<HomeModuleIntent>) {
                collector.emit(
                    value
                        .filter { it.state == HomeModule.HomeModuleState.INVISIBLE }
                        .map { it.module }
                )
            }
        }
    }

    /**
     * Declared as a fun interface so callers can register a lambda.
     */
    fun interface HomeScreenListener {
        fun refreshModules()
    }
}
