package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.spf.R

/**
 * Lists the tariff info box groups of a connection in its details ([SwitchingObserver] kind 7): each group's
 * caption, then one row per info box (title, subline, description, as [TariffInfoBoxGroupScreen] shows them). A
 * tap on a box with external content opens that tariff action for the connection and request of [dependencies].
 */
class MinimumPriceAdapter(
    private val context: Context?,
    private val dependencies: ActivityDependencies
) : RecyclerView.Adapter<MinimumPriceAdapter.RowHolder>() {

    private val rows = ArrayList<Any>()
    private var tariff: Tariff? = null

    class RowHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /** Shows [groups] (null entries are left out); [tariff] is the connection's tariff the boxes belong to. */
    fun setData(groups: List<TariffInfoBoxGroup?>, tariff: Tariff?) {
        this.tariff = tariff
        rows.clear()
        for (group in groups.filterNotNull()) {
            group.caption?.let { rows.add(it) }
            rows.addAll(group.tariffInfoBoxList)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position] is String) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val textView = TextView(context ?: parent.context)
        val padding = textView.resources.getDimensionPixelSize(R.dimen.haf_tariff_group_screen_padding)
        textView.setPadding(padding, padding, padding, padding)
        if (viewType == 0) {
            ViewCompat.setAccessibilityHeading(textView, true)
        }
        return RowHolder(textView)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        if (row is TariffInfoBox) {
            holder.textView.text = listOfNotNull(row.title, row.subline, row.description)
                .filter { it.isNotEmpty() }
                .joinToString("\n")
            val content = row.externalContent
            holder.textView.setOnClickListener(if (content == null) null else View.OnClickListener { open(row) })
        } else {
            holder.textView.text = row as String
            holder.textView.setOnClickListener(null)
        }
    }

    private fun open(box: TariffInfoBox) {
        val action = TariffActionHandler.resolveTariff(dependencies.activity, box.externalContent, tariff)
        action.connection = dependencies.repository
        action.requestParams = dependencies.scheduler
        action.tariffInfoBox = box
        TariffActionHandler.openTariffAction(dependencies.activity, action, dependencies.store, null)
    }
}
