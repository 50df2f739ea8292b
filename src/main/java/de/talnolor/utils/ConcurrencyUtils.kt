package de.talnolor.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ConcurrencyUtils {

    private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * With at most one thread and a SynchronousQueue, tasks cannot queue; a task submitted while
     * one is running is rejected.
     */
    val serialExecutor: ThreadPoolExecutor = ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, SynchronousQueue())

    @JvmStatic
    fun runOnBackgroundThread(runnable: Runnable) {
        backgroundExecutor.execute(runnable)
    }

    @JvmStatic
    fun runOnSerialBackgroundThread(runnable: Runnable) {
        serialExecutor.execute(runnable)
    }

}
