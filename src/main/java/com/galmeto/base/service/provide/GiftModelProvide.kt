/*
 * Caches one GiftModel both in a companion field and as JSON in shared preferences under a fixed
 * key. Construction and loadFromLocal fill the field from preferences when it is empty.
 * saveToLocal writes both stores and sets hasFirstRefresh, which checkLocalAvailable reports.
 * reset clears all three. The state lives in the companion object, so every instance shares it.
 */
package com.galmeto.base.service.provide

import android.text.TextUtils

import com.quararen.datasource.cache.LocalCacheProvide
import com.quararen.json.JsonUtil
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.galmeto.annotation.Provider
import com.galmeto.base.R
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.constants.SPConstant

@Provider(providerKey = "GiftModelProvide")
class GiftModelProvide : LocalCacheProvide<GiftModel> {
    init {
        readSp()
    }

    override fun loadFromLocal(): GiftModel? {
        if (giftCache == null) {
            readSp()
        }
        return giftCache
    }
    private fun readSp() {
        val gifCacheStr = SpUtil.get(SPConstant.AppConfig.spName).getString(key, "")
        // A missing key reads as the default "", so nothing is parsed and giftCache stays as it
        // was.
        if (!TextUtils.isEmpty(gifCacheStr)) {
            giftCache = JsonUtil.fromJson(gifCacheStr, GiftModel::class.java)
        }
    }

    override fun saveToLocal(data: GiftModel) {
        // Only a save sets this flag. Data read from preferences alone still reports as
        // unavailable.
        hasFirstRefresh = true
        // A size above 4 guarantees that index 3, the fourth grab, exists before it is read.
        if (data.grabs.size > 4) {
            val grab_name1 = data.grabs.get(3)
            if (!grab_name1.grab_name.contains(AppCache.getContext().getString(R.string.red_packets_of_fish))) {
                // The bean is built but never added to grabs
                val bean = GiftModel.GrabsBean()
                bean.id = "1000"
                bean.grab_price = ""
                bean.grab_name = AppCache.getContext().getString(R.string.red_packets_of_fish)
                bean.is_luck = "0"
                bean.comment = AppCache.getContext().getString(R.string.red_packets_of_fish)
                bean.silver = "0"
                bean.category = "3"
                bean.cid = "0"
            }
        }
        giftCache = (data)
        val result = JsonUtil.toJson(data)
        SpUtil.get(SPConstant.AppConfig.spName).putString(key, result)

    }

    override fun checkLocalAvailable(): Boolean {
        return hasFirstRefresh
    }

    companion object {
        var giftCache: GiftModel? = null
        private var hasFirstRefresh = false
        private var key = "GiftDataProvide_giftCache"
        /**
         * Writes "" instead of removing the key; readSp treats that as empty and skips parsing.
         */
        fun reset() {
            hasFirstRefresh = false
            SpUtil.get(SPConstant.AppConfig.spName).putString(key, "")
            giftCache = null
        }
    }
}
