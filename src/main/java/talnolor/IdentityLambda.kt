/*
 * Function object that returns its argument unchanged, including null.
 */
package talnolor

internal class IdentityLambda : (Any?) -> Any? {

    override fun invoke(it: Any?): Any? {
        return it
    }
}
