package talnolor

import android.net.Uri

/**
 * @param format
 * String describing the exception.
 */
abstract class CropException(format: String) : Exception(format) {
    /**
     * The image loading has been cancelled by user.
     */
    class CropCancelledException : CropException("crop: cropping has been cancelled by the user") {
        companion object {
            /**
             * A fixed serialVersionUID keeps serialized instances readable after compatible
             * changes to the class.
             */
            private const val serialVersionUID = -6896269134508601990L
        }
    }

    /**
     * Bitmap could not be decoded.
     *
     * @param imageUri
     * Source image uri.
     */
    class CropDecodeException(
        imageUri: Uri
    ) : CropException("crop: Failed to decode image: $imageUri") {
        companion object {
            private const val serialVersionUID = 3516154387706407275L
        }
    }

    /**
     * Bitmap could not loaded or downsampled.
     *
     * @param imageUri
     * Source image.
     * @param previousException
     * Previous exception.
     */
    class CropSampleException(
        imageUri: Uri,
        previousException: String?
    ) : CropException("crop: Failed to load sampled bitmap: $imageUri\r\n$previousException") {
        /**
         * The message puts previousException on a new line after CRLF; a null value appears as the
         * text null.
         */
        companion object {
            private const val serialVersionUID = 7791142932960927332L
        }
    }

    companion object {
        /**
         * Each class declares its own serialVersionUID, because Java serialization checks it per
         * class, not per hierarchy.
         */
        private const val serialVersionUID = 4933890872862969613L
    }
}
