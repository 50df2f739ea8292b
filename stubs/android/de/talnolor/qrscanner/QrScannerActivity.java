/*
 * Stand-in for the QR code scanner, a camera part of the larger program that is not here. The app starts it by its
 * action "de.talnolor.actions.QRCODE" (QrCodeContract, the drawer's DepartureQR entry) and reads the scanned code
 * from the extra "de.talnolor.extras.QR_CODE". Without a camera nothing is scanned: it answers as a cancelled scan,
 * unless a test itself hands it a code with handCodeForTest, which the next scan gives back.
 */
package de.talnolor.qrscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class QrScannerActivity extends Activity {

    private static String handedCode;

    /** For tests only: the next scan gives back this code, as if the camera had read it. */
    public static void handCodeForTest(String code) {
        handedCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (handedCode != null) {
            setResult(RESULT_OK, new Intent().putExtra("de.talnolor.extras.QR_CODE", handedCode));
            handedCode = null;
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
