/*
 * Stores RequestOptions as one string primitive, writing it with serialize(0) and reading it back
 * with RequestParams.parse.
 */
package de.talnolor.utils

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import talnolor.RequestOptions
import talnolor.RequestParams
import kotlinx.serialization.descriptors.SerialDescriptor

object StationTableRequestParamsAsStringSerializer : KSerializer<RequestOptions> {
    override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("TalnolorStationTableRequestParams", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): RequestOptions =
            RequestParams.parse(decoder.decodeString()) as RequestOptions

    override fun serialize(encoder: Encoder, value: RequestOptions) {
        encoder.encodeString(value.serialize(0))
    }
}
