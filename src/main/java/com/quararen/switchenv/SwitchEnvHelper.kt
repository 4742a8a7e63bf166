package com.quararen.switchenv

/**
 * The environment the app runs against: Product is the production hosts; Dev is a backend given by the
 * `live.host` setting, where no fallback lookup of the host config is made.
 */
class SwitchEnvHelper private constructor() {

    val envType: EnvType
        get() = if (System.getProperty(HOST_SETTING).isNullOrEmpty()) EnvType.Product else EnvType.Dev

    fun getCurrentEnv(): EnvType = envType

    companion object {
        /** The one setting that points the app at another backend. */
        const val HOST_SETTING = "live.host"
        private val INSTANCE = SwitchEnvHelper()

        @JvmStatic
        fun get(): SwitchEnvHelper = INSTANCE

        @JvmStatic
        fun getInstance(): SwitchEnvHelper = INSTANCE
    }
}
