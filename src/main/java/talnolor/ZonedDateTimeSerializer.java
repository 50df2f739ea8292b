/*
 * Converts a ZonedDateTime to and from a single string for kotlinx.serialization. It uses one ISO
 * offset formatter in both directions, so written values parse back.
 */
package talnolor;

import de.talnolor.utils.DateTimeUtils;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * A serializer for ZonedDateTime.
 */
public final class ZonedDateTimeSerializer implements KSerializer<ZonedDateTime> {

    public static final SerialDescriptor descriptor;
    public static final DateTimeFormatter isoFormatter;

    static {
        // Declares the value as a primitive string, so formats encode it as a plain string field.
        descriptor = SerialDescriptorsKt.PrimitiveSerialDescriptor("ZonedDateTime", PrimitiveKind.STRING.INSTANCE);

        isoFormatter = DateTimeUtils.INSTANCE.getIsoOffsetDateTimeParser();
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, ZonedDateTime value) {
        encoder.encodeString(isoFormatter.format(value));
    }

    @Override
    public final ZonedDateTime deserialize(Decoder decoder) {
        // Input that does not fit the formatter makes ZonedDateTime.parse throw a
        // DateTimeParseException.
        return ZonedDateTime.parse(decoder.decodeString(), isoFormatter);
    }

}
