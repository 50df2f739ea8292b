/*
 * Hands out a new IconPickerImplementation for each session. Navigation, lifecycle owner and
 * request key stay fixed for the factory, while the context and result caller come with each
 * create call.
 */
package de.talnolor.utils

import android.content.Context
import talnolor.IconPicker
import talnolor.Navigation
import talnolor.SessionFactory
import androidx.lifecycle.LifecycleOwner
import androidx.activity.result.ActivityResultCaller

/**
 * Builds [IconPickerImplementation] instances.
 */
class IconPickerFactoryImplementation(
    private val viewNavigation: Navigation,
    private val lifecycleOwner: LifecycleOwner,
    private val requestKey: String
) :
    SessionFactory {
    /**
     * The request key is passed on unchanged, and the picker appends ".icon" and ".initials" to
     * it.
     */
    override fun create(context: Context, activityResultCaller: ActivityResultCaller): IconPicker {
        return IconPickerImplementation(
            context,
            viewNavigation,
            lifecycleOwner,
            requestKey,
            activityResultCaller,
        )
    }
}
