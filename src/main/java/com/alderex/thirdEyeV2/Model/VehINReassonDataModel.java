package com.alderex.thirdEyeV2.Model;

/** One exit reason, as the server lists it. */
public class VehINReassonDataModel {
    /**
     * Text form of the server's id, e.g. "1".
     */
    public final String reasonId;
    public final String reasonName;

    public VehINReassonDataModel(String reasonId, String reasonName) {
        this.reasonId = reasonId;
        this.reasonName = reasonName;
    }
}
