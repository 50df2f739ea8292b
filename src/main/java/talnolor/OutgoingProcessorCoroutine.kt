/*
 * Runs f00.b on the processor, then passes null to processor.h.i and calls sp3.b with processor.e.
 * Exceptions of type oj, nj or CancellationException end quietly. Any other failure first passes a
 * CancellationException wrapping it to processor.h.i and an INTERNAL_ERROR ij carrying its text to
 * sp3.a.
 */
package talnolor

import java.util.concurrent.CancellationException

class OutgoingProcessorCoroutine(val processor: f00) {
    suspend fun run() {
        try {
            f00.b(processor)
        } catch (e: oj) {
            // Closed channels and cancellation end the loop without an error reason
        } catch (e: nj) {
        } catch (e: CancellationException) {
        } catch (e: Throwable) {
            try {
                processor.h.i(
                    CancellationException("Failed to send frame").apply {
                        initCause(
                            e
                        )
                    })
                sp3.a(
                    processor.e, when (e) {
                        is CancellationException -> ij(ij.a.NORMAL, "")
                        else -> ij(ij.a.INTERNAL_ERROR, "$e")
                    }
                )
            } finally {
                // The finally block makes the null hand-off and sp3.b run even when the failure
                // reporting above throws.
                processor.h.i(null)
                sp3.b(processor.e)
            }
            return
        }

        processor.h.i(null)
        sp3.b(processor.e)
    }
}
