package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.arch.core.util.Function as Transformer

/** A LiveData holding [transform] of each value of this one. */
fun <X, Y> LiveData<X>.mapLiveData(transform: (X) -> Y): LiveData<Y> = map(transform)

/** A LiveData holding the value [transformer] makes of each value of this one. */
fun <X, Y> LiveData<X>.mapLiveData(transformer: Transformer<in X, out Y>): LiveData<Y> =
    map { transformer.apply(it) }
