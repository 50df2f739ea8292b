/*
 * Converts a Bitmap to and from a Base64 text field for kotlinx.serialization, storing the image
 * as PNG bytes. serialize compresses and encodes, and deserialize decodes the text back into an
 * image.
 */
package de.talnolor.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import java.io.ByteArrayOutputStream

class BitmapSerializer : KSerializer<Bitmap> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("Bitmap", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Bitmap {
        return decoder.decodeString().let {
            // Base64.DEFAULT tolerates the line breaks that DEFAULT encoding inserts, so output
            // from serialize decodes unchanged.
            val byteArray = Base64.decode(it, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        }
    }

    override fun serialize(encoder: Encoder, value: Bitmap) {
        val base64 = ByteArrayOutputStream().let {
            // PNG is lossless, so the quality value of 100 has no effect on the stored bytes.
            value.compress(Bitmap.CompressFormat.PNG, 100, it)
            Base64.encodeToString(it.toByteArray(), Base64.DEFAULT)
        }
        encoder.encodeString(base64)
    }
}
