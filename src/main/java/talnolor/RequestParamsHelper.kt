package talnolor

import de.talnolor.hci.handler.options.HciOptionHandler
import de.talnolor.hci.model.HCIJourneyFilter

/**
 * Brings a connection request into the form its push journey filters are compared in: a request that
 * has no journey filters yet (a local one, holding options only) gets the filters its product group,
 * products, lines and options would add to a request, as [RequestFilterBuilder] builds them.
 */
object RequestParamsHelper {

    @JvmStatic
    fun applyConfig(request: ConnectionRequest, optionHandlers: Map<String, HciOptionHandler<*>>?) {
        if (request.pushJourneyFilters != null) {
            return
        }
        val journeyFilters = ArrayList<HCIJourneyFilter>()
        RequestFilterBuilder.addGroupProductLineFilters(journeyFilters, request)
        if (optionHandlers != null) {
            RequestFilterBuilder.applyOptionFilters(journeyFilters, null, request, optionHandlers)
        }
        request.pushJourneyFilters = journeyFilters.map { filter ->
            JourneyFilterEntry().apply {
                type = filter.type?.toString()
                mode = filter.mode?.toString()
                value = filter.value
            }
        }
    }
}
