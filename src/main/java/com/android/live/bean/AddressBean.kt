/*
 * Mutable data holder of ten non-null String fields describing an IP address and its location.
 */
package com.android.live.bean

data class AddressBean(
    var ip: String,
    var hostname: String,
    var city: String,
    var region: String,
    var country: String,
    var loc: String,
    var org: String,
    var postal: String,
    var timezone: String,
    var readme: String
)
