/*
 * Declares the view and presenter pair for the local tabs screen. The presenter loads tabs using a
 * Context, opens and deletes tabs, and toggles editing. The view receives tab lists, viewer
 * navigation, errors, the editing state and the empty-library state.
 */
package com.syvidex.guitartabsearch.view.fragment.localtabs

import android.content.Context
import com.syvidex.guitartabsearch.data.LocalTab
import com.syvidex.guitartabsearch.view.base.BasePresenter
import com.syvidex.guitartabsearch.view.base.BaseView

/**
 * This specifies the contract between the view and the presenter.
 */
interface LocalTabsContract {

    interface View : BaseView<Presenter> {
        fun updateLocalTabs(tabs: List<LocalTab>)
        fun showTabViewer(tab: LocalTab)
        fun showError(errorMsg: String)
        fun showEditing(isEditing: Boolean)
        fun showEmptyLibrary(isEmpty: Boolean)
    }

    interface Presenter : BasePresenter {
        fun updateLocalTabs(context: Context)
        fun openTabViewer(tab: LocalTab)
        fun deleteTabs(tabs: List<LocalTab>)
        fun enterEditingMode()
        fun exitEditingMode()
    }
}
