/*
 * Shows a tab's HTML in a WebView, with knob-controlled auto-scroll, toolbar share, download and
 * print actions, and a banner ad. The fragment is the passive view for ImageTabViewerPresenter.
 * onCreate builds the presenter from the serialized tab argument, onResume calls
 * presenter.start(), and the presenter pushes HTML, loading, download and scrolling state back
 * through the View methods. Auto-scroll runs on one infinite ValueAnimator whose ticks add up
 * fractional pixels and move the WebView in whole pixels. With a transparent status bar,
 * JavaScript pads the page body by the status bar height.
 */
package com.syvidex.guitartabsearch.view.fragment.tabviewer

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.syvidex.ad.BannerAd
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.BaseTab
import com.syvidex.guitartabsearch.data.ShowCaseKeys
import com.syvidex.guitartabsearch.databinding.FragmentImageTabViewerBinding
import com.syvidex.guitartabsearch.view.activity.BaseActivity
import com.syvidex.guitartabsearch.view.base.BaseFragment
import com.syvidex.guitartabsearch.view.listener.SlowMenuClickListener
import com.qq.e.ads.banner2.UnifiedBannerView

import es.dmoral.toasty.Toasty

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

class ImageTabViewerFragment : BaseFragment(), ImageTabViewerContract.View {

    override lateinit var presenter: ImageTabViewerContract.Presenter

    private var _binding: FragmentImageTabViewerBinding? = null
    private val binding get() = _binding!!
    /**
     * The setter starts or ends scrollAnimator and mirrors the state on the knob's selected flag.
     * Because it touches binding, it may only be set while the view exists, so onDestroyView sets
     * it before super.onDestroyView().
     */
    private var isAutoScrolling = false
        private set(value) {
            field = value
            if (value) {
                scrollAnimator.start()
            } else {
                scrollAnimator.end()
            }
            binding.autoScrollKnobButton.isSelected = value
        }

    /**
     * Animator play time at the previous tick. It is reset to 0 on each animation start, so the
     * first delta is measured from the start.
     */
    private var lastUpdateTime = 0L
    /**
     * Fractional pixels still owed to the WebView. Only the whole part is applied, and the
     * remainder carries over to the next tick.
     */
    private var webViewYShouldScrollAmount = 0f
    private val scrollAnimator = ValueAnimator()
    private val maxScrollSpeed = 0.1f
    private val minScrollSpeed = 0.005f
    /**
     * Pixels per millisecond, mapped linearly from the knob percent: 0 gives 0.005 and 1 gives
     * 0.1. The initial 0.2 gives 0.2*0.095+0.005 = 0.024, about 24 px per second.
     */
    private val currentScrollSpeed: Float get() = (binding.autoScrollKnobButton?.percent ?: 0f) * (maxScrollSpeed - minScrollSpeed) + minScrollSpeed

