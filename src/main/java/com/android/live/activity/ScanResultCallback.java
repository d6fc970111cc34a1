package com.android.live.activity;

import top.teltalio.scan.utils.ScanManager;

/**
 * Callback handler used when a QR/barcode payload is read.
 */
public class ScanResultCallback extends ScanManager.MessageCallback {
    private final RenewActivity activity;

    public ScanResultCallback(RenewActivity activity) {
        this.activity = activity;
    }

    /**
     * Scan payloads are passed unchanged to handleScanResult.
     */
    @Override
    public void onScanResult(String result) {
        activity.handleScanResult(result);
    }
}
