/*
 * Immutable response holder whose data is a read-only list of strings.
 */
package com.android.live.bean

data class DomainNameListBean(
    val header: String,
    val error: String,
    val data: List<String>
)
