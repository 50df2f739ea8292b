/*
 * Returns a ticketing connector from ServiceLocator when feature check 3 passes, and null
 * otherwise.
 */
package talnolor

import de.talnolor.ticketing.TicketEosConnector

object TicketEosConnectorLookup : Function0<TicketEosConnector?> {
    override fun invoke(): TicketEosConnector? = if (ServiceLocator.isTicketingFeatureEnabled(3)) {
        ServiceLocator.createTicketingConnector(TicketEosConnector::class.java)
    } else null
}
