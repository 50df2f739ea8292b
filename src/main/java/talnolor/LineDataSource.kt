/*
 * Fetches line details for a line id or pid through an HCI request and parses the response,
 * wrapping any exception thrown on the way, including a missing id, in a failed Result.
 */
package talnolor

import android.content.Context
import android.text.TextUtils
import de.talnolor.common.R
import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceMethod
import de.talnolor.hci.model.HCIServiceRequest_LineDetails
import de.talnolor.utils.hciVersion

class LineDataSource(private val context: Context) {


    suspend fun getLineDetails(
        lineId: String?,
        pid: String?,
        resolveHimMsgs: Boolean
    ): Result<LineDetails> = runCatching {
        val res = context.resources
        val lh = LineHandler(
            hciVersion,
            res.getString(R.string.haf_config_language_key3),
            HciConfigFactory.createAuthentication(),
            HciConfigFactory.createConfiguration(),
            HciConfigFactory.createClient(context)
        )
        val requestExecutor = HciRequestExecutor(context)
        // An empty string counts as unset just like null; this check runs only after the handler
        // and executor are built, and the throw becomes a failed Result through runCatching.
        if (TextUtils.isEmpty(lineId) && TextUtils.isEmpty(pid)) {
            throw IllegalArgumentException("Either lineId or pid must be set")
        }
        val request = HCIServiceRequest_LineDetails()
        request.reslvHimMsgs = resolveHimMsgs
        request.pid = pid
        request.lineId = lineId
        val lineRequest = lh.createLineDetailRequest(request, HCIServiceMethod.LINE_DETAILS)
        val result: HCIResult = requestExecutor.execute(lineRequest)
        // The parsed details are the block's value, so they become the successful Result.
        lh.resultParser.parseLineDetails(result)
    }
}
