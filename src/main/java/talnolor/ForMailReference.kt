/*
 * Adapts SmsSender.forMail into a two-argument function value: invoking it with a Context and a
 * Connection calls forMail, and INSTANCE offers one shared reference.
 */
package talnolor

import android.content.Context
import kotlin.jvm.internal.FunctionReferenceImpl

class ForMailReference : FunctionReferenceImpl(
    2,
    SmsSender::class.java,
    "forMail",
    "forMail(Landroid/content/Context;Lde/talnolor/data/Connection;)V",
    0
), (Context, Connection) -> Any? {

    override fun invoke(p0: Context, p1: Connection) {
        SmsSender.forMail(p0, p1)
    }

    companion object {
        @JvmField
        val INSTANCE = ForMailReference()
    }
}
