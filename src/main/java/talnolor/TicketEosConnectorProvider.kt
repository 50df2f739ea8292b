/*
 * Returns a ticketing connector from the service locator only while its ticketing feature is
 * enabled, and otherwise returns null. The feature is checked again on every call.
 */
package talnolor

import de.talnolor.ticketing.TicketEosConnector

internal object TicketEosConnectorProvider : () -> TicketEosConnector? {

    override fun invoke(): TicketEosConnector? {
        return if (ServiceLocator.isTicketingFeatureEnabled(TARIFF_FEATURE)) {
            ServiceLocator.createTicketingConnector(TicketEosConnector::class.java)
        } else {
            null
        }
    }

    private const val TARIFF_FEATURE = 3
}
