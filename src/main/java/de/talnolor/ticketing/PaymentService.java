/*
 * Payment provider contract: set up with a context, named by a key, with an availability check and
 * a payment that both report through Kotlin continuations.
 */
package de.talnolor.ticketing;

import android.app.Activity;
import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.Result;

public interface PaymentService {
    void onCreate(Context context);

    String getPaymentServiceKey();

    Object testPaymentAvailable(String orderKey, Continuation<? super Boolean> continuation);

    Object pay_BWLJW6A(Activity context, String token, String orderKey, Continuation<? super Result<String>> continuation);
}
