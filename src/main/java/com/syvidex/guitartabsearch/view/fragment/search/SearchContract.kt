/*
 * Pairs the search screen with its presenter: the presenter loads, caches and opens tabs and sets
 * the cover image, and it reports back through the view's loading, list, error and navigation
 * calls.
 */
package com.syvidex.guitartabsearch.view.fragment.search

import android.content.Context
import android.widget.ImageView

import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.view.base.BasePresenter
import com.syvidex.guitartabsearch.view.base.BaseView

interface SearchContract {

    interface View: BaseView<Presenter> {

        fun isActive(): Boolean

        fun setActive(active: Boolean)

        fun showLoadingIndicator(active: Boolean)

        /**
         * isCached is true when the list comes from the local cache file rather than from a
         * network load.
         */
        fun updateNewTabs(tabs: List<Tab>, isCached: Boolean)

        fun showLoadError()

        fun showSearchBarOptions()

        fun showTabViewer(tab: Tab)

    }

    interface Presenter: BasePresenter {

        fun loadNewTabs()

        fun openTabViewer(tab: Tab)

        fun cacheNewTabs(context: Context, tabs: List<Tab>)

        fun loadCachedNewTabs(context: Context)

        fun updateCoverImage(imageView: ImageView)
    }
}
