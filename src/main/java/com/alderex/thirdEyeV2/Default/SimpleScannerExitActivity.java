package com.alderex.thirdEyeV2.Default;

import com.alderex.thirdEyeV2.Fragments.VehExitFragment;
import com.google.zxing.Result;

/** Reads a vehicle's code; the menu then opens the exit screen in scan mode. */
public class SimpleScannerExitActivity extends SimpleScannerExitGPActivity {

    @Override
    public void handleResult(Result rawResult) {
        // Overrides the gate pass path: the code goes to scanresult, and RESULT_OK tells the menu
        // to open the exit screen.
        VehExitFragment.scanresult = rawResult.getText();
        setResult(RESULT_OK);
        finish();
    }
}
