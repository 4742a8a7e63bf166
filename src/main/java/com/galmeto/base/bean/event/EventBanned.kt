package com.galmeto.base.bean.event

/**
 * Users were muted in a room (from the room's web page): their ids and how.
 */
class EventBanned(val uids: String, val forbiddenType: Int)
