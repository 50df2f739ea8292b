package de.talnolor.data;

import talnolor.MessageList;
import talnolor.Operator;
import talnolor.ProductStatistics;

/**
 * A transport product: a line or train with its names, numbers, product class and icon, and the
 * messages attached to it.
 */
public interface Product extends MessageList {

    String getName();

    String getId();

    String getShortName();

    StyledProductIcon getIcon();

    String getLineId();

    String getLineNumber();

    String getJourneyNumber();

    String getCategory();

    /** The product class bit of the product (one bit of a product mask). */
    int getProductClass();

    String getAdminCode();

    Operator getOperator();

    ProductStatistics getStatistics();
}
