package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [MapDataProvider] implementation that retrieves items (= instances of [BaseObjectType])
 * from a [LiveData] [source] and converts each retrieved item (if it is new) using [loadItem].
 *
 * Items are cached by the key returned from [toKey]. The provider can be enabled and
 * disabled using [isEnabled].
 *
 * @param BaseObjectType the type of the items before they are converted
 * @param MapDataType the type of the items after they are converted
 */
abstract class LiveMapDataProvider<BaseObjectType : Any, MapDataType : Any> : MapDataProvider<MapDataType> {
    /**
     * [LiveData] instance that is processed by this provider.
     */
    abstract val source: LiveData<List<BaseObjectType>>

    /**
     * Converts items of [BaseObjectType] to items of [MapDataType].
     */
    abstract suspend fun loadItem(item: BaseObjectType, context: Context): MapDataType

    /**
     * Provides each item of [BaseObjectType] with a unique key, based on which the item is stored
     * temporarily.
     *
     * The default behaviour is to return the item itself as a key.
     */
    open fun BaseObjectType.toKey(): Any = this

    /**
     * Enables and disables the provider. If [isEnabled] returns false the provider does not produce
     * any items.
     */
    abstract fun isEnabled(): Boolean

    private var onItemsRemoved: ((Set<MapDataType>) -> Unit)? = null
    private var job: Job? = null

    private val mutableItems = MutableLiveData<Set<MapDataType>>()
    override val items: LiveData<Set<MapDataType>> = mutableItems

    /**
     * Equality and hash use only the key, so two different base objects with equal keys share one
     * cache slot and one converted item.
     */
    private inner class CacheEntry(val baseObject: BaseObjectType, private val key: Any) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as LiveMapDataProvider<*, *>.CacheEntry

            return key == other.key
        }

        override fun hashCode(): Int {
            return key.hashCode()
        }
    }

    private var cache = mapOf<CacheEntry, MapDataType>()

    override fun detach() {
        // Every cached item is reported as removed before the cache is cleared, so the caller can
        // drop all of them.
        onItemsRemoved?.invoke(cache.values.toSet())
        job?.cancel()
        cache = mapOf()
    }

    override fun attach(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        onItemsAdded: (Set<MapDataType>) -> Unit,
        onItemsRemoved: (Set<MapDataType>) -> Unit
    ) {
        // Stored before the enabled check so that detach can still report removals when the
        // provider is disabled.
        this.onItemsRemoved = onItemsRemoved

        if (!isEnabled()) return

        job = lifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished loadItems when the source emits a newer list.
            source.asFlow().distinctUntilChanged().collectLatest { baseObjects ->
                loadItems(baseObjects, context, onItemsAdded, onItemsRemoved)
            }
        }
    }

    private suspend fun loadItems(
        baseObjects: List<BaseObjectType>,
        context: Context,
        onItemsAdded: (Set<MapDataType>) -> Unit,
        onItemsRemoved: (Set<MapDataType>) -> Unit
    ) {
        val items = mutableMapOf<BaseObjectType, MapDataType>()

        baseObjects.forEach { baseObject ->
            val mapDataType = cache.getOrElse(CacheEntry(baseObject, baseObject.toKey())) {
                loadItem(baseObject, context)
            }
            // Keyed by the base object itself, so equal base objects in the list collapse into one
            // entry.
            items[baseObject] = mapDataType
        }

        // get map features that are in the current map but not in the list of new map features
        val removedFt = mutableMapOf<CacheEntry, MapDataType>()
        val itemKeys = items.keys.map { CacheEntry(it, it.toKey()) }.toSet()
        cache.forEach { (key, value) ->
            if (!itemKeys.contains(key)) {
                removedFt[key] = value
            }
        }

        // get map features that are in the list of new map features but not in the current map
        val addedFt = mutableMapOf<BaseObjectType, MapDataType>()
        items.forEach { (baseObject, mapDataType) ->
            if (!cache.containsKey(CacheEntry(baseObject, baseObject.toKey()))) {
                addedFt[baseObject] = mapDataType
            }
        }

        // check if still active
        coroutineContext[Job]?.let {
            // A superseded or cancelled run returns here before touching the cache, so a stale
            // list never replaces the newer state or fires callbacks.
            if (!it.isActive) return
        } ?: return

        // update cache
        val updatedCache = mutableMapOf<CacheEntry, MapDataType>()
        items.forEach { (baseObject, mapDataType) ->
            updatedCache[CacheEntry(baseObject, baseObject.toKey())] = mapDataType
        }
        // The cache is replaced wholesale, so entries absent from the latest list are dropped
        // rather than kept.
        cache = updatedCache

        // postValue allows this to run off the main thread; the callbacks below are switched to
        // Main explicitly.
        mutableItems.postValue(items.values.toSet())

        withContext(Dispatchers.Main) {
            // Removals are reported before additions.
            onItemsRemoved(removedFt.values.toSet())
            onItemsAdded(addedFt.values.toSet())
        }
    }
}
