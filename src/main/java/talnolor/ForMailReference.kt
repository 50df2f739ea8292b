package talnolor

import android.content.Context
import kotlin.jvm.internal.FunctionReferenceImpl

class ForMailReference : FunctionReferenceImpl(
    2,
    SmsSender::class.java,
    "forMail",
    "forMail(Landroid/content/Context;Lde/talnolor/data/Connection;)V",
    0
), (Context, Connection) -> Unit {

    /**
     * The connection is wrapped in ForMailConnection before it reaches SmsSender.sendMail.
     */
    override fun invoke(p0: Context, p1: Connection) {
        SmsSender.sendMail(p0, ForMailConnection(p1))
    }

    /**
     * One shared instance, used wherever this reference is passed as a function value.
     */
    companion object {
        @JvmField
        val INSTANCE = ForMailReference()
    }
}
