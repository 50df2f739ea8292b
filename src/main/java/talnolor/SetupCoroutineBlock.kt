/*
 * A coroutine body that, when run, takes the view of the helper's owner through requireView and
 * hands it to the helper's onViewCreated. invoke builds a fresh copy through create and runs it at
 * once. create ties that copy to the given continuation. The body has no suspension point, so it
 * finishes within a single invokeSuspend call.
 */
package talnolor

import de.talnolor.ui.view.TabbedViewPagerHelper
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(
    c = "de.talnolor.ui.view.TabbedViewPagerHelper\$setup\$1\$1",
    f = "TabbedViewPagerHelper.kt",
    l = [],
    m = "invokeSuspend"
)
internal class SetupCoroutineBlock(
    val `$helper`: TabbedViewPagerHelper,
    completion: Continuation<in SetupCoroutineBlock>?
) : SuspendLambda(2, completion as Continuation<Any?>?),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        return (create(scope, continuation) as SetupCoroutineBlock).invokeSuspend(Unit)
    }

    public override fun invokeSuspend(result: Any?): Any? {
        LiveJournRemover.throwOnFailure(result)
        val fragmentview = `$helper`.owner.requireView()
        `$helper`.onViewCreated(fragmentview)
        return Unit
    }

    /**
     * The scope argument is not kept, and each copy carries only the helper and the completion.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return SetupCoroutineBlock(`$helper`, completion as Continuation<in SetupCoroutineBlock>) as Continuation<Unit>
    }
}
