package com.galmeto.module.chat.event

/**
 * The answer to an invitation made in a chat: type 0 accepted, any other declined.
 */
class EventInvite(val type: Int)
