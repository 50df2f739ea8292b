/*
 * Runs one cropping job as a suspend function of a CoroutineScope and reports the outcome to the
 * job through BitmapCroppingWorkerJob.a. The bitmap comes from BitmapUtils.c when job.g is set, or
 * otherwise from decodeSampled on job.h. BitmapUtils.v then derives the bitmap to keep, and a
 * child coroutine on the IO dispatcher gets a Uri for it from BitmapUtils.w before reporting.
 */
package talnolor

import android.graphics.Bitmap
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.canhub.cropper.BitmapCroppingWorkerJob
import com.canhub.cropper.BitmapUtils

class CroppingStartCoroutine(
    private val job: BitmapCroppingWorkerJob
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A scope that is already cancelled returns without reporting anything.
            if (scope.isActive) {
                var bitmap: Bitmap
                var sampleSize: Int
                if (job.g != null) {
                    val result: BitmapUtils.a = BitmapUtils.c(
                        job.e, job.g!!, job.i,
                        job.j, job.k, job.l, job.m, job.n, job.o,
                        job.p, job.q, job.r, job.s
                    )
                    bitmap = result.a
                    sampleSize = result.b
                } else if (job.h != null) {
                    val result: BitmapUtils.a = decodeSampled(job.h!!)
                    bitmap = result.a
                    sampleSize = result.b
                } else {
                    // When neither job.g nor job.h is set, a Result of nulls and 1 is reported and
                    // nothing more runs.
                    BitmapCroppingWorkerJob.a(job, BitmapCroppingWorkerJob.Result(null, null, null, 1))
                    return
                }
                val cacheBitmap: Bitmap = BitmapUtils.v(
                    bitmap, job.p, job.q, job.t
                )

                // launch returns at once, so an exception thrown by BitmapUtils.w is not caught by
                // the surrounding try.
                scope.launch(Dispatchers.IO) {
                    val uri: Uri =
                        BitmapUtils.w(job.e, cacheBitmap, job.u, job.v, job.w)
                    BitmapCroppingWorkerJob.a(job, BitmapCroppingWorkerJob.Result(cacheBitmap, uri, null, sampleSize))
                }
            }
        } catch (e: Exception) {
            // Any Exception thrown before the launch is reported as the Result's third argument,
            // with sample size 1.
            BitmapCroppingWorkerJob.a(job, BitmapCroppingWorkerJob.Result(null, null, e, 1))
        }
    }

    // halves the scale on each OutOfMemoryError, up to a sample size of 8
    private fun decodeSampled(bitmap: Bitmap): BitmapUtils.a {
        var sampleSize = 1
        while (true) {
            try {
                return BitmapUtils.a(
                    BitmapUtils.e(
                        bitmap, job.i, job.j, job.m,
                        job.n, job.o, 1f / sampleSize, job.r, job.s
                    ),
                    sampleSize
                )
            } catch (e: OutOfMemoryError) {
                sampleSize *= 2
                // The sample sizes tried are 1, 2, 4 and 8, which give scales of 1, 0.5, 0.25 and
                // 0.125. After the fourth failure sampleSize is 16 and the error is rethrown, and
                // it passes the catch in invoke, which takes only Exception.
                if (sampleSize > 8) {
                    throw e
                }
            }
        }
    }
}
