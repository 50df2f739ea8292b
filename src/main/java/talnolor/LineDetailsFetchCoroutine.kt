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

        // Without a line id no request is made and the result stays null.
        val result: Result<LineDetails>? = lineDetails.lineId?.let { lineId ->

            LineDetailsSource(context).getLineDetails(lineId, lineDetails.id, true)
        }

        // A failed or absent result gives null data, so the list keeps its old adapter.
        val data = when {
            result != null && !result.isFailure -> result.getOrThrow()
            else -> null
        }

        ((callback as FragmentCallback).target as LineInfoFragment).run {

            if (data?.items != null) {

                messageList.adapter = MessageAdapter(
                    this.context,
                    MessageMappingRegistry.getInstance(this.context).getContainer("LineInfo"),
                    data.items
                )
                messageList.onItemClickListener = ExpandedListItemClickListener(this.context)
            }

            // The progress bar is hidden on the UI thread whether or not data arrived.
            runOnUiThread {
                progressBar.visibility = View.GONE
            }
        }
    }
}
