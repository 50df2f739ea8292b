/*
 * The two appearance values a tariff filter can name in its config.
 */
package de.talnolor.tariff.filters.config;

import de.talnolor.proguard.KeepFields;

@KeepFields
public enum TariffFilterAppearance {
    SELECTION, SWITCH
}
