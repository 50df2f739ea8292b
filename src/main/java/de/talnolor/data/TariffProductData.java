/*
 * Carries what a ticketing library is given for one ticket product: which library must handle it,
 * identifiers for product, owner, customer type, comfort and tariff level, the zones and places it
 * covers, its validity start, quantity and price with currency. Implementations only answer
 * getters; nothing here is set.
 */
package de.talnolor.data;

import java.util.Date;
import java.util.List;

import talnolor.TariffLocation;

/**
 * A ticket product as handed to a ticketing library (see
 * {@link de.talnolor.ticketing.TicketEosConnector#showProduct}).
 */
public interface TariffProductData {

    TalnolorDataTypes.TicketingLibraryType requiredLibrary();

    int getQuantity();

    String getProductIdentifier();

    String getProductOwnerIdentifier();

    Date getValidityBegin();

    String getCustomerTypeIdentifier();

    String getComfortLevelIdentifier();

    String getTariffLevelIdentifier();

    List<String> getTariffZoneIdentifiers();

    TariffLocation getStartLocation();

    TariffLocation getViaLocation();

    TariffLocation getDestinationLocation();

    int getPrice();

    String getCurrency();

    boolean isFlatFare();

    String getPath();

    String getReconstructionKey();

    String getService();
}
