/*
 * Wraps lambdas in an AsyncTask that runs work off the main thread, then hands its result to a UI
 * callback.
 */
@file:JvmName("AsyncKt")

package de.talnolor.utils

import android.os.AsyncTask

/**
 * Starts the task immediately and ignores the result.
 */
fun <T> async(background: () -> T): AsyncTask<Unit, Unit, T> = async(background) { }

fun <T> async(background: () -> T, ui: (T) -> Unit): AsyncTask<Unit, Unit, T> =
        object : AsyncTask<Unit, Unit, T>() {
            override fun doInBackground(vararg params: Unit): T = background()

            // onPostExecute runs on the main thread, so ui can touch views.
            override fun onPostExecute(result: T) {
                ui(result)
            }
        }.execute()
