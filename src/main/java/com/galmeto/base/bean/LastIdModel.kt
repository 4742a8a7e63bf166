package com.galmeto.base.bean

/** One page of a list and the cursor of the next one ("-1" when there is none). */
class LastIdModel<T>(val list: List<T>?, val last_id: String)
