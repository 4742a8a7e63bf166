package com.galmeto.base.bean

/** What a shared short video shows. */
class VideoShare(val title: String, val desc: String)
