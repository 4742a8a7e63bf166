package com.quararen.frame.mvvm.architecture

import com.quararen.renovace2.RenovaceClient
import java.lang.reflect.ParameterizedType

/**
 * A repository over one Retrofit service, the type argument S of the repository's superclass.
 */
abstract class BaseReposity<S> {

    @Suppress("UNCHECKED_CAST")
    val apiService: S by lazy {
        val type = javaClass.genericSuperclass as ParameterizedType
        RenovaceClient.create(type.actualTypeArguments[0] as Class<S>)
    }
}
