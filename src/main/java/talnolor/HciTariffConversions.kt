package talnolor

import de.talnolor.hci.model.HCICommon
import de.talnolor.hci.model.HCIJourney
import de.talnolor.hci.model.HCITariffResult
import de.talnolor.utils.getCurrencyString

/**
 * The tariff the server sent with a connection: its total fare, its fare sets (each fare with its
 * price as text), its messages and its reconstruction key (the one of the tariff result, else
 * [reconstructionKey], the connection's).
 * [overviewRefs] (the connection's overview tariff references) are not part of the tariff itself.
 */
fun HciConverters.createTariff(
    result: HCITariffResult,
    @Suppress("UNUSED_PARAMETER") overviewRefs: List<Int>?,
    reconstructionKey: String?,
    common: HCICommon
): Tariff {
    val messages = ArrayList<Message>()
    messages.addMessages(result.msgL, common, false, null)
    return Tariff(
        messages = messages,
        totalPrice = AppFeatures.toTariffPrice(result.totalPrice),
        fareSets = result.fareSetL.map { set ->
            TariffGroup(set.name, set.desc, set.fareL.map { fare ->
                val price = AppFeatures.toTariffPrice(fare.price)
                TariffDefinition(
                    nameText = fare.name,
                    descriptionText = fare.desc,
                    priceText = price?.let { LocationConverter.contextHolder?.context?.getCurrencyString(it.amount, it.currency) },
                    pricePrefix = price?.prefix,
                    priceSuffix = price?.suffix
                )
            }.toMutableList(), null)
        },
        tariffReconstructionKey = result.ctxRecon ?: reconstructionKey
    )
}

/** The timeline of a connection: the common data of the result it came with, and its journey if known. */
fun HciConverters.createRouteInfo(common: HCICommon, journey: HCIJourney?): JourneyInfo = HciRouteInfo(common, journey)

/** A [JourneyInfo] over the HCI result data. */
class HciRouteInfo(val common: HCICommon, val journey: HCIJourney?) : JourneyInfo
