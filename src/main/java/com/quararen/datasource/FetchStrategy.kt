package com.quararen.datasource

/**
 * Where a data source takes its data: the network only, or the local cache first when it has the data.
 */
enum class FetchStrategy {
    NetOnly, AppFirst
}
