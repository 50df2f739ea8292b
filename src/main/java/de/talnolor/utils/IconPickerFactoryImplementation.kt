package de.talnolor.utils

import android.content.Context
import talnolor.IconPicker
import talnolor.Navigation
import talnolor.SessionFactory
import talnolor.de1
import talnolor.u1

/**
 * Builds [IconPickerImplementation] instances.
 */
class IconPickerFactoryImplementation(
    private val viewNavigation: Navigation,
    private val lifecycleOwner: de1,
    private val requestKey: String
) :
    SessionFactory {
    /**
     * Each call builds a new picker sharing this factory's navigation, lifecycle scope and request
     * key.
     */
    override fun create(context: Context, activityResultCaller: u1): IconPicker {
        return IconPickerImplementation(
            context,
            viewNavigation,
            lifecycleOwner,
            requestKey,
            activityResultCaller,
        )
    }
}
