/*
 * Wraps one route segment of a HCI response together with the shared common tables it indexes
 * into, and exposes them as a NavigationElement. The constructor resolves the segment's remark
 * indices into attributes and copies its messages. The getters read the segment directly and turn
 * absent numbers into -1.
 */
package talnolor

import de.talnolor.data.JourneyPropertyList
import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIGisRouteSegment

class RouteSegmentInfo(@JvmField val segment: HCIGisRouteSegment, @JvmField val common: HCICommon) : NavigationElement {

    @JvmField
    var attributes: JourneyProperties<JourneyAttribute> = JourneyProperties()

    @JvmField
    val messages = ArrayList<Message>()

    init {
        // Each rRefL entry is an index into common.remL; only the remark's prio and code are kept,
        // with an empty text.
        for (intValue in segment.rRefL) {
            val remark = common.remL[intValue]
            attributes.addValue(RemarkAttribute(remark.prio, remark.code, ""))
        }
        messages.addMessages(segment.msgL, common, false, null)
    }

    override fun getInstruction(): String? {
        return segment.manTx
    }

    override fun getPolylineStart(): Int {
        return segment.polyS ?: -1
    }

    override fun getAttributes(): JourneyPropertyList<JourneyAttribute> {
        return attributes
    }

    override fun getDistance(): Int {
        return segment.dist?.toInt() ?: -1
    }

    override fun getMessage(i: Int): Message {
        return messages[i]
    }

    override fun getMessageCount(): Int {
        return messages.size
    }

    override fun getName(): String? {
        return segment.name
    }

    override fun getIconName(): String? {
        val icoX = segment.icoX
        // The icon index is used only when it is non-negative and inside icoL, so -1, or 5 with
        // four icons, yields null.
        if (icoX != null && icoX >= 0 && common.icoL != null && common.icoL.size > icoX) {
            return common.icoL[icoX].res
        }
        return null
    }

    override fun getPolylineEnd(): Int {
        return segment.polyE ?: -1
    }
}
