package com.syvidex.guitartabsearch.view.activity

import android.widget.Toast
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.data.database.DbWrapper
import es.dmoral.toasty.Toasty
import java.io.File

internal class TabPlayerActivityDownloadTabClosure(private val tab: Tab, private val activity: TabPlayerActivity) : Function1<File, Unit>{
    override fun invoke(file: File) {
        DbWrapper(GTSApplication.instance.applicationContext).insertLocalTab(tab, file.name)
        Toasty.success(activity.applicationContext, R.string.download_succeed, Toast.LENGTH_SHORT, true).show()
        activity.setDownloadMenuVisible = false
    }
}
