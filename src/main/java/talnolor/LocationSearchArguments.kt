package talnolor

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Sets the arguments a [LocationSearchFragment] reads in onAttach: its configuration and the
 * callback naming the key (and request code) its result is returned under. The request code is
 * mostly a number; a caller may carry a value of its own in it (e.g. a serialized location).
 */
object LocationSearchArguments {

    const val KEY_CONFIGURATION = "LocationSearchScreen.LocationSearchConfiguration"
    const val KEY_RESULT_CALLBACK = "LocationSearch.LocationResult"

    @JvmStatic
    fun prepare(fragment: Fragment, configuration: LocationSearchConfiguration, resultKey: String, requestCode: java.io.Serializable?) {
        val arguments = fragment.arguments ?: Bundle()
        arguments.putSerializable(KEY_CONFIGURATION, configuration)
        arguments.putSerializable(KEY_RESULT_CALLBACK, LocationSearchCallback(resultKey, requestCode))
        fragment.arguments = arguments
    }
}
