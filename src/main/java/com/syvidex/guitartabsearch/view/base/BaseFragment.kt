/*
 * Supplies shared screen behaviour for the app's fragments. Once the view exists, onViewCreated
 * looks up a toolbar by toolbarID. When usingTransparentStatusBar is true, it pads the toolbar's
 * top by the system status bar height and makes the host window's status bar transparent and laid
 * out fullscreen. It then sets the title white. Subclasses can call setupToolbar to install that
 * toolbar as the BaseActivity action bar, with a back arrow routed to onBackPressed. isCreated,
 * set in onCreate, gates the analytics page start and end calls made from setUserVisibleHint.
 */
package com.syvidex.guitartabsearch.view.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.view.activity.BaseActivity
import com.umeng.analytics.MobclickAgent

open class BaseFragment : Fragment() {
    private var isCreated: Boolean = false

    protected var usingTransparentStatusBar: Boolean = true
    /**
     * Subclasses override this to use another view id; if the layout has no view with this id, all
     * toolbar styling is skipped.
     */
    protected open var toolbarID = R.id.toolbar

    /**
     * True only while the fragment is added, not removing or detached, and has both an activity
     * and a view.
     */
    protected val isSafe: Boolean
        get() = !isRemoving && activity != null && !isDetached && isAdded && view != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCreated = true
    }

    protected fun setupToolbar(toolbar: Toolbar) {
        val activity = (activity as? BaseActivity)
        activity?.setSupportActionBar(toolbar)
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity?.supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = view.findViewById<Toolbar>(toolbarID) ?: return
        if (usingTransparentStatusBar) {
            // A null context returns from the whole method here, so the title colour is skipped as
            // well.
            toolbar.setPadding(0, getStatusBarHeight(context ?: return), 0, 0)
            setTransparentStatusBar()
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(context ?: return, android.R.color.white))
    }

    protected fun getStatusBarHeight(context: Context): Int {
        // Resolves the platform dimension by name at runtime, then converts it to pixels.
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return context.resources.getDimensionPixelSize(resId)
    }

    private fun setTransparentStatusBar() {
        activity?.window?.statusBarColor = Color.TRANSPARENT
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints that arrive before onCreate are ignored, so no analytics page starts
        // for an uncreated fragment.
        if (!isCreated) {
            return
        }
        if (isVisibleToUser) {
            MobclickAgent.onPageStart(this.javaClass.simpleName)
        } else {
            MobclickAgent.onPageEnd(this.javaClass.simpleName)
        }
    }
}
