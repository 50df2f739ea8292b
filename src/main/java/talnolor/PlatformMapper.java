package talnolor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Platform;
import de.talnolor.hci.model.HCIPlatform;
import de.talnolor.hci.model.HCIPlatformType;

public final class PlatformMapper {

    public static Platform toPlatform(HCIPlatform hciPlatform) {
        if (hciPlatform == null) {
            return null;
        }
        HCIPlatformType type = hciPlatform.getType();
        // Maps each known HCIPlatformType code to its Platform type, for example GA to GATE and X
        // to IGNORE. A null or unlisted type gives UNKNOWN, and null input returns null before any
        // mapping.
        return new Platform(hciPlatform.getTxt(), type == null ? TalnolorDataTypes.PlatformType.UNKNOWN : switch (type) {
            case PL -> TalnolorDataTypes.PlatformType.PLATFORM;
            case ST -> TalnolorDataTypes.PlatformType.STOP_PLATFORM;
            case CO -> TalnolorDataTypes.PlatformType.CHECK_OUT;
            case CI -> TalnolorDataTypes.PlatformType.CHECK_IN;
            case GA -> TalnolorDataTypes.PlatformType.GATE;
            case PI -> TalnolorDataTypes.PlatformType.PIER;
            case FL -> TalnolorDataTypes.PlatformType.FLOOR;
            case SL -> TalnolorDataTypes.PlatformType.PARKING_LOT;
            case X -> TalnolorDataTypes.PlatformType.IGNORE;
            case H -> TalnolorDataTypes.PlatformType.INFO;
            default -> TalnolorDataTypes.PlatformType.UNKNOWN;
        });
    }

}
