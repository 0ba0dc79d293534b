/*
 * Loads, deletes and opens local tabs for a LocalTabsContract.View, and assigns itself to that
 * view's presenter property on construction. Each database operation opens its own DbWrapper and
 * closes it afterwards. Results reach the screen only through view callbacks.
 */
package com.syvidex.guitartabsearch.view.fragment.localtabs

import android.content.Context

import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.data.LocalTab
import com.syvidex.guitartabsearch.data.database.DbWrapper

import java.io.File

class LocalTabsPresenter constructor(
    val localTabsView: LocalTabsContract.View
) : LocalTabsContract.Presenter {

    override fun start() {

    }

    override fun deleteTabs(tabs: List<LocalTab>) {
        val context = GTSApplication.instance.applicationContext
        val dbWrapper = DbWrapper(context)
        for (tab in tabs) {
            // If the download path is null, break leaves the loop before deleting any remaining
            // file or database row. The database is still closed and editing mode still ends.
            val tablaturePath = (GTSApplication.instance.tablatureDownloadPath?.absolutePath
                ?: break) + File.separator + tab.path
            File(tablaturePath).deleteRecursively()
            dbWrapper.deleteLocalTab(tab.localId)
        }
        dbWrapper.closeDatabase()
        localTabsView.showEditing(false)
    }

    override fun openTabViewer(tab: LocalTab) {
        localTabsView.showTabViewer(tab)
    }

    /**
     * A load failure is printed and passed to showError. toString is used when the exception has
     * no localized message.
     */
    override fun updateLocalTabs(context: Context) {
        try {
            val dbWrapper = DbWrapper(context)
            val tabs = dbWrapper.loadLocalTabs()
            dbWrapper.closeDatabase()
            localTabsView.updateLocalTabs(tabs)
            localTabsView.showEmptyLibrary(tabs.size == 0)
        } catch (e: Exception) {
            e.printStackTrace()
            localTabsView.showError(e.localizedMessage ?: e.toString())
        }
    }

    override fun enterEditingMode() {
        localTabsView.showEditing(true)
    }

    override fun exitEditingMode() {
        localTabsView.showEditing(false)
    }

    /**
     * This runs after the constructor has stored localTabsView, so the view is available here to
     * receive this presenter.
     */
    init {
        localTabsView.presenter = this
    }
}
