/*
 * Lets the user reorder, show or hide home screen modules in a drag-enabled list, and saves the
 * result through a shared HomeViewModel. onAttach fetches the view model and adds a Done action,
 * and onCreateView builds the list once, feeding the adapter from the view model's invisible
 * modules and keeping the visible ones as the baseline. confirmChanges merges the adapter's
 * visible and invisible modules with matching states, then either saves them or asks first, and
 * reports a reorder or activation change as a tracking event. The modified flag, cleared in
 * onResume, blocks a second prompt or save once the dialog has been answered.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug

/**
 * Editor for the home screen modules. Changes are saved through HomeViewModel and tracked
 * via Webbug.
 */
open class HomeModuleStore : BaseFragment() {
    companion object {
        const val ZERO = 0
    }

    var recyclerView: RecyclerView? = null
    lateinit var adapter: HomeModuleState
    lateinit var viewModel: HomeViewModel
    
    var originalList: List<HomeModule>? = null
    var modified = false

    /**
     * Saves changed modules if [save] is set, otherwise asks whether to save or discard them.
     * Returns true if the question dialog was shown.
     */
    fun confirmChanges(save: Boolean): Boolean {
        // Visible modules come first, then invisible ones, and moduleStates is filled in the same
        // order, so index i in both lists describes the same module.
        val modules = ArrayList(adapter.visibleModules)
        modules.addAll(adapter.invisibleModules)
        val moduleStates = ArrayList<HomeModule.HomeModuleState>()
        repeat(adapter.visibleModules.size) { moduleStates.add(HomeModule.HomeModuleState.VISIBLE) }
        repeat(adapter.invisibleModules.size) { moduleStates.add(HomeModule.HomeModuleState.INVISIBLE) }
        // Nothing happens once modified is true; the dialog sets it after an answer and onResume
        // clears it, so the user is asked at most once per visit.
        if (!modified && viewModel.hasModuleChanges(modules, moduleStates)) {
            if (!save) {
                YesOrNoDialog(requireContext(), R.string.haf_question_save_or_discard).show(object : YesOrNoListener {
                    override fun onResult(value: Boolean) {
                        if (value) {
                            // The recursive call with save set reuses the save and tracking path,
                            // and it runs before modified is set, so the guard still lets it
                            // through.
                            confirmChanges(true)
                        }
                        modified = true
                    }
                })
                return true
            }
            viewModel.save(modules, moduleStates)

            val moduleList = adapter.visibleModules
            val originalList = originalList
            if (originalList != null) {
                // Same size and same members in a different order counts as a reorder, e.g.
                // baseline [A, B] against current [B, A].
                if ((moduleList.size == originalList.size && originalList.containsAll(moduleList)) && moduleList != originalList) {
                    Webbug.trackEvent("homescreen-modules-reordered")
                } else if (moduleList.size != originalList.size) {
                    val activeModules = StringBuilder()
                    val inactiveModules = StringBuilder()
                    for (module in moduleList) {
                        activeModules.append(if (activeModules.isEmpty()) "" else " | ")
                        activeModules.append(module.title)
                    }
                    for (module in adapter.invisibleModules) {
                        inactiveModules.append(if (inactiveModules.isEmpty()) "" else " | ")
                        inactiveModules.append(module.title)
                    }

                    Webbug.trackEvent("homescreen-modules-activated", Webbug.KeyValue("active", activeModules.toString()))
                    Webbug.trackEvent("homescreen-modules-deactivated", Webbug.KeyValue("inactive", inactiveModules.toString()))
                    return false
                }
            }
        }
        return false
    }
    
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = provideGlobalScopedAndroidViewModel(HomeViewModel::class.java, "HOME_SCREEN_SCOPE")
        title = context.getString(R.string.haf_title_home_screen_editor)
        useBackNavIconIfPossible = true
        addSimpleMenuAction(R.string.haf_action_done, 0) {
            confirmChanges(true)
        }
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        runConditional { confirmChanges(false) }
    }

    final override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The RecyclerView is kept across view recreation, so the adapter, observers and touch
        // helper are set up once, and a reused view is detached from its old parent before it is
        // returned.
        var recyclerView = recyclerView
        if (recyclerView == null) {
            recyclerView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_home_editor, parent, false) as RecyclerView
            this.recyclerView = recyclerView
            val context = requireContext()
            val touchCallback = HomeModuleTouchCallback(context)
            val touchHelper = ItemTouchHelper(touchCallback)
            adapter = HomeModuleState(context, touchHelper, recyclerView)
            viewModel.invisibleModules.observe(viewLifecycleOwner, adapter::updateModules)
            // originalList is the baseline that confirmChanges compares against when it picks a
            // tracking event.
            viewModel.visibleModules.observe(viewLifecycleOwner) { originalList = it }
            // The callback is created before the adapter because the adapter needs the touch
            // helper, so the callback gets its adapter afterwards.
            touchCallback.adapter = adapter
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
            touchHelper.attachToRecyclerView(recyclerView)
        } else if (recyclerView.parent != null) {
            (recyclerView.parent as ViewGroup).removeView(recyclerView)
        }
        return this.recyclerView
    }

    final override fun onResume() {
        super.onResume()
        modified = false
        Webbug.trackScreen(requireActivity(), "homescreen-editor")
    }
}
