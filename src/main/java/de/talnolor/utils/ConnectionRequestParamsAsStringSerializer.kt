package de.talnolor.utils

import talnolor.Decoder
import talnolor.Encoder
import talnolor.TalnolorConnectionRequestParams
import talnolor.KSerializer
import talnolor.PrimitiveKind
import talnolor.RequestParams
import talnolor.SerialDescriptor
import talnolor.primitiveDescriptor

object ConnectionRequestParamsAsStringSerializer : KSerializer<TalnolorConnectionRequestParams> {
    override val descriptor: SerialDescriptor = primitiveDescriptor("TalnolorConnectionRequestParams", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): TalnolorConnectionRequestParams {
        // The cast throws if the parsed params are of another RequestParams type.
        return RequestParams.parse(decoder.decodeString()) as TalnolorConnectionRequestParams
    }

    override fun serialize(encoder: Encoder, value: TalnolorConnectionRequestParams) {
        encoder.encodeString(value.serialize())
    }
}
