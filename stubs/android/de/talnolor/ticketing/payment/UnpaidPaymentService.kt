package de.talnolor.ticketing.payment

import android.app.Activity
import android.content.Context
import de.talnolor.ticketing.PaymentService

/**
 * Stand-in for an outside payment service (a payment provider's SDK that is not part of this project and is not
 * rebuilt). TalnolorApplication loads it by the name in the string haf_class_name_payment_service_standin and the
 * ticket web shop's page pays through it under [KEY]. It pays nothing: no payment is available and every payment
 * ends unpaid, unless a test itself accepts an order with [acceptOrderForTest].
 */
class UnpaidPaymentService : PaymentService {

    companion object {
        const val KEY = "standin"
        private val ACCEPTED = HashSet<String>()

        /** For tests only: a payment for this order key is accepted. */
        @JvmStatic
        fun acceptOrderForTest(orderKey: String) {
            ACCEPTED.add(orderKey)
        }
    }

    override fun onCreate(context: Context) {
    }

    override fun getPaymentServiceKey(): String = KEY

    override suspend fun testPaymentAvailable(orderKey: String): Boolean = false

    override suspend fun pay_BWLJW6A(context: Activity, token: String, orderKey: String): Result<String> =
        if (orderKey in ACCEPTED) Result.success(orderKey) else Result.failure(IllegalStateException("not paid"))
}
