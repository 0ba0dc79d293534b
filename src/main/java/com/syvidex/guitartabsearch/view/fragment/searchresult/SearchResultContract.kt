/*
 * Pairs the search-result list with its presenter: searchTab fetches the next page, and the view
 * receives appended results, an end-of-results signal, load errors or a request to open a tab.
 */
package com.syvidex.guitartabsearch.view.fragment.searchresult

import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.view.base.BasePresenter
import com.syvidex.guitartabsearch.view.base.BaseView

interface SearchResultContract {

    interface View: BaseView<Presenter> {

        fun addResults(tabs: List<Tab>)

        fun showNoMoreResults()

        var isActive: Boolean

        fun showLoadingIndicator(active: Boolean)

        fun showLoadError()

        fun showTabViewer(tab: Tab)
    }

    interface Presenter: BasePresenter {

        fun searchTab()

        fun openTabViewer(tab: Tab)
    }
}
