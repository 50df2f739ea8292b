package de.talnolor.data;

/**
 * A platform, track, gate or similar place at a stop, as shown to the user, with its kind.
 */
public final class Platform {

    private final String displayName;
    private final TalnolorDataTypes.PlatformType platformType;

    public Platform(String displayName, TalnolorDataTypes.PlatformType platformType) {
        this.displayName = displayName;
        this.platformType = platformType;
    }

    /** A platform known only by its text (as stored by older versions); its kind is unknown. */
    public Platform(String displayName) {
        this(displayName, TalnolorDataTypes.PlatformType.UNKNOWN);
    }

    public String getDisplayName() {
        return displayName;
    }

    public TalnolorDataTypes.PlatformType getPlatformType() {
        return platformType;
    }
}
