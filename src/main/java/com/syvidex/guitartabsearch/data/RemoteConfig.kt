/*
 * Reads feature switches from the remote config service each time a property is read, so nothing
 * is cached between reads.
 */
package com.syvidex.guitartabsearch.data

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syvidex.guitartabsearch.data.remoteconfig.BuyGuitarsInfo
import com.umeng.cconfig.UMRemoteConfig

object RemoteConfig {
    val buyGuitarsInfo: BuyGuitarsInfo get() = try {
        val remoteInfo = UMRemoteConfig.getInstance().getConfigValue("buy_guitars_info")
        val str = remoteInfo?.toString()
        val type = object : TypeToken<BuyGuitarsInfo>() {}.type
        Gson().fromJson<BuyGuitarsInfo>(str, type)
    } catch (e: Exception) {
        // Any exception while fetching or parsing treats the buying section as disabled.
        BuyGuitarsInfo(false)
    }

    val showShop get() = UMRemoteConfig.getInstance().getConfigValue("show_shop").toBoolean()

    val showXueYinYueAD get() = UMRemoteConfig.getInstance().getConfigValue("show_xyy_ad").toBoolean()

    /**
     * True when either the guitar-buying section or the other ad is switched on, and it fetches
     * both remote values.
     */
    val showADSection get() = buyGuitarsInfo.enabled || showXueYinYueAD
}
