/*
 * Function object that returns true exactly when its argument is null, usable wherever an (Any?)
 * -> Boolean is expected.
 */
package talnolor

object NullCheckPredicate : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        return value == null
    }
}
