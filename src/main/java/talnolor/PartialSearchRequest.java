package talnolor;

import de.talnolor.hci.model.HCIPartialSearchInput;
import de.talnolor.hci.model.HCIReconstruction;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;

import java.util.List;

/**
 * The request of a partial search: the trip search options plus what part of the previous connection
 * to replace (psInput) and the reconstruction of that previous connection (psOutReconL).
 */
public final class PartialSearchRequest extends HCIServiceRequest_TripSearch implements ConnectionRequestOptions {
    private HCIPartialSearchInput psInput;
    private List<HCIReconstruction> psOutReconL;

    public HCIPartialSearchInput getPsInput() {
        return psInput;
    }

    public void setPsInput(HCIPartialSearchInput psInput) {
        this.psInput = psInput;
    }

    public List<HCIReconstruction> getPsOutReconL() {
        return psOutReconL;
    }

    public void setPsOutReconL(List<HCIReconstruction> psOutReconL) {
        this.psOutReconL = psOutReconL;
    }
}
