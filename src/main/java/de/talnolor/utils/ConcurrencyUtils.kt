package de.talnolor.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ConcurrencyUtils {

    private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * With at most one thread and an unbounded queue, tasks run one after another; a task submitted
     * while one is running waits its turn.
     */
    val serialExecutor: ThreadPoolExecutor = ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, LinkedBlockingQueue())

    @JvmStatic
    fun runOnBackgroundThread(runnable: Runnable) {
        backgroundExecutor.execute(runnable)
    }

    @JvmStatic
    fun runOnSerialBackgroundThread(runnable: Runnable) {
        serialExecutor.execute(runnable)
    }

}
