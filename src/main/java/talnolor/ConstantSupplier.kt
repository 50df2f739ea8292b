/*
 * Returns the same stored value, possibly null, on every call.
 */
package talnolor

class ConstantSupplier(@JvmField val value: Any?) : () -> Any? {
    override fun invoke(): Any? = value
}
