/*
 * Fetches the line details for the product's line, then on the UI thread shows their items in the
 * LineInfoFragment's message list and hides its progress bar. The callback must be a
 * FragmentCallback whose target is a LineInfoFragment, or the casts throw.
 */
package talnolor

import android.content.Context
import android.view.View
import de.talnolor.data.Product
import de.talnolor.utils.runOnUiThread

class LineDetailsFetchCoroutine(
    private val lineDetails: Product,
    private val callback: MultiCallback<*>,
    private val context: Context
) {

    suspend operator fun invoke() {

        // A product without a line id makes no request and leaves the result null.
        val result: Result<LineDetails>? = lineDetails.lineId?.let { lineId ->

            LineDetailsSource(context).getLineDetails(lineId, lineDetails.id, true)
        }

        val data = when {
            result != null && !result.isFailure -> result.getOrThrow()
            else -> null
        }

        ((callback as FragmentCallback).target as LineInfoFragment).run {

            runOnUiThread {
                if (data?.items != null) {

                    messageList.adapter = MessageAdapter(
                        this@run.context,
                        MessageMappingRegistry.getInstance(this@run.context).getContainer("LineInfo"),
                        data.items
                    )
                    messageList.onItemClickListener = ExpandedListItemClickListener(this@run.context)
                }

                // The bar is hidden even when no items arrived, so a skipped or failed fetch still
                // ends the loading state.
                progressBar.visibility = View.GONE
            }
        }
    }
}
