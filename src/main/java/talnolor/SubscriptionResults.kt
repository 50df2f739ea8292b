/*
 * Every member hands its arguments unchanged to the same-named static function of
 * TalnolorResultParser and returns its answer, so nulls and exceptions are handled there; the
 * instance holds no state.
 */
package talnolor

import de.talnolor.hci.model.HCIResult
import de.talnolor.hci.model.HCISubscrChannel
import de.talnolor.hci.model.HCISubscrDays
import de.talnolor.hci.model.HCISubscrHysteresisCon
import de.talnolor.hci.model.HCISubscrMonitorFlags
import de.talnolor.hci.model.HCISubscrResultStatus

/**
 * The result reading of a subscription request builder, as an instance: forwards to the static
 * functions of [TalnolorResultParser], so Kotlin callers can call them through the builder's helper.
 */
class SubscriptionResults {
    fun extractDeleteId(result: HCIResult?) = TalnolorResultParser.extractDeleteId(result)

    fun extractSubscrId(result: HCIResult?) = TalnolorResultParser.extractSubscrId(result)

    fun extractUserId(result: HCIResult?) = TalnolorResultParser.extractUserId(result)

    @Throws(TalnolorException::class)
    fun checkNotEmpty(result: HCIResult?) = TalnolorResultParser.checkNotEmpty(result)

    @Throws(TalnolorException::class)
    fun checkNoServiceErrors(result: HCIResult?) = TalnolorResultParser.checkNoServiceErrors(result)

    /**
     * The status and default message are passed through as given, null included.
     */
    @Throws(TalnolorException::class)
    fun throwForStatus(status: HCISubscrResultStatus?, defaultMessage: String?) =
        TalnolorResultParser.throwForStatus(status, defaultMessage)

    fun toChannel(subscrChannel: HCISubscrChannel) = TalnolorResultParser.toChannel(subscrChannel)

    /**
     * The return types are inferred from the parser's functions, so changing a return type there
     * changes this class's signature too.
     */
    fun applyHysteresis(abo: PushAbo, hystDef: HCISubscrHysteresisCon?) = TalnolorResultParser.applyHysteresis(abo, hystDef)

    fun joinMonitorFlags(monitorFlags: List<HCISubscrMonitorFlags>?) = TalnolorResultParser.joinMonitorFlags(monitorFlags)

    fun parseWeekdays(dayPattern: String?) = TalnolorResultParser.parseWeekdays(dayPattern)

    fun toWeekdays(subscrDays: HCISubscrDays?) = TalnolorResultParser.toWeekdays(subscrDays)
}
