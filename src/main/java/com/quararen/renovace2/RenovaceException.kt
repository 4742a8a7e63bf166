package com.quararen.renovace2

/**
 * A server answer whose envelope code is not 200.
 */
class RenovaceException(val code: Int, message: String?) : RuntimeException(message)
