/*
 * Holds request params for a screen, seeded from the mapper's current params and replaced by each
 * value its paramsSource emits. Edits go through transformParams: setParams stores the transformed
 * value, and modifyParams transforms the current value and then applies the modification to that
 * result. The nested factory builds the view model from a lambda instead of by reflection.
 */
package talnolor

import androidx.lifecycle.asFlow
import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

abstract class RequestParamsViewModel<T : RequestParams>(private val dataSource: Mapper<T>) :
    ViewModel() {
    private val paramsState: MutableLiveData<T?> = MutableLiveData(dataSource.currentParams())
    val params: MutableLiveData<T?> = paramsState

    /**
     * The store the params come from; edited params are written back through it.
     */
    val paramsStore: Mapper<T>
        get() = dataSource

    init {
        viewModelScope.launch {
            dataSource.paramsSource.asFlow()
                .collectLatest { latest -> paramsState.value = latest }
        }
    }

    abstract fun transformParams(params: T): T?

    fun modifyParams(modification: (T) -> Unit) {
        // With no current params, or when transformParams returns null, params become null and the
        // modification is skipped.
        paramsState.value = paramsState.value?.let(::transformParams)?.also(modification)
    }

    fun setParams(newParams: T) {
        paramsState.value = transformParams(newParams)
    }

    class RequestParamsViewModelFactory<ViewModelType : RequestParamsViewModel<*>>(
        owner: Fragment,
        private val builder: () -> ViewModelType
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // The builder's result is cast to T unchecked, so this check only rejects classes that
            // are not RequestParamsViewModel.
            if (!RequestParamsViewModel::class.java.isAssignableFrom(modelClass)) {
                throw IllegalArgumentException("do not use this factory for something other than RequestParamsViewModel")
            }

            @Suppress("UNCHECKED_CAST")
            return builder() as T
        }
    }
}
