/*
 * Setters for request options built from HCI model types: filter and location lists, a tariff
 * request, and Boolean and Integer options. Because those options are boxed, null can be passed
 * for each of them. Only the two filter lists can be read back.
 */
package talnolor;

import de.talnolor.hci.model.HCIAntiViaLocation;
import de.talnolor.hci.model.HCIGisFilter;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.model.HCIViaLocation;

import java.util.List;

public interface ConnectionRequestOptions {
    void setJnyFltrL(List<HCIJourneyFilter> value);

    void setGisFltrL(List<HCIGisFilter> value);

    void setGetPasslist(Boolean value);

    void setGetPolyline(Boolean value);

    void setGetTariff(Boolean value);

    void setTrfReq(HCITariffRequest value);

    void setGetEco(Boolean value);

    void setAntiViaLocL(List<HCIAntiViaLocation> value);

    void setViaLocL(List<HCIViaLocation> value);

    void setMaxChg(Integer value);

    void setMinChgTime(Integer value);

    void setExtChgTime(Integer value);

    void setUshrp(Boolean value);

    void setSupplChgTime(Integer value);

    void setEconomic(Boolean value);

    List<HCIGisFilter> getGisFltrL();

    List<HCIJourneyFilter> getJnyFltrL();
}
