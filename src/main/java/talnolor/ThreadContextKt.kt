package talnolor

private val noThreadElements: LoadState = LoadState("NO_THREAD_ELEMENTS")
// Yields the only thread context element itself, or the number of elements if there are several
private val counter: (Any?, CoroutineContext2.ContextElement) -> Any? = { state, element ->
    if (element is ValueHandler<*>) {
        // A state that is already an element counts as 1, so the second element found turns it
        // into 2 and later ones keep counting.
        val oldCount = (state as? Int) ?: 1
        // With exactly one element the state is that element itself, so the single-element paths
        // need no buffer.
        if (oldCount == 0) element else oldCount + 1
    } else {
        state
    }
}
// Finds the first thread context element
private val finder: (ValueHandler<Any?>?, CoroutineContext2.ContextElement) -> ValueHandler<Any?>? =
    { result, element ->
        result ?: element as? ValueHandler<Any?>
    }
// Stores each thread context element together with its updated value
private val updater: (ParamsBuffer, CoroutineContext2.ContextElement) -> ParamsBuffer =
    { state, element ->
        if (element is ValueHandler<*>) {
            element as ValueHandler<Any?>
            state.run {
                // values and elements are parallel arrays filled at the same index, which is
                // advanced only after both are written.
                values[i] = element.convert(state.owner)
                elements[i++] = element
            }
        }
        state
    }

fun restoreThreadContext(context: CoroutineContext2, oldState: Any) {
    when (oldState) {
        // Sentinel compared by equality; returned by updateThreadContext when the count was 0.
        noThreadElements -> return // very fast path when there are no thread elements


        is ParamsBuffer  -> {
            // slow path -- restore all elements in reverse order
            for (i in oldState.elements.size - 1 downTo 0) oldState.elements[i]!!.accept(oldState.values[i])
        }

        else             -> {
            // slow path -- find the single element and restore it
            val ctx = context.fold(null, finder) as ValueHandler<Any?>
            // oldState here is the value the single element's convert returned, handed back to
            // that same element.
            ctx.accept(oldState)
        }
    }
}

fun getThreadContextState(context: CoroutineContext2): Any =
    context.fold(0, counter)!!

fun updateThreadContext(context: CoroutineContext2, oldState: Any?): Any? {
    // A state precomputed by getThreadContextState can be passed in to skip the counting fold.
    val state = oldState ?: getThreadContextState(context)
    return when {
        state == 0             -> noThreadElements // very fast path when there are no thread elements
        // An Int here is the element count (two or more), used to size the buffer.
        state is Int           -> {
            // slow path -- gather the elements to restore
            context.fold(ParamsBuffer(context, state), updater)
        }

        else                   -> {
            // slow path -- compute the new value for the single element
            (state as ValueHandler<Any?>).convert(context)
        }
    }
}
