/*
 * Orders items by their order field, ascending, using subtraction; a negative result puts p1
 * first.
 */
package talnolor

object IntFieldComparator : Function2<OrderedItem<*>, OrderedItem<*>, Int> {
    override fun invoke(p1: OrderedItem<*>, p2: OrderedItem<*>): Int = p1.order - p2.order
}
