package talnolor;

import de.talnolor.data.TalnolorDataTypes;

/**
 * The search-on-trip state of a connection: where the traveller is (mode) and the texts that
 * describe it.
 */
public interface SotData {

    TalnolorDataTypes.SotMode getMode();

    String getTitle();

    String getSubtitle();

    String getFooter();
}
