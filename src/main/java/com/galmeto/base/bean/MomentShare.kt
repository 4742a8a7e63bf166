package com.galmeto.base.bean

/** What a shared moment shows: a title, a text and the author's avatar. */
class MomentShare(val title: String, val desc: String, val avatar: String)
