/*
 * Response holder with a header, error text and a map of arbitrary values.
 */
package com.android.live.bean

import java.util.HashMap

data class ActionStatusBean(
    var header: String,
    var error: String,
    var data: HashMap<String, Any>
)
