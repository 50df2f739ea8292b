package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import de.talnolor.spf.R
import de.talnolor.utils.AppInfoFormatter
import de.talnolor.utils.AppInfoUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeEvent

class EmptyScreen : BaseFragment() {
    init {
        defaultMenuActions = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        title = requireContext().resources.getString(R.string.haf_settings_about)
        val root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_app_info, container, false) as ViewGroup
        val builder = DebugInfoBuilder(requireActivity())
        root.findViewById<TextView>(R.id.text_title)?.let { label ->
            label.text = builder.activity.getString(R.string.haf_app_name)

        }
        root.findViewById<TextView>(R.id.text_app_info_copyright)?.let {
            it.text = AppInfoFormatter.getCopyrightString(builder.activity)
        }
        root.findViewById<View>(R.id.text_app_info_legal)?.setOnClickListener(ScreenButtonClickListener(24, builder))
        builder.licensesEvent.observeEvent(this) { AppInfoUtils.showDialog(builder.activity) }
        root.findViewById<TableLayout>(R.id.table_app_info)?.let { table ->
            ViewUtils.setVisible(table, AppSettings.instance.getBoolean("SETTINGS_SHOW_SYSTEM_INFO", true))

            // Only InfoRow entries become table rows; other entry kinds in builder.items are
            // skipped.
            for (item in builder.items.filterIsInstance<DebugInfoBuilder.InfoRow>()) {
                val row = inflater.inflate(de.talnolor.android.R.layout.haf_row_app_info, table, false) as TableRow
                row.findViewById<TextView>(R.id.text_app_info_label)?.let {
                    it.text = item.title
                }
                val value = row.findViewById<TextView>(R.id.text_app_info_value)
                value?.text = item.value
                val action = item.action
                // Only rows that carry an action get a click listener on their value cell, and the
                // non-null assertion expects that cell to exist whenever an action is set.
                if (action != null) {
                    value!!.setOnClickListener { action.run() }
                }
                table.addView(row)
            }
        }
        return root
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
