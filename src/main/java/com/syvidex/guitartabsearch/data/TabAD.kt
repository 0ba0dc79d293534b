/*
 * Wraps either a tab or a native ad view; isAd says which.
 */
package com.syvidex.guitartabsearch.data

import com.qq.e.ads.nativ.NativeExpressADView

data class TabAD(var tab: Tab? = null, var isAd: Boolean = false, var adView: NativeExpressADView? = null)
