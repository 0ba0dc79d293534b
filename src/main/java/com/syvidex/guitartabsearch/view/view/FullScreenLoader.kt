/*
 * Covers an activity's window with a dimmed layer that holds a centered spinner. show adds the
 * layer to the window's decor view and returns a handle. The handle's hide removes the layer
 * again.
 */
package com.syvidex.guitartabsearch.view.view

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A progress indicator over the whole window that takes the touches until [hide].
 */
class FullScreenLoader private constructor(private val layout: FrameLayout) {

    /**
     * Does nothing once the layer has been removed, so calling hide twice is harmless.
     */
    fun hide() {
        (layout.parent as? ViewGroup)?.removeView(layout)
    }

    companion object {
        fun show(activity: Activity): FullScreenLoader {
            val layout = FrameLayout(activity).apply {
                // Alpha 96 of 255 gives a partly transparent black dim.
                setBackgroundColor(Color.argb(96, 0, 0, 0))
                isClickable = true
                addView(ProgressBar(activity), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
            (activity.window.decorView as ViewGroup).addView(layout,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return FullScreenLoader(layout)
        }
    }
}
