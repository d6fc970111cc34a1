package com.android.live.bean

/** One row of a SelectDialog list. */
class SelectBean(val title: String)
