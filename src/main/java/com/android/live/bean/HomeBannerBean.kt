/*
 * Mutable nested holder where the response wraps a DataBean carrying a version number and a list
 * of ListBean entries.
 */
package com.android.live.bean

class HomeBannerBean {
    /**
     * References default to null, so callers must null-check before use.
     */
    var header: String? = null
    var error: String? = null
    var data: DataBean? = null

    class DataBean {
        var version = 0
        var list: List<ListBean>? = null

        class ListBean {
            var id = 0
            var name: String? = null
            var image: String? = null
        }
    }
}
