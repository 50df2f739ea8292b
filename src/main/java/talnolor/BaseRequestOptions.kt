package talnolor

import androidx.lifecycle.LiveData

/**
 * The request params of one kind of search that the app keeps across screens and starts (the
 * departure board's options, for instance): the current params, published to observers, and
 * stored under [storeKey] each time they are set, in the form [persistOptions] chooses.
 *
 * @param storeKey the key the params are stored under
 */
abstract class BaseRequestOptions<T : RequestParams>(
    initialValue: T,
    copy: (T) -> T,
    val storeKey: String,
) : Mapper<T>(initialValue, copy), Resettable {

    /** Where the params are stored. */
    val store: KeyValueStore by lazy { LocationConverter.openPrefsStorage(STORE_NAME) }

    /** A copy of the current params. */
    val request: T
        get() = get()

    /** The params as they are set, for observers. */
    val paramsLiveData: LiveData<T>
        get() = paramsSource

    fun getRequestParams(): T = get()

    fun setRequestParams(params: T) = setOptions(params)

    /** Sets new params: they are adjusted to the configured tabs, published and stored. */
    fun setOptions(options: T) {
        applyTabSettings(options)
        set(options)
        persistOptions(options)
    }

    /** Publishes the current params again, so observers update with settings changed since. */
    override fun refresh() {
        set(get())
    }

    /** Adjusts [value] to what the configured tabs of the screen offer. */
    abstract fun applyTabSettings(value: T)

    /** Stores [rp] under [storeKey]. */
    abstract fun persistOptions(rp: T)

    companion object {
        const val STORE_NAME = "requestoptions"

        @JvmStatic
        fun config(): AppSettings = AppSettings.instance

        /**
         * Drops the option values of [params] that name no option of its kind any more, so
         * stored params from an older configuration keep only the options still offered.
         */
        @JvmStatic
        fun keepOptions(params: RequestParams) {
            val known = params.options
            for (key in params.optionKeys()) {
                if (!known.containsKey(key)) {
                    params.setOption(key, null, false)
                }
            }
        }
    }
}
