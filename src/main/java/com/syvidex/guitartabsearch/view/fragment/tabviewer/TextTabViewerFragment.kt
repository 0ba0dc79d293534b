/*
 * Shows a plain-text guitar tab in a scroll view and acts as the view half of a presenter pair.
 * onCreate builds a TextTabViewerPresenter from the serialized tab argument, and onResume calls
 * its start(). The presenter then calls back into the show and update methods to fill in the text
 * and toggle the spinner, the toasts and the download menu item. Auto-scroll runs on an endlessly
 * repeating ValueAnimator whose update listener turns elapsed milliseconds into pixel scrolls, at
 * a speed set by the knob button. onDestroyView detaches the animator listeners, clears the
 * keep-screen-on flag and destroys the banner views.
 */
package com.syvidex.guitartabsearch.view.fragment.tabviewer

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.syvidex.ad.BannerAd
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.BaseTab
import com.syvidex.guitartabsearch.data.ShowCaseKeys
import com.syvidex.guitartabsearch.databinding.FragmentTextTabViewerBinding
import com.syvidex.guitartabsearch.view.activity.BaseActivity
import com.syvidex.guitartabsearch.view.base.BaseFragment
import com.qq.e.ads.banner2.UnifiedBannerView

import es.dmoral.toasty.Toasty

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

class TextTabViewerFragment : BaseFragment(), TextTabViewerContract.View {
    override lateinit var presenter: TextTabViewerContract.Presenter

    private var _binding: FragmentTextTabViewerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it before inflation throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Created once per fragment instance and configured in onViewCreated; it serves only as a
     * frame clock, and its animated value is never read.
     */
    private val scrollAnimator: ValueAnimator = ValueAnimator()
    private var isAutoScrolling = false
    /**
     * Holds currentPlayTime from the previous update tick, so the difference gives the
     * milliseconds elapsed between ticks; it is reset to 0 whenever the animator starts.
     */
    private var lastUpdateTime = 0L
    /**
     * Holds fractional pixels not yet scrolled, carried between ticks because scrollY only takes
     * whole pixels.
     */
    private var scrollViewYShouldScrollAmount = 0f
    /**
     * Read by onPrepareOptionsMenu; change it through showDownloadMenu so that the menu is
     * invalidated and redrawn.
     */
    private var downloadMenuVisible = false

    override fun onResume() {
        super.onResume()
        presenter.start()
    }

    /**
     * The presenter must exist before super.onCreate and before onResume calls start(). If the
     * argument is missing or is not a BaseTab, presenter stays uninitialized. The presenter's init
     * block also assigns itself to presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (arguments?.get(ARGUMENT_TAB) as? BaseTab)?.let {
            presenter = TextTabViewerPresenter(it, this)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.view_tab, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs again after each invalidateOptionsMenu, so the item follows the latest
        // showDownloadMenu call; the print item is always hidden.
        menu.findItem(R.id.menu_download).isVisible = downloadMenuVisible
        menu.findItem(R.id.menu_print).isVisible = false
        super.onPrepareOptionsMenu(menu)
    }

    override fun showDownloadMenu(visible: Boolean) {
        downloadMenuVisible = visible
        activity?.invalidateOptionsMenu()
    }

    private val maxScrollSpeed = 0.1f
    private val minScrollSpeed = 0.005f
    private val currentScrollSpeed: Float
        get() {
            // Gives pixels per millisecond, linear in the knob percent. At the initial percent 0.2
            // it is 0.005 + 0.2 * 0.095 = 0.024, about 24 pixels per second; a null percent falls
            // back to the minimum speed.
            return minScrollSpeed + (binding.autoScrollKnobButton?.percent ?: 0f) * (maxScrollSpeed - minScrollSpeed)
        }

    /**
     * This is the one switch for auto-scroll, used by the knob, by the presenter through
     * setScrolling and by onDestroyView; the knob's selected state mirrors the flag.
     */
    private fun setAutoScrolling(value: Boolean) {
        isAutoScrolling = value
        if (isAutoScrolling) {
            scrollAnimator.start()
        } else {
            scrollAnimator.end()
        }
        binding.autoScrollKnobButton.isSelected = isAutoScrolling
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        // Needed so that onCreateOptionsMenu and onPrepareOptionsMenu are called for this
        // fragment.
        setHasOptionsMenu(true)
        _binding = FragmentTextTabViewerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity as? BaseActivity

        // The toolbar becomes the activity's action bar, so the menu inflated in
        // onCreateOptionsMenu appears on it; the title is left blank.
        activity?.setSupportActionBar(binding.toolbar)
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity?.supportActionBar?.setDisplayShowHomeEnabled(true)
        activity?.supportActionBar?.setTitle("")
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }

        // Every click is reported as handled, including ids not listed here.
        binding.toolbar.setOnMenuItemClickListener { it ->
            when (it.itemId) {
                R.id.menu_download -> presenter.downloadTab()
                R.id.menu_print -> printTab()
                R.id.menu_share -> openSharePanel()
            }
            true
        }

        // Each tap flips auto-scroll on or off.
        binding.autoScrollKnobButton.setOnKnobClickListener { setAutoScrolling(!isAutoScrolling) }

