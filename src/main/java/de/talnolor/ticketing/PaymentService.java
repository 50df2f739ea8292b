package de.talnolor.ticketing;

import android.app.Activity;
import android.content.Context;

import talnolor.au;
import kotlin.Result;

/**
 * The continuation parameters return results asynchronously; the returned Object comes from that
 * calling convention.
 */
public interface PaymentService {
    void onCreate(Context context);

    String getPaymentServiceKey();

    Object testPaymentAvailable(String orderKey, au<? super Boolean> continuation);

    Object pay_BWLJW6A(Activity context, String token, String orderKey, au<? super Result<String>> continuation);
}
