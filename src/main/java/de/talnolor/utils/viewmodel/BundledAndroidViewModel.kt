package de.talnolor.utils.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel

/**
 * A [ViewModel] that is using [AndroidViewModel] to allow initialization with a
 * specific android API [application] and a [bundle] (containing arguments). Use
 * it in conjunction with the [BundledAndroidViewModelFactory]
 */
open class BundledAndroidViewModel
/**
 * Create a new BundledAndroidViewModel which is based on a viewModel where
 * the app context is needed and a bundle can be put in for initialization.
 *
 * @param application application is used to provide it to the viewmodel because it is based on [AndroidViewModel].
 * @param bundle bundle with arguments which could be used during initialisation
 */
    (
    application: Application,
    bundle: Bundle,
) : AndroidViewModel(application)
