/*
 * Serializes a connection request as one string field by using the request's own text format.
 * serialize writes value.serialize(0), and deserialize parses that text with RequestParams.parse.
 * A round trip therefore relies on parse accepting whatever serialize produced.
 */
package de.talnolor.utils

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import talnolor.ConnectionRequest as TalnolorConnectionRequestParams
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import talnolor.RequestParams
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor

object ConnectionRequestParamsAsStringSerializer : KSerializer<TalnolorConnectionRequestParams> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("TalnolorConnectionRequestParams", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): TalnolorConnectionRequestParams {
        // If parse returns some other RequestParams type, this cast throws ClassCastException.
        return RequestParams.parse(decoder.decodeString()) as TalnolorConnectionRequestParams
    }

    override fun serialize(encoder: Encoder, value: TalnolorConnectionRequestParams) {
        encoder.encodeString(value.serialize(0))
    }
}
