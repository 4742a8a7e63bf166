package com.talbevia.live.event

/**
 * Asks the home page to show its page at index.
 */
class EventCurrentFragment(val index: Int)
