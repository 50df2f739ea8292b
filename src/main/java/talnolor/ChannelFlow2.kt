/*
 * Stores a flow's coroutine context, buffer capacity and overflow policy, and merges newly
 * requested settings into them. fuse combines requested and stored values, then returns this same
 * object if nothing changed or asks the subclass for a new one through create. collect passes the
 * collector and this flow to runInCoroutineScope.
 */
package talnolor

public abstract class ChannelFlow2<T>(
    @JvmField
    public val context: CoroutineContext2,
    @JvmField
    public val capacity: Int,
    @JvmField
    public val onBufferOverflow: BufferOverflow2
) : FlowSource2<T> {

    public open fun produceImpl(): Flow2<T>? {
        return null
    }

    public abstract fun create(context: CoroutineContext2, capacity: Int, onBufferOverflow: BufferOverflow2): ChannelFlow2<T>

    public abstract suspend fun collectTo(scope: ProducerScope2<T>)

    final override fun fuse(context: CoroutineContext2, capacity: Int, onBufferOverflow: BufferOverflow2): Flow2<T> {
        val newContext = context.plus(this.context)
        var newCapacity = capacity
        var newOnBufferOverflow = onBufferOverflow
        // Only a SUSPEND request merges capacities and keeps the stored policy; any other policy
        // replaces both capacity and policy with the requested ones.
        if (onBufferOverflow === BufferOverflow2.SUSPEND) {
            val previousCapacity = this.capacity
            // -3 and -2 are special capacity values that are never summed up
            if (previousCapacity != -3) {
                // A stored -3 takes the requested capacity, while a requested -3 keeps the stored
                // one, so stored 10 with requested -3 stays 10.
                if (capacity == -3) {
                    newCapacity = previousCapacity
                } else if (previousCapacity != -2) {
                    // A stored -2 also yields to the request, while a requested -2 keeps the
                    // stored value.
                    if (capacity == -2) {
                        newCapacity = previousCapacity
                    } else {
                        val sum = previousCapacity + capacity
                        // Example: 64 and 64 give 128; any negative sum, including one that
                        // wrapped past Int.MAX_VALUE, becomes Int.MAX_VALUE.
                        newCapacity = if (sum < 0) Int.MAX_VALUE else sum
                    }
                }
            }
            newOnBufferOverflow = this.onBufferOverflow
        }

        if (newContext == this.context && newCapacity == this.capacity && newOnBufferOverflow == this.onBufferOverflow) {
            return this
        }
        return this.create(newContext, newCapacity, newOnBufferOverflow)
    }

    override suspend fun collect(collector: FlowInspector2<T>) {
        runInCoroutineScope(CollectInScopeBlock(null, collector, this))
    }

    public override fun toString(): String {
        val list = ArrayList<String>(4)
        // Values at EmptyCoroutineContext2, -3 and SUSPEND are left out, so a flow with all three
        // prints as its class name and empty brackets.
        if (this.context !== EmptyCoroutineContext2) {
            list.add("context=" + this.context)
        }

        if (this.capacity != -3) {
            list.add("capacity=" + this.capacity)
        }

        if (this.onBufferOverflow !== BufferOverflow2.SUSPEND) {
            list.add("onBufferOverflow=" + this.onBufferOverflow)
        }

        return javaClass.simpleName + '[' + CollectionUtils.joinToString(list, ", ", null, null, null, 62) + ']'
    }
}
