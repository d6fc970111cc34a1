/*
 * Stand-in for the Huawei scan kit's com.huawei.hms.ml.scan.HmsScanBase, which no registry
 * serves: only the format constant the app names.
 */
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
}
