package de.talnolor.utils

import talnolor.Decoder
import talnolor.Encoder
import talnolor.ExternalContentMapper
import talnolor.KSerializer
import talnolor.PrimitiveKind
import talnolor.RequestOptions
import talnolor.RequestParams
import talnolor.SerialDescriptor

object StationTableRequestParamsAsStringSerializer : KSerializer<RequestOptions> {
    override val descriptor: SerialDescriptor =
            ExternalContentMapper.PrimitiveSerialDescriptor("TalnolorStationTableRequestParams", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): RequestOptions =
            RequestParams.parse(decoder.decodeString()) as RequestOptions

    override fun serialize(encoder: Encoder, value: RequestOptions) {
        // The string has to be in the same format that RequestParams.parse reads back in
        // deserialize.
        encoder.encodeString(value.serialize(0))
    }
}
