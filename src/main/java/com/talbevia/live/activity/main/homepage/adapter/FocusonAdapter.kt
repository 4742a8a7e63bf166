package com.talbevia.live.activity.main.homepage.adapter

/**
 * The followed anchors' rooms on the attention page, shown as the live cards.
 */
class FocusonAdapter : FollowPlayingAdapter()
