package talnolor

/** Requests that a [Worker] carries out one after the other. */
class RequestQueue {
    /** One queued request. */
    fun interface Request {
        fun run()
    }

    /**
     * Carries out the queued requests; [running] while a request is being started, [cancelled] once
     * the queue was given up.
     */
    abstract class Worker {
        @Volatile
        var cancelled = false

        @Volatile
        var running = false

        /** Carries out [request]; [retry] tells a repeated attempt from the first one. */
        abstract fun execute(retry: Boolean, request: Request)

        /** Ends the work of this worker. */
        abstract fun finish()
    }
}
