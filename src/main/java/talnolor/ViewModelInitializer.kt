package talnolor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Pairs a ViewModel class with the factory that builds it from creation extras.
 */
class ViewModelInitializer<T : ViewModel>(
  val clazz: Class<T>,
  val initializer: (extras: CreationExtras) -> T,
)
