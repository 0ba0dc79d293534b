// Plain stand-in for the GDT (Tencent ads) SDK's AdError: the "no ad" answer of its loads.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * A helper of this stub only; the SDK's AdError has no such factory.
     */
    public static AdError noAd() { return new AdError(5004, "no ad"); }

    public int getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }
}
