/*
 * Shows a spinner for choosing how the connection overview is sorted, filled from the sort modes
 * in the view model's config. setViewModel must be called first to install the adapter, the
 * observer and the listener. The observed sort type moves the spinner to the matching mode and
 * decides visibility. A user choice is written back to the view model and tracked.
 * selectedSortType is shared between the observer and the listener to keep them from echoing each
 * other.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.Observer
import de.talnolor.android.R
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.request.connection.groups.ConnectionSortMode
import de.talnolor.tracking.Webbug
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.setVisible
import talnolor.ConnectionOverviewViewModel
import androidx.lifecycle.LifecycleOwner as ScreenLifecycleOwner
import java.util.Locale
import java.util.regex.Pattern

class ConnectionSortDropdownLayout @JvmOverloads constructor(context: Context, set: AttributeSet?) : LinearLayout(context, set) {

    val sortVariantSpinner: Spinner
    var selectedSortType: TalnolorDataTypes.ConnectionSortType? = null

    init {
        sortVariantSpinner = LayoutInflater.from(context).inflate(R.layout.haf_view_dropdown_sort, this, true).findViewById(de.talnolor.spf.R.id.spinner_selected_sort_variant)
    }

    fun setViewModel(viewModel: ConnectionOverviewViewModel, lifecycleOwner: ScreenLifecycleOwner) {
        val adapter = ConnectionSortAdapter(context, viewModel)
        sortVariantSpinner.setAdapter(adapter)
        adapter.setDropDownViewResource(R.layout.haf_spinner_dropdown_item)

        // setSelection here fires onItemSelected, which returns early because selectedSortType
        // already equals the chosen mode's type. This keeps programmatic selection from calling
        // setSortType again.
        viewModel.combineRepositoryStates().observe(lifecycleOwner, Observer { sortType ->
            this@ConnectionSortDropdownLayout.selectedSortType = sortType
            // indexOfFirst gives -1 when no mode has this type, and the spinner then keeps its
            // current selection.
            val indexOfSelectedVariant = viewModel.config.sortModes.indexOfFirst { it.type == sortType }
            if (indexOfSelectedVariant >= 0) {
                sortVariantSpinner.setSelection(indexOfSelectedVariant)
            }
            // With two modes and a known type the layout shows. With one mode, or before any type
            // arrives, it is hidden.
            this@ConnectionSortDropdownLayout.setVisible(sortType != null && viewModel.config.sortModes.size > 1)
        })

        sortVariantSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                if (selectedSortType == null) return // no sort type observed yet
                val selectedSortVariant = viewModel.config.sortModes[position]
                if (selectedSortVariant.type == selectedSortType) return // selection matches the observed sort type
                // The field is updated before setSortType, so a repeated event for the same
                // position returns at the check above.
                selectedSortType = selectedSortVariant.type
                viewModel.setSortType(selectedSortVariant.type)
                val type = selectedSortVariant.type
                // The type name is lowercased and underscores become hyphens, so SOME_TYPE is
                // tracked as some-type.
                Webbug.trackEvent("tripplanner-overview-sortmode-used",
                        Webbug.KeyValue("type", type.name.lowercase(Locale.ROOT).replace(Pattern.compile("_").toRegex(), "-")))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
    }

    /**
     * Items come from the config's sortModes. getCount re-reads that list's size on each call.
     */
    class ConnectionSortAdapter(context: Context, val vm: ConnectionOverviewViewModel) : ArrayAdapter<ConnectionSortMode>(context, R.layout.haf_spinner_item, vm.config.sortModes) {

        override fun getCount(): Int {
            return vm.config.sortModes.size
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled view is reused only if it already has the right type; otherwise the row
            // layout is inflated. Mode names are rendered as HTML in both the closed and dropdown
            // views.
            val view: CheckedTextView = (convertView as? CheckedTextView) ?: LayoutInflater.from(context).inflate(R.layout.haf_spinner_dropdown_item, parent, false) as CheckedTextView
            view.text = TalnolorTextUtils.fromHtml(vm.config.sortModes[position].name)
            return view
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: TextView = (convertView as? TextView) ?: LayoutInflater.from(context).inflate(R.layout.haf_spinner_item, parent, false) as TextView
            view.text = TalnolorTextUtils.fromHtml(vm.config.sortModes[position].name)
            return view
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
