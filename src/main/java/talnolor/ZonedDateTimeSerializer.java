package talnolor;

import de.talnolor.utils.DateTimeUtils;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;

/**
 * A serializer for ZonedDateTime.
 */
public final class ZonedDateTimeSerializer implements KSerializer<ZonedDateTime> {

    public static final DateTimeFormatter isoFormatter;

    static {
        // Describes the value as one string, so dates are written as ISO text with an offset.
        ExternalContentMapper.primitiveDescriptor("ZonedDateTime", PrimitiveKind.STRING.INSTANCE);

        isoFormatter = DateTimeUtils.INSTANCE.getIsoOffsetDateTimeParser();
    }

}
