package cz.valvinex.qr;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Hands QR scanning on to the barcode scanner app through ZXing's IntentIntegrator.
 */
public class QrScanner {

    public static void startScan(Activity activity) {
        new IntentIntegrator(activity).initiateScan(IntentIntegrator.QR_CODE_TYPES);
    }

    /**
     * @return the scanned text, or "" when nothing was scanned
     */
    public static String getResult(int requestCode, int resultCode, Intent result) {
        IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, result);
        return scan == null || scan.getContents() == null ? "" : scan.getContents();
    }
}
