/*
 * Decodes the image at the loader's uri within its maximum width and height, trims white space
 * from the decoded bitmap, and hands a Result back to the loader on the main dispatcher.
 * Cancellation is checked before decoding and again before cropping, so a scope that is no longer
 * active stops there and delivers nothing. Any exception from decoding, cropping or building the
 * result is delivered instead as an error Result.
 */
package talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.loadBitmap(loader: CropBitmapLoader) {
    try {
        if (isActive) {
            val originalBitmap = BitmapCropper.decodeBitmap(
                loader.context,
                loader.uri,
                loader.maxWidth,
                loader.maxHeight
            )
            if (isActive) {
                val result = BitmapCropper.cropWhiteSpace(
                    loader.context,
                    originalBitmap.decodedBitmap,
                    loader.uri
                )
                    .run {
                        // Inside run the receiver is the crop result, so bitmap, height and the
                        // two cut flags come from it, while sourceWidth is taken from the
                        // uncropped decode.
                        CropBitmapLoader.Result(
                            uri = loader.uri,
                            bitmap = decodedBitmap,
                            sourceWidth = originalBitmap.width,
                            sourceHeight = height,
                            whiteSpaceTopCut = isWhiteSpaceTopCut,
                            whiteSpaceBottomCut = isWhiteSpaceBottomCut,
                            error = null,
                        )
                    }
                withContext(Dispatchers.Main) { loader.deliverResult(result) }
            }
        }
    } catch (exception: Exception) {
        // A failure yields no bitmap, zero sizes and false cut flags, with the exception carried
        // in error so the loader can tell it apart from success.
        val result = CropBitmapLoader.Result(
            uri = loader.uri,
            bitmap = null,
            sourceWidth = 0,
            sourceHeight = 0,
            whiteSpaceTopCut = false,
            whiteSpaceBottomCut = false,
            error = exception
        )
        withContext(Dispatchers.Main) { loader.deliverResult(result) }
    }
}
