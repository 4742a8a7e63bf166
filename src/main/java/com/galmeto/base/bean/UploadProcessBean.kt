package com.galmeto.base.bean

/** How far a moment's upload is: percent done, its cover, and the error if it failed. */
class UploadProcessBean {
    var isDone = false
    var errorMsg: String? = ""
    var cover = ""
    var currentProcess = 0
}
