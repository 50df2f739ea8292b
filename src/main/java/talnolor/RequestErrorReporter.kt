package talnolor

import androidx.fragment.app.Fragment

/** Reports the errors of requests a screen starts to the user. */
interface RequestErrorReporter {

    /** Hears the error of one request; the error is shown on [outer] while it has a context. */
    interface ErrorCallback {
        val outer: Fragment
    }
}
