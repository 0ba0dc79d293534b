/*
 * Defines the tab viewer's view-presenter pair. View lists the UI actions the presenter can drive,
 * such as loading state, download feedback, HTML content and scrolling. Presenter lists the
 * requests the view forwards from user actions and the lifecycle.
 */
package com.syvidex.guitartabsearch.view.fragment.tabviewer

import androidx.fragment.app.FragmentActivity

import com.syvidex.guitartabsearch.view.base.BasePresenter
import com.syvidex.guitartabsearch.view.base.BaseView

interface ImageTabViewerContract {

    interface View: BaseView<Presenter> {

        fun showLoadingIndicator(active: kotlin.Boolean)

        fun showLoadError()

        fun openSharePanel()

        fun setScrolling(shouldScroll: kotlin.Boolean)

        fun showDownloadStart()

        fun showDownloadError()

        fun showDownloadSucceed()

        fun updateWebView(htmlData: String)

        fun setKeepScreenOn(keepScreenOn: kotlin.Boolean)

        /**
         * The presenter decides whether the download action is shown.
         */
        fun showDownloadMenu(visible: kotlin.Boolean)

        fun printTab()

    }

    interface Presenter: BasePresenter {

        fun loadTabUrl()

        fun loadLocalTab()

        fun shareTab(activity: FragmentActivity)

        fun downloadTab()

    }

}
