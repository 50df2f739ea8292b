/*
 * Fetches an image over HTTP with a client built for the given cache behaviour, then decodes it on
 * the Default dispatcher. When both bounds are positive, the image is subsampled while decoding
 * and then scaled to fit. Errors become a failed Result.
 */
package talnolor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import de.talnolor.utils.GraphicUtils
import io.ktor.client.call.body
import io.ktor.client.request.prepareGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

object BitmapDownloader {

    /**
     * Downloads a [Bitmap] from the given [uri] and optionally scales it down
     * to not exceed the given [maxWidth] and [maxHeight].
     *
     * @return A [Result] containing the [Bitmap] on success, or an exception on error.
     */
    @JvmStatic
    suspend fun downloadBitmap(
        uri: String,
        options: HttpClientFactory.CacheBehaviour,
        maxWidth: Int,
        maxHeight: Int
    ): Result<Bitmap?> {
        // runCatching would also catch coroutine cancellation, so onFailure rethrows it and the
        // caller's cancellation still propagates.
        return runCatching {
            val client = HttpClientFactory.createHttpClient(cacheBehaviour = options)

            // use closes the client after this single request, and the whole body is read into
            // memory before any decoding starts.
            val imageBytes: ByteArray = client.use { it.prepareGet(uri).execute().body() }
            withContext(Dispatchers.Default) {
                val bitmapOptions = BitmapFactory.Options()

                // Sampling and scaling run only when both bounds are positive; zero or negative on
                // either side decodes at full size. With inJustDecodeBounds set, the first decode
                // only fills outWidth and outHeight, so inSampleSize can be chosen before the real
                // decode.
                if (maxWidth > 0 && maxHeight > 0){
                    bitmapOptions.inJustDecodeBounds = true
                    BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, bitmapOptions)
                    bitmapOptions.inSampleSize = GraphicUtils.calculateInSampleSize(bitmapOptions, maxWidth, maxHeight)
                    bitmapOptions.inJustDecodeBounds = false
                }

                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, bitmapOptions)
                // Bytes that cannot be decoded give a successful Result holding null, not a
                // failure.
                if (bitmap == null) {
                    Log.e("ImageDownloadTask", "Error decoding image!")
                    return@withContext null
                }
                if (maxWidth > 0 && maxHeight > 0) {
                    return@withContext GraphicUtils.scaleDownKeepingRatio(bitmap, maxWidth, maxHeight)
                } else {
                    return@withContext bitmap
                }
            }
        }.onFailure { e -> if (e is CancellationException) throw e }
    }
}
