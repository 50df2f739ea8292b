/*
 * Setters for a request's departure and arrival HCILocation lists and three Boolean flags.
 */
package talnolor;

import de.talnolor.hci.model.HCILocation;

import java.util.List;

public interface RequestParamsSetter {
    void setArrLocL(List<HCILocation> list);

    void setDepLocL(List<HCILocation> list);

    void setIndoor(Boolean indoor);

    void setOutFrwd(Boolean outFrwd);

    void setRetFrwd(Boolean retFrwd);
}
