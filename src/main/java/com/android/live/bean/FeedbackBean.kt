/*
 * Response holder whose data maps string keys to Boolean values.
 */
package com.android.live.bean

import java.util.HashMap

data class FeedbackBean(
    var header: String,
    var error: String,
    var data: HashMap<String, Boolean>
)
