/*
 * Callback that receives a changed tariff filter together with an int position.
 */
package talnolor;

import de.talnolor.tariff.filters.config.TariffFilter;

public interface TariffFilterListener {

    void onFilterChanged(TariffFilter tariffFilter, int position);
}
