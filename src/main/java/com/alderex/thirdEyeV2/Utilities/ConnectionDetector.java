/*
 * Stores the Context passed to its constructor in a final field.
 */
package com.alderex.thirdEyeV2.Utilities;

import android.content.Context;

public class ConnectionDetector {
    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }
}
