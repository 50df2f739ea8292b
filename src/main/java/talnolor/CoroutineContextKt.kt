package talnolor

interface CoroutineContext2 {

    /**
     * Accumulates the elements of this context, starting with [initial] and applying [operation] to each element.
     */
    public fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R

    /**
     * Returns an element with the specified [key] or null if is not present.
     */
    public operator fun <E : ContextElement> get(key: ContextKey<E>): E?


    /**
     * Returns a context copy with removed key or an empty context in case if there is no element associated with this [key].
     */
    public fun minusKey(key: ContextKey<*>): CoroutineContext2

    /**
     * An element in the coroutine context.
     */
    interface ContextElement : CoroutineContext2 {
        val key: ContextKey<*>

        override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R

        /**
         * An element is a context holding only itself, so lookup succeeds only for its own key.
         */
        override operator fun <E : ContextElement> get(key: ContextKey<E>): E? =
            @Suppress("UNCHECKED_CAST")
            if (this.key == key) this as E else null

        override fun minusKey(key: ContextKey<*>): CoroutineContext2 {
            // Removing an element's own key leaves an empty context.
            return if (this.key == key) EmptyCoroutineContext else this
        }
    }

    /**
     * Key for the elements of [CoroutineContext2]. [E] is a type of element with this key.
     */
    interface ContextKey<E : ContextElement>

    /**
     * The operator that adds contexts to each other.
     */
    public operator fun plus(context: CoroutineContext2): CoroutineContext2 =
        if (context === EmptyCoroutineContext) this
        else
        // this could be EmptyCoroutineContext
            context.fold(this) { acc, element ->
                var result: CoroutineContext2 = element;
                // Removing the key first makes a new element replace any existing one with the
                // same key.
                val removed = acc.minusKey(element.key);
                if (removed !== EmptyCoroutineContext) {
                    // an interceptor is split off and combined separately
                    val interceptor = removed[TransactionElement.Key]
                    if (interceptor == null) result = CombinedContext(
                        element,
                        removed
                    ) else {
                        // If only the interceptor remained, it is combined with the new element
                        // alone.
                        val left = removed.minusKey(TransactionElement.Key)
                        result =
                            if (left === EmptyCoroutineContext) CombinedContext(interceptor, result) else CombinedContext(
                                interceptor,
                                CombinedContext(
                                    element,
                                    left
                                )
                            )
                    }

                }
                result
            }

}
