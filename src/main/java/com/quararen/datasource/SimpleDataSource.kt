package com.quararen.datasource

import com.quararen.datasource.cache.LocalCacheProvide
import io.reactivex.Observable

/**
 * One repository call: the network request, and with a cache provider and AppFirst the cached data when the
 * cache has it; what the network brings is saved to the cache. fetch() gives the data as an Observable.
 */
class SimpleDataSource<T>(
    private val provide: LocalCacheProvide<T>? = null,
    private val strategy: FetchStrategy = FetchStrategy.NetOnly,
    private val iNetService: () -> Observable<T>
) {
    constructor(requestNetAction: () -> Observable<T>) : this(null, FetchStrategy.NetOnly, requestNetAction)

    fun fetch(): Observable<T> {
        val provide = provide ?: return iNetService()
        if (strategy == FetchStrategy.AppFirst && provide.checkLocalAvailable()) {
            val local = provide.loadFromLocal()
            if (local != null) {
                return Observable.just(local)
            }
        }
        return iNetService().doOnNext { provide.saveToLocal(it) }
    }
}
