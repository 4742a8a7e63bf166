package com.galmeto.base.bean.event

/**
 * A message on the app's event bus: what happened, and the data that goes with it.
 */
class MessageEvent @JvmOverloads constructor(val message: String, val model: Any? = null)
