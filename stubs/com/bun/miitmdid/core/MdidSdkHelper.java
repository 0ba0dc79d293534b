// Plain stand-in for the MSA OAID SDK's MdidSdkHelper: the certificate is not accepted and no id is supplied.
// Its native library is stubs/com/bun/miitmdid/msaoaidsec.c.
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /**
     * Always false here, whatever the certificate; the MSA SDK accepts a valid one.
     */
    public static boolean InitCert(Context context, String cert) { return false; }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        listener.onSupport(null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
