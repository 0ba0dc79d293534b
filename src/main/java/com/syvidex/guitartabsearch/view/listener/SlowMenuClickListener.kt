package com.syvidex.guitartabsearch.view.listener

import android.os.SystemClock
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

/**
 * A toolbar menu listener that hands a click on to [menuItemClicked], and drops a click that comes
 * sooner than [minInterval] ms after the last one it handed on (a double tap starting a download twice).
 */
abstract class SlowMenuClickListener(private val minInterval: Long = 1000L) : Toolbar.OnMenuItemClickListener {

    private var lastClickTime = -minInterval

    abstract fun menuItemClicked(menuItem: MenuItem): Boolean

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < minInterval) {
            return true
        }
        lastClickTime = now
        return menuItemClicked(item)
    }
}
