/*
 * Declares both sides of the text tab viewer: what its view must display (tab text, loading,
 * download and error states, scrolling, keep-screen-on, the share panel), and the load, local
 * load, download and share actions its presenter offers.
 */
package com.syvidex.guitartabsearch.view.fragment.tabviewer

import androidx.fragment.app.FragmentActivity

import com.syvidex.guitartabsearch.view.base.BasePresenter
import com.syvidex.guitartabsearch.view.base.BaseView

interface TextTabViewerContract {
    interface View : BaseView<Presenter> {
        fun updateTabText(text: String)

        fun showLoadingIndicator(active: Boolean)

        fun showLoadError()

        fun showDownloadMenu(visible: Boolean)

        fun showDownloadStart()

        fun showDownloadSucceed()

        fun showDownloadError()

        fun setScrolling(shouldScroll: Boolean)

        fun setKeepScreenOn(keepScreenOn: Boolean)

        fun openSharePanel()
    }

    interface Presenter : BasePresenter {
        fun loadTab()

        fun loadLocalTab()

        fun downloadTab()

        fun shareTab(activity: FragmentActivity)
    }
}