    /**
     * Read by onPrepareOptionsMenu, which applies it whenever showDownloadMenu invalidates the
     * menu.
     */
    private var downloadMenuVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is created only when the argument is a BaseTab, and it is assigned before
        // super.onCreate runs.
        arguments?.get(ARGUMENT_TAB)?.let {
            val tab = it as? BaseTab
            if (tab != null) {
                presenter = ImageTabViewerPresenter(tab, this)
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The padding is reapplied before the presenter starts again on each resume.
        setWebViewPaddingIfNeeded()
        presenter.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View {
        setHasOptionsMenu(true)
        _binding = FragmentImageTabViewerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.view_tab, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.menu_download).isVisible = downloadMenuVisible
        super.onPrepareOptionsMenu(menu)
    }

    override fun showDownloadMenu(visible: Boolean) {
        downloadMenuVisible = visible
        activity?.invalidateOptionsMenu()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as? BaseActivity
        activity?.setSupportActionBar(binding.toolbar)
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity?.supportActionBar?.setDisplayShowHomeEnabled(true)
        activity?.supportActionBar?.title = ""
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        binding.toolbar.setOnMenuItemClickListener(object : SlowMenuClickListener() {
            override fun menuItemClicked(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.menu_share -> openSharePanel()
                    R.id.menu_download -> presenter.downloadTab()
                    R.id.menu_print -> printTab()
                }
                // Every click, handled or not, is reported as consumed.
                return true
            }
        })

        binding.autoScrollKnobButton.setOnKnobClickListener {
            isAutoScrolling = !isAutoScrolling
        }

        // The animated int value is never read. The single value, duration and infinite restart
        // only keep update callbacks firing, and currentPlayTime serves as the clock.
        scrollAnimator.setIntValues(0)
        scrollAnimator.duration = 500L
        scrollAnimator.repeatCount = ValueAnimator.INFINITE
        scrollAnimator.repeatMode = ValueAnimator.RESTART
        scrollAnimator.addUpdateListener {
            // Example: at 0.024 px/ms, a tick 16 ms after the last adds 0.384. After three such
            // ticks the amount is 1.152, so the WebView scrolls 1 px and 0.152 carries over.
            val millisPassed = it.currentPlayTime - lastUpdateTime
            lastUpdateTime = it.currentPlayTime
            webViewYShouldScrollAmount += millisPassed * currentScrollSpeed
            if (webViewYShouldScrollAmount > 1) {
                val scrollY = (webViewYShouldScrollAmount).toInt()
                binding.webView?.also {
                    it.scrollY += scrollY
                }
                webViewYShouldScrollAmount -= scrollY.toFloat()
            }
        }
        scrollAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) = Unit

            override fun onAnimationEnd(animation: Animator?) = Unit

            override fun onAnimationCancel(animation: Animator?) = Unit

