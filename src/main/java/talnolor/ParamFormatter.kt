/*
 * Formats a key-value pair as key=value, or as the bare key when the value is null.
 */
package talnolor

object ParamFormatter : (KeyValue<*, *>) -> String {
    override fun invoke(kv: KeyValue<*, *>): String {
        val key = kv.key
        val value = kv.value
        if (value == null) {
            return  "$key"
        } else {
            return "$key=$value"
        }
    }
}
