/*
 * Response holder whose data maps string keys to string values.
 */
package com.android.live.bean

import java.util.HashMap

data class VerifyAccountBean(
    var header: String,
    var error: String,
    var data: HashMap<String, String>
)
