/*
 * Shows a full-screen camera scanner and passes the text of the first code it reads to the exit
 * screen through VehExitFragment.setGPNumber, then closes without a result.
 * SimpleScannerExitActivity reuses this screen but overrides handleResult.
 */
package com.alderex.thirdEyeV2.Default;

import android.app.Activity;
import android.os.Bundle;

import com.alderex.thirdEyeV2.Fragments.VehExitFragment;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** Reads a gate pass code and hands it to the exit screen. */
public class SimpleScannerExitGPActivity extends Activity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before startCamera on every resume, so decoded frames reach this activity.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        VehExitFragment.setGPNumber(rawResult.getText());
        finish();
    }
}
