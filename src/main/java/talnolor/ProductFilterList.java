/*
 * Option handler for lists of ProductFilter values, adding no members of its own.
 */
package talnolor;

import de.talnolor.data.ProductFilter;

import java.util.List;

public final class ProductFilterList extends OptionHandlerBase<List<? extends ProductFilter>> {
}
