package com.quararen.switchenv

/**
 * The environments the app can run against; value is what the settings and the servers call them.
 */
enum class EnvType(val value: Int) {
    Product(1), Dev(2), Beta(3)
}
