/*
 * Data record linking a user to a channel by category and channel ids, with a mutable flag and
 * program id.
 */
package com.android.live.bean

data class LiveRecordBean(
    val keyId: Int,
    val user: String,
    val categoryId: Int,
    val channelId: Int,
    val channel: String,
    var flag: Int,
    val logoUrl: String?,
    var atvProgramId: Long = -1
) {
    /**
     * Builds a new record with keyId fixed to 0, and the caller must pass atvProgramId even though
     * the primary constructor defaults it to -1.
     */
    constructor(
        user: String,
        categoryId: Int,
        channelId: Int,
        channel: String,
        flag: Int,
        logoUrl: String?,
        atvProgramId: Long
    ) : this(0, user, categoryId, channelId, channel, flag, logoUrl, atvProgramId)
}