            override fun onAnimationStart(animation: Animator?) {
                // Without this reset, a remainder or play time left from an earlier run would
                // cause a jump on restart.
                webViewYShouldScrollAmount = 0f
                lastUpdateTime = 0L
            }
        })

        // The initial knob position sets the default speed traced at currentScrollSpeed.
        binding.autoScrollKnobButton.percent = 0.2f
        binding.autoScrollKnobButton.alpha = 0.6f

        setWebViewPaddingIfNeeded()
        // Each newly loaded document starts without the padding, so it is reapplied when the page
        // finishes.
        binding.webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                setWebViewPaddingIfNeeded()
            }
        }

        activity?.also {
            BannerAd.showGroMoreAd(it, binding.banner.bannerAd)
        }

        showIntro()
    }

    private fun showIntro() {
        // The intro is skipped when the fragment has no context.
        val context = context ?: return
        MaterialShowcaseView.Builder(activity)
                .setTarget(binding.autoScrollKnobButton)
                .setDismissText(R.string.got_it)
                .setContentText(R.string.knob_button_tip)
                .setDismissTextColor(ContextCompat.getColor(context, R.color.flatCoral))
                .setContentTextColor(ContextCompat.getColor(context, android.R.color.black))
                .setMaskColour(ContextCompat.getColor(context, R.color.intro_background))
                .setDelay(200)
                .singleUse(ShowCaseKeys.KNOB_BUTTON) // provide a unique ID used to ensure it is only shown once
                .show()
    }

    private fun setWebViewPaddingIfNeeded() {
        val context = context
        // Runs only with a transparent status bar and an attached context. JavaScript is enabled
        // so the javascript: URL can set the body's paddingTop. The trailing void 0 makes the URL
        // evaluate to undefined, so the loaded page is not replaced.
        if (usingTransparentStatusBar && context != null) {
            val statusBarHeight = getStatusBarHeight(context)
            binding.webView?.settings?.javaScriptEnabled = true
            binding.webView?.loadUrl("javascript:document.body.style.paddingTop=\"$statusBarHeight\"; void 0")
        }
    }

    override fun onDestroyView() {
        // Cleanup runs in this order while binding is still valid: the screen flag is cleared,
        // animator listeners are removed so no tick reaches the view, auto-scroll is turned off,
        // the knob listener is dropped, and the ad is destroyed.
        setKeepScreenOn(false)
        scrollAnimator.removeAllUpdateListeners()
        scrollAnimator.removeAllListeners()
        isAutoScrolling = false
        binding.autoScrollKnobButton.setOnKnobClickListener(null)
        destroyAdView()
        super.onDestroyView()
    }

    private fun destroyAdView() {
        // Only direct children of type UnifiedBannerView are destroyed; other children are left
        // alone.
        if (binding.banner.bannerAd != null) {
            val adViewCount = binding.banner.bannerAd.childCount
            for (i in 0 until adViewCount) {
                val view = binding.banner.bannerAd.getChildAt(i)
                if (view is UnifiedBannerView) {
                    view.destroy()
                }
            }
        }
    }

    override fun openSharePanel() {
        val activity = activity ?: return
        presenter.shareTab(activity)
    }

    override fun showLoadError() {
        val context = context ?: return
        Toast.makeText(context, R.string.loading_error, Toast.LENGTH_SHORT).show()
    }

    override fun setScrolling(shouldScroll: Boolean) {
        isAutoScrolling = shouldScroll
    }

    override fun showLoadingIndicator(active: Boolean) {
        if (active) {
            binding.progressBar?.visibility = View.VISIBLE
        } else {
            binding.progressBar?.visibility = View.GONE
        }
    }

    override fun showDownloadStart() {
        val context = context ?: return
        Toasty.info(context, R.string.download_start, Toast.LENGTH_SHORT, false).show()
    }

    override fun showDownloadError() {
        val context = context ?: return
        Toasty.error(context, R.string.download_error, Toast.LENGTH_SHORT, true).show()
    }

    override fun showDownloadSucceed() {
        val context = context ?: return
        Toasty.success(context, R.string.download_succeed, Toast.LENGTH_SHORT, true).show()
    }

    /**
     * Returns early when there is no WebView. The HTML is loaded as UTF-8 with a null base URL.
     * Wide viewport plus overview mode fit the page to the screen width, and the built-in controls
     * allow zooming.
     */
    override fun updateWebView(htmlData: String) {
        val webView = binding.webView ?: return
        webView.apply {
            apply {
                settings.allowFileAccess = true
                settings.setSupportZoom(true)
                settings.builtInZoomControls = true
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true
                setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
            }
            loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null)
        }
    }

    override fun setKeepScreenOn(keepScreenOn: Boolean) {
        if (keepScreenOn) {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    override fun printTab() {
        // The status-bar padding is set to 0 before printing, so the printed output does not begin
        // with that gap.
        if (usingTransparentStatusBar) {
            binding.webView?.settings?.javaScriptEnabled = true
            binding.webView?.loadUrl("javascript:document.body.style.paddingTop=\"0\"; void 0")
        }

        // The print adapter is titled with the tab's song, or the app name when the song is
        // absent. The job is named after the app, and nothing is printed if the print service
        // cannot be obtained.
        val tab = arguments?.getSerializable(ARGUMENT_TAB) as? BaseTab
        val song = tab?.song ?: getString(R.string.app_name)
        val printManager = context?.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
        val adapter = binding.webView.createPrintDocumentAdapter(song)
        printManager.print(
                getString(R.string.app_name) + " Document",
                adapter,
                PrintAttributes.Builder().build())
    }

    companion object {

        private const val ARGUMENT_TAB = "TAB"

        /**
         * Stores the tab as a Serializable under ARGUMENT_TAB, where onCreate and printTab read it
         * back.
         */
        fun newInstance(tab: BaseTab): ImageTabViewerFragment {
            val fragment = ImageTabViewerFragment()
            val bundle = Bundle().apply {
                putSerializable(ARGUMENT_TAB, tab)
            }
            fragment.arguments = bundle
            return fragment
        }

    }

}
