package com.quararen.datasource.cache

/**
 * A local copy of one kind of data, kept by a data source.
 */
interface LocalCacheProvide<T> {
    fun loadFromLocal(): T?

    fun saveToLocal(data: T)

    fun checkLocalAvailable(): Boolean
}
