/*
 * Supplies an overlay for a location that stacks one DynamicDataGridLayout per data grid, in list
 * order, inside a vertical LinearLayout; it gives no title.
 */
package talnolor

import android.content.Context
import android.widget.LinearLayout
import de.talnolor.data.Location
import de.talnolor.ui.view.DynamicDataGridLayout

class DataGridViewProvider(val context: Context) : EventOverlayProvider {
    override fun getTitle(location: Location): String? {
        return null
    }

    /**
     * Null when the location has no data grids, so no empty container is built.
     */
    override fun getView(location: Location): ViewComponent? {
        return location.dataGrids
            .takeIf { it.isNotEmpty() }
            ?.let {
                val container = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                }
                it.forEach { grid ->
                    container.addView(DynamicDataGridLayout(container.context).apply {
                        setDataGrid(grid)
                    })
                }
                // Returns from getView directly, not just from the let block.
                return ViewComponent(container)
            }
    }
}