        // Uses a single constant value in 500 ms cycles repeated forever, so the animator exists
        // only to produce frame callbacks until end() is called.
        scrollAnimator.setIntValues(0)
        scrollAnimator.duration = 500
        scrollAnimator.repeatCount = ValueAnimator.INFINITE
        scrollAnimator.repeatMode = ValueAnimator.RESTART
        // Each tick adds elapsed milliseconds times speed to the accumulator. At 0.024 px/ms and
        // 16 ms frames, each tick adds 0.384, so after three ticks the total of 1.152 scrolls 1
        // pixel and 0.152 carries over. A total of exactly 1 waits for the next tick, because the
        // test is strictly greater than 1.
        scrollAnimator.addUpdateListener { animator ->
            val currentTime = animator.currentPlayTime
            val duration = currentTime - lastUpdateTime
            lastUpdateTime = currentTime
            // Accumulate fractional distance and scroll only by whole pixels
            scrollViewYShouldScrollAmount += duration * currentScrollSpeed
            if (scrollViewYShouldScrollAmount > 1) {
                val scrollAmount = scrollViewYShouldScrollAmount.toInt()
                binding.textTabScrollView.scrollY = binding.textTabScrollView.scrollY + scrollAmount
                scrollViewYShouldScrollAmount -= scrollAmount
            }
        }
        scrollAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            // Clearing both values at each start keeps the time spent stopped from counting as one
            // large jump on the first tick.
            override fun onAnimationStart(animation: Animator) {
                scrollViewYShouldScrollAmount = 0f
                lastUpdateTime = 0
            }
        })

        // Starts the speed at 20 percent of its range and makes the knob semi-transparent.
        binding.autoScrollKnobButton.percent = 0.2f
        binding.autoScrollKnobButton.alpha = 0.6f

        val context = context
        // With a transparent status bar the text would sit underneath it, so the status bar height
        // is added as top padding.
        if (usingTransparentStatusBar && context != null) {
            val statusBarHeight = getStatusBarHeight(context)
            binding.textTabView.setPadding(0, statusBarHeight, 0, 0)
        }

        if (activity != null)
            BannerAd.showGroMoreAd(activity, binding.banner.bannerAd)

        // singleUse with ShowCaseKeys.KNOB_BUTTON shows this hint only once, after a 200 ms delay.
        showIntro()
    }

    companion object {
        private const val ARGUMENT_TAB = "TAB"

        /**
         * This is the route that supplies the tab argument read in onCreate; the tab is stored as
         * a Serializable.
         */
        fun newInstance(tab: BaseTab) =
                TextTabViewerFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable(ARGUMENT_TAB, tab)
                    }
                }
    }

    private fun showIntro() {
        val context = context ?: return
        MaterialShowcaseView.Builder(activity)
                .setTarget(binding.autoScrollKnobButton)
                .setDismissText(R.string.got_it)
                .setContentText(R.string.knob_button_tip)
                .setDismissTextColor(ContextCompat.getColor(context, R.color.flatCoral))
                .setContentTextColor(ContextCompat.getColor(context, android.R.color.black))
                .setMaskColour(ContextCompat.getColor(context, R.color.intro_background))
                .setDelay(200)
                .singleUse(ShowCaseKeys.KNOB_BUTTON)
                .show()
    }

    override fun openSharePanel() {
        // Does nothing when the fragment is not attached to an activity.
        presenter.shareTab(activity ?: return)
    }

    private fun printTab() {

    }

    /**
     * Toggles the window flag that keeps the display awake. The presenter turns it on from a
     * preference, and onDestroyView turns it off.
     */
    override fun setKeepScreenOn(keepScreenOn: Boolean) {
        val window = activity?.window
        if (keepScreenOn) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Listeners are removed before setAutoScrolling(false), so ending the animator fires no more
     * scroll ticks against a view being torn down; the knob callback is dropped as well.
     */
    override fun onDestroyView() {
        setKeepScreenOn(false)
        scrollAnimator.removeAllUpdateListeners()
        scrollAnimator.removeAllListeners()
        setAutoScrolling(false)
        binding.autoScrollKnobButton.setOnKnobClickListener(null)
        destroyAdView()
        super.onDestroyView()
    }

    /**
     * Destroys every banner view found among the direct children of the ad container.
     */
    private fun destroyAdView() {
        if (binding.banner.bannerAd != null) {
            for (i in 0 until binding.banner.bannerAd.childCount) {
                val view = binding.banner.bannerAd.getChildAt(i)
                if (view is UnifiedBannerView) {
                    view.destroy()
                }
            }
        }
    }

    override fun setScrolling(shouldScroll: Boolean) {
        setAutoScrolling(shouldScroll)
    }

    /**
     * This and the other toast helpers return quietly when the fragment has no context, so
     * callbacks that arrive after detachment are dropped.
     */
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

    override fun showLoadError() {
        val context = context ?: return
        Toast.makeText(context, R.string.loading_error, Toast.LENGTH_SHORT).show()
    }

    override fun updateTabText(text: String) {
        binding.textTabView.text = text
    }

    override fun showLoadingIndicator(active: Boolean) {
        val indicatorView = binding.progressBar
        if (active) {
            indicatorView?.visibility = View.VISIBLE
        } else {
            indicatorView?.visibility = View.GONE
        }
    }
}
