/*
 * Pages through search results for fixed keywords, and searches by artist when searchByArtist is
 * set.
 */
package com.syvidex.guitartabsearch.view.fragment.searchresult

import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.network.GtpsoClient

class SearchResultPresenter(
        private val searchResultView: SearchResultContract.View,
        val searchKeywords: String,
        val searchByArtist: Boolean
) : SearchResultContract.Presenter {

    /**
     * Next page to request; it starts at 1 and advances only on success, so a failed call retries
     * the same page.
     */
    var currentPage = 1

    init {
        searchResultView.presenter = this
    }

    override fun start() {
    }

    override fun searchTab() {
        searchResultView.showLoadingIndicator(true)
        GtpsoClient.instance.searchTabs(searchKeywords, searchByArtist, currentPage, {
            currentPage++
            searchResultView.showLoadingIndicator(false)
            searchResultView.addResults(it)
        }, { it ->
            searchResultView.showLoadingIndicator(false)
            // A NullPointerException is read as having run past the last page; any other error is
            // shown as a load error.
            if (it is NullPointerException) {
                searchResultView.showNoMoreResults()
            } else {
                searchResultView.showLoadError()
            }
        })
    }

    override fun openTabViewer(tab: Tab) {
        searchResultView.showTabViewer(tab)
    }


}
