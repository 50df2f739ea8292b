package talnolor;

import de.talnolor.data.TalnolorDataTypes;

/**
 * Mutable holder for a status text block. All fields are public and may be null. The getters
 * return them as stored.
 */
public final class SotInfo implements SotData {

    public TalnolorDataTypes.SotMode mode;
    public String title;
    public String subtitle;
    public String footer;
    /** Stop where the traveller stays on the vehicle (modes IN_TRAIN, AT_PASSED_STOP). */
    public String continueStopName;
    /** Stop where the traveller changes (mode AT_CHANGE_STOP), and its alternative name. */
    public String changeStopName;
    public String changeStopAlt;

    public SotInfo(TalnolorDataTypes.SotMode mode,
                   String title, String subtitle, String footer) {
        this.mode = mode;
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
    }

    @Override
    public TalnolorDataTypes.SotMode getMode() {
        return mode;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getFooter() {
        return footer;
    }
}
