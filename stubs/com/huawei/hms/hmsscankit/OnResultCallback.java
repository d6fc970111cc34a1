/*
 * Stand-in for the Huawei scan kit's com.huawei.hms.hmsscankit.OnResultCallback, which no
 * registry serves: the codes RemoteView found in a frame.
 */
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] hmsScans);
}
