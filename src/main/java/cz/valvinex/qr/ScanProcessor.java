/*
 * Checks a scanned text against the current game Data and stores it if it passes. isValid runs its
 * checks in order and stops at the first failure. The failure records a string resource id, which
 * getErrorCode returns afterwards.
 */
package cz.valvinex.qr;

import android.text.TextUtils;

import cz.valvinex.R;

import java.util.Map;

public class ScanProcessor {

    private final Data data;
    private final String qrText;

    private int errorCode;

    public ScanProcessor(Data data, String qrText) {
        this.data = data;
        this.qrText = qrText;
    }

    /**
     * Always returns false, so each check can end with return setErrorCode(...).
     */
    private boolean setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return false;
    }

    /**
     * Called only when result is valid. Adds the scanned stone to the games data.
     */
    public void addScannedStone() {
        // All checks run again here, so calling this after a rejected scan stores nothing.
        if (isValid()) {
            Container container = new ContainerParser(qrText).parse();
            data.getScanned().put(container.fieldStoneKey(), container);
        }
    }

    /**
     * Check if the scanned text is valid.
     *
     * @return true if valid
     */
    public boolean isValid() {
        Container containerStone = new ContainerParser(qrText).parse();
        Map<String, Container> scanned = data.getScanned();

        int stonesFound = scanned.size();

        if (TextUtils.isEmpty(qrText)) {
            return setErrorCode(R.string.scanErrorQRScanningFail);
        } else if (containerStone.isTest()) {
            return setErrorCode(R.string.scanTestOK);
        } else if (org.apache.commons.lang3.math.NumberUtils.toInt(containerStone.getVersion()) != 1) {
            return setErrorCode(R.string.scanErrorBadVersion);
        } else if (scanned.containsKey(containerStone.fieldStoneKey())) {
            return setErrorCode(R.string.scanErrorAlreadyScanned);
        } else if (stonesFound == 0 && !containerStone.isStart()) {
            return setErrorCode(R.string.scanErrorNoGameStartedYet);
        } else if (stonesFound >= 1) {
            for (Container container : scanned.values()) {
                if (container.isEnd()) {
                    return setErrorCode(R.string.scanErrorGameFinishedAlreadyBefore);
                }
            }
        }


        return true;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
