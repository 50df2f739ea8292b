/*
 * Parses a share-location service reply into a ShareLocationResult that holds the subject and text
 * of its first share text. Any other shape, including a missing or empty text list, ends in
 * IllegalArgumentException.
 */
package talnolor

import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCIServiceResultFrame
import de.talnolor.hci.model.HCIServiceResult_ShareLocation

class ShareLocationResultParser : AbstractStructuredDecoder<ShareLocationResult>() {
    override fun parseResult(result: HCIResult): ShareLocationResult {
        AbstractStructuredDecoder.checkResultNotEmpty(result)
        AbstractStructuredDecoder.checkServiceErrors(result)

        // Only the first service result is read, and only after both checks have passed.
        val res = (result.svcResL[0] as HCIServiceResultFrame).res
        val location = res as? HCIServiceResult_ShareLocation

        if (location != null) {
            val texts = location.texts
            if (texts != null) {
                val shareText = texts.firstOrNull()
                if (shareText != null) {
                    return ShareLocationResult(shareText.subject, shareText.text)
                }
            }
        }

        throw IllegalArgumentException("Expected HCIServiceResult_ShareLocation")
    }
}
