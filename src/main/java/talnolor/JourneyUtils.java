/*
 * Static helpers for debug strings and for pulling journey details out of an HCI result; as a
 * LogWriterFactory it returns NopLogger.INSTANCE for every source name. parseJourneyDetails walks
 * the service result frames and turns each journey-details result into a JourneyWrapper.
 * toDebugString builds an identity-tagged description of a coroutine continuation.
 */
package talnolor;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import java.util.ArrayList;
import kotlin.coroutines.Continuation;

public final class JourneyUtils implements LogWriterFactory {
    /**
     * Uses the identity hash in hex, which ignores any overridden hashCode; an identity hash of
     * 255 gives "ff".
     */
    public static final String hexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * Frames holding another result type, or a null journey, are skipped, so the list can be empty
     * but never holds a wrapper without a journey.
     */
    public static ArrayList parseJourneyDetails(HCIResult result) {
        ArrayList<JourneyWrapper> journeys = new ArrayList<>();
        for (HCIServiceResultFrame frame : result.getSvcResL()) {
            HCIServiceResult serviceResult = frame.getRes();
            if (serviceResult instanceof HCIServiceResult_JourneyDetails) {
                HCIServiceResult_JourneyDetails details = (HCIServiceResult_JourneyDetails) serviceResult;
                if (details.getJourney() == null) {
                    continue;
                }
                HCIJourney journey = details.getJourney();
                HCICommon common = details.getCommon();
                JourneyWrapper wrapper = new JourneyWrapper(common, journey);
                wrapper.detailsSource = new JourneyDetailsSource(details);
                journeys.add(wrapper);
            }
        }
        return journeys;
    }

    // Falls back to the class name when toString() throws
    public static final String toDebugString(Continuation continuation) {
        String text;
        // DispatchedCall instances use their own toString, with no identity suffix.
        if (continuation instanceof DispatchedCall) {
            text = continuation.toString();
        } else {
            Object attempt;
            try {
                attempt = continuation + "@" + hexAddress(continuation);
            } catch (Throwable e) {
                attempt = Failures.createFailure(e);
            }
            // A captured failure switches to the class name plus the identity hash instead of the
            // concatenated text.
            text = (String) (Outcome.exceptionOrNull(attempt) != null ? continuation.getClass().getName() + "@" + hexAddress(continuation) : attempt);
        }
        return text;
    }

    @Override
    public final LogWriter resolveSource(String str) {
        return NopLogger.INSTANCE;
    }
}
