/*
 * A singleton coroutine context element that doubles as its own key, since key returns the object
 * itself.
 */
package talnolor

object IdentityContextElement : CoroutineContext2.ContextElement, CoroutineContext2.ContextKey<IdentityContextElement> {

    override val key: CoroutineContext2.ContextKey<*>
        get() = IdentityContextElement
}
