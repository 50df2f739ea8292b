/*
 * Immutable JourneyHandle that stores the source, data string, reference stop and reference date
 * given to its constructor and returns each unchanged from its getter.
 */
package talnolor;

import de.talnolor.data.JourneyHandle;
import de.talnolor.data.Stop;

public final class SimpleJourneyHandle extends JourneyHandle {

    public final Source source;
    public final String data;
    public final Stop referenceStop;
    public final TalnolorDateTime referenceDate;

    /**
     * No argument is checked, so any of them may be null and is handed back exactly as given.
     */
    public SimpleJourneyHandle(Source source, String data, Stop referenceStop, TalnolorDateTime referenceDate) {
        this.source = source;
        this.data = data;
        this.referenceStop = referenceStop;
        this.referenceDate = referenceDate;
    }

    @Override
    public Source getSource() {
        return source;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public TalnolorDateTime getReferenceDate() {
        return referenceDate;
    }

    @Override
    public Stop getReferenceStop() {
        return referenceStop;
    }
}
