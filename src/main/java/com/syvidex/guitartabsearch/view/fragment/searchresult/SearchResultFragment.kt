/*
 * Shows paged search results for a keyword, searched either by artist or by song, in a
 * RecyclerView whose adapter mixes tab rows, native express ads and a trailing footer. The
 * presenter is built in onCreate from the fragment arguments. Binding the footer asks the
 * presenter for the next page through TabLoader; the presenter pushes results back through
 * addResults and marks the end through showNoMoreResults. Ads are requested when the view is
 * created, and each one is handed to the adapter, which places at most one ad after each non-empty
 * page. A tab click goes through the presenter to showTabViewer, which checks privacy consent and
 * then picks a viewer by tab type.
 */
package com.syvidex.guitartabsearch.view.fragment.searchresult

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentTransaction
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.SharedPreferenceItems
import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.data.TabAD
import com.syvidex.guitartabsearch.data.TabType
import com.syvidex.guitartabsearch.databinding.FragmentSearchResultBinding
import com.syvidex.guitartabsearch.view.activity.BaseActivity
import com.syvidex.guitartabsearch.view.activity.TabPlayerActivity
import com.syvidex.guitartabsearch.view.activity.WebViewActivity
import com.syvidex.guitartabsearch.view.base.BaseFragment
import com.syvidex.guitartabsearch.view.fragment.common.PrivacyPolicyAgreementDialog
import com.syvidex.guitartabsearch.view.fragment.profile.RequestTabContainerFragment
import com.syvidex.guitartabsearch.view.fragment.search.SearchFragment
import com.syvidex.guitartabsearch.view.fragment.tabviewer.ImageTabViewerFragment
import com.syvidex.guitartabsearch.view.fragment.tabviewer.TextTabViewerFragment
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

/**
 * Implements the ad listener itself, so the ad SDK reports loads, closes and render results
 * straight to this fragment.
 */
class SearchResultFragment : BaseFragment(), SearchResultContract.View, NativeExpressAD.NativeExpressADListener {

    companion object {
        @JvmStatic
        fun newInstance(keyWords: String, searchByArtist: Boolean) = SearchResultFragment().apply {
            val bundle = Bundle()
            bundle.putString(KEY_WORDS, keyWords)
            bundle.putBoolean(SEARCH_BY_ARTIST, searchByArtist)
            arguments = bundle
        }

        private const val KEY_WORDS = "KEY_WORDS"
        private const val SEARCH_BY_ARTIST = "SEARCH_BY_ARTIST"
    }

    private var _binding: FragmentSearchResultBinding? = null
    /**
     * Throws NullPointerException if read while _binding is null, that is, before onCreateView has
     * run.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only in onCreate, and only when the arguments hold KEY_WORDS; any use before that
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: SearchResultContract.Presenter

    // The stored value is kept, but the reported state follows whether the fragment is attached
    override var isActive: Boolean = false
        get() = isAdded

    override fun onCreate(savedInstanceState: Bundle?) {
        // Bundle.getBoolean returns false when the key is absent, so the inner let runs whenever
        // arguments and the keyword exist. The presenter is created before super.onCreate, so it
        // is ready for every later lifecycle callback.
        arguments?.getString(KEY_WORDS)?.let {
            arguments?.getBoolean(SEARCH_BY_ARTIST)?.let { searchByArtist ->
                presenter = SearchResultPresenter(this, it, searchByArtist)
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentSearchResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerSearchResult.layoutManager = layoutManager
        // The adapter is a field created with the fragment, not with the view, so rows already
        // loaded survive a view re-creation.
        binding.recyclerSearchResult.adapter = tabsListAdapter

        binding.btnRequestTab.setOnClickListener {
            val searchByArtist = arguments?.getBoolean(SEARCH_BY_ARTIST) ?: false
            val keyword = arguments?.getString(KEY_WORDS) ?: ""
            // The keyword goes into the first slot for an artist search and into the second
            // otherwise. For example, an artist search for "Queen" passes ("Queen", "").
            val fragment = RequestTabContainerFragment.newInstance(if (searchByArtist) keyword else "", if (!searchByArtist) keyword else "")

            val transaction = activity!!.supportFragmentManager.beginTransaction()
            transaction.addToBackStack(null)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // The fragment is added over android.R.id.content instead of replacing this one, so
            // this list stays underneath and reappears on back.
            transaction.add(android.R.id.content, fragment)
            transaction.commit()
        }

        // setup toolbar
        val baseActivity = activity as? BaseActivity
        baseActivity?.setSupportActionBar(binding.toolbar)
        baseActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        baseActivity?.supportActionBar?.setDisplayShowHomeEnabled(true)

        val keyWords = arguments?.getString(KEY_WORDS)
        baseActivity?.supportActionBar?.run {
            // If KEY_WORDS is missing, keyWords is null and String.format puts the text "null"
            // into the title.
            title = String.format(getString(R.string.search_result_for), keyWords)
        }
        binding.toolbar.setNavigationOnClickListener {
            baseActivity?.onBackPressed()
        }
        // Ads are requested again each time the view is created. Any earlier pool left in the
        // adapter is replaced when the new ads load.
        initNativeExpressAD()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ads are destroyed only when the fragment itself is destroyed, because the adapter, and
        // so its ad views, outlives each view.
        tabsListAdapter.destroyAllAD()
    }

    override fun showLoadingIndicator(active: Boolean) {
    }

    override fun addResults(tabs: List<Tab>) {
        tabsListAdapter.addTabs(tabs)
    }

    override fun showTabViewer(tab: Tab) {
        val ctx = context ?: return
        // Consent is read from the default shared preferences of the application context. A
        // missing flag counts as not agreed.
        val prefs = PreferenceManager.getDefaultSharedPreferences(GTSApplication.instance.applicationContext)
        val agreed = prefs.getBoolean(SharedPreferenceItems.PRIVACY_POLICY_AGREED, false)

        if (!agreed) {
            PrivacyPolicyAgreementDialog.showPrivacyAgreement(ctx)
            // Without consent, only the agreement dialog is shown and no viewer opens; the user
            // has to click the tab again afterwards.
            return
        }

        when (tab.type) {
            TabType.GTP -> {
                val intent = Intent(ctx, TabPlayerActivity::class.java)
                intent.putExtra("EXTRA_TAB", tab)
                startActivity(intent)
            }
            TabType.TXT -> {
                val fragment = TextTabViewerFragment.newInstance(tab)
                val transaction = activity!!.supportFragmentManager.beginTransaction()
                transaction.addToBackStack(null)
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                // The viewer reuses this fragment's tag and is stacked on top with a back-stack
                // entry, so back returns to the results.
                transaction.add(android.R.id.content, fragment, this.tag)
                transaction.commit()
            }
            TabType.IMG -> {
                val fragment = ImageTabViewerFragment.newInstance(tab)
                val transaction = activity!!.supportFragmentManager.beginTransaction()
                transaction.addToBackStack(null)
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                transaction.add(android.R.id.content, fragment, this.tag)
                transaction.commit()
            }
            TabType.AD -> {
                // A self-hosted ad tab with a null url does nothing when clicked.
                tab.url?.let { url ->
                    WebViewActivity.start(requireContext(), url, tab.song)
                }
            }
        }
    }

    override fun showLoadError() {
    }

    override fun showNoMoreResults() {
        // The full refresh rebinds the footer, which then shows the end text or the no-result
        // state instead of requesting another page.
        tabsListAdapter.allTabsLoaded = true
        tabsListAdapter.notifyDataSetChanged()
    }

    /**
     * This listener and the two below must be initialized before tabsListAdapter, because Kotlin
     * runs property initializers in declaration order and the adapter captures them.
     */
    private val itemListener: TabItemListener = object : TabItemListener {
        override fun onTabClick(clickedTab: Tab) {
            presenter.openTabViewer(clickedTab)
        }
    }

    private val tabLoader: TabLoader = object : TabLoader {
        override fun loadMore() {
            presenter.searchTab()
        }
    }

    private val onNoResultListener: OnNoResultListener = object : OnNoResultListener {
        // Called from the footer bind, so it runs only while a view and binding exist. It swaps
        // the list for the no-result layout.
        override fun onNoResult() {
            binding.recyclerSearchResult.visibility = View.GONE
            binding.noResultLayout.visibility = View.VISIBLE
            binding.noResultLayout.invalidate()
            binding.noResultLayout.bringToFront()
        }
    }

    /**
     * Starts empty; the first footer bind then triggers the first page load.
     */
    private val tabsListAdapter = TabsAdapter(arrayListOf(), itemListener, tabLoader, onNoResultListener)

    interface TabItemListener {
        fun onTabClick(clickedTab: Tab)
    }

    interface TabLoader {
        fun loadMore()
    }

    interface OnNoResultListener {
        fun onNoResult()
    }

    /**
     * Positions 0 to tabs.size - 1 map to tabs entries, and the one extra position after them is
     * always the footer.
     */
    private class TabsAdapter(
        initTabs: List<Tab>,
        private val itemListener: TabItemListener,
        private val tabLoader: TabLoader,
        private val onNoResultListener: OnNoResultListener,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Each entry either wraps a Tab with isAd false, or holds an ad view with a null tab and
         * isAd true.
         */
        var tabs = mutableListOf<TabAD>()
        var allTabsLoaded = false
        /**
         * Pool of loaded ads not yet placed in the list. It stays null until onADLoaded runs.
         */
        var mAdViewList: MutableList<NativeExpressADView>? = null

        init {
            addTabs(initTabs)
        }

        /**
         * Appends the batch, then moves at most one ad from the pool to the end. With a pool of 3,
         * the first three non-empty pages each get an ad and later pages get none. An empty batch
         * adds nothing but still refreshes.
         */
        fun addTabs(newTabs: List<Tab>) {
            if (newTabs.isNotEmpty()) {
                for (tab in newTabs) {
                    val tabAD = TabAD(tab, false)
                    tabs.add(tabAD)
                }

                mAdViewList?.let {
                    if (it.isNotEmpty()) {
                        val adView = it[0]
                        val tabAD = TabAD(null, true, adView)
                        tabs.add(tabAD)
                        it.remove(adView) // 复用的这条广告不能重复添加
                    }
                }
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder = when (viewType) {
            ItemType.TYPE_TAB -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tab, parent, false)
                TabViewHolder(view)
            }
            ItemType.TYPE_AD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gdt_express_ad, parent, false)
                AdViewHolder(view)
            }
            ItemType.TYPE_SELFHOST_IMG_AD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_image, parent, false)
                // Reuses the image ad holder defined by the SearchFragment adapter for self-hosted
                // ad tabs.
                SearchFragment.TabsAdapter.ImageADViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_load_more, parent, false)
                FooterHolder(view)
            }
        }

        /**
         * The extra item is the footer, so even an empty list has one row whose bind can request
         * data.
         */
        override fun getItemCount() = tabs.size + 1

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            if (holder is TabViewHolder) {
                // A tab row whose entry holds no tab is left showing whatever it was last bound
                // with.
                val tab = tabs[position].tab ?: return

                holder.tvTabType.text = getTypeText(tab.type)
                holder.tvTabName.text = tab.song
                holder.itemView.setOnClickListener {
                    itemListener.onTabClick(tab)
                }
            } else if (holder is AdViewHolder) {
                // 原生模板广告数据渲染
                val adView = tabs[position].adView ?: return
                val container = holder.container ?: return
                // Skips re-adding and re-rendering when the recycled container already shows this
                // exact ad.
                if (container.childCount > 0
                    && container.getChildAt(0) == adView
                ) {
                    return
                }
                if (container.childCount > 0) {
                    container.removeAllViews()
                }
                // Android throws IllegalStateException when a view that still has a parent is
                // added to another, and a recycled ad can still sit in an old holder.
                if (adView.parent != null) {
                    (adView.parent as ViewGroup).removeView(adView)
                }

                // 把 AdView 对象添加到 ViewGroup 中
                container.addView(adView)
                // 调用 render 方法开始渲染广告
                adView.render()
            } else if (holder is FooterHolder) {
                // Each bind of the footer while allTabsLoaded is false calls loadMore. Any
                // notifyDataSetChanged that rebinds a visible footer therefore asks for another
                // page.
                if (allTabsLoaded) {
                    holder.progressBar.visibility = View.GONE
                    // An empty tabs list means no tab and no ad was ever added, so the no-result
                    // view replaces the list.
                    if (tabs.size == 0) {
                        holder.tvLoadText.text = holder.tvLoadText.context.getText(R.string.no_result)
                        onNoResultListener.onNoResult()
                    }
                    else {
                        holder.tvLoadText.text = holder.tvLoadText.context.getText(R.string.no_more_result)
                    }
                } else {
                    holder.progressBar.visibility = View.VISIBLE
                    holder.tvLoadText.text = holder.tvLoadText.context.getText(R.string.loading)
                    tabLoader.loadMore()
                }
            } else if (holder is SearchFragment.TabsAdapter.ImageADViewHolder) {
                val tab = tabs[position].tab ?: return
                Glide.with(holder.imageView)
                    .load(tab.image)
                    .into(holder.imageView)
                holder.itemView.setOnClickListener {
                    itemListener.onTabClick(tab)
                }
            }
        }

        /**
         * Example with tabs = [TXT tab, AD-type tab, ad view]: positions 0, 1, 2 and 3 give
         * TYPE_TAB, TYPE_SELFHOST_IMG_AD, TYPE_AD and TYPE_FOOTER. An entry with a null tab and
         * isAd false falls back to TYPE_TAB.
         */
        override fun getItemViewType(position: Int): Int {
            val count = tabs.size
            return if (position < count) {
                if (tabs[position].isAd) {
                    ItemType.TYPE_AD
                } else {
                    tabs[position].tab?.let {
                        if (it.type == TabType.AD) {
                            ItemType.TYPE_SELFHOST_IMG_AD
                        } else {
                            ItemType.TYPE_TAB
                        }
                    } ?: ItemType.TYPE_TAB
                }

            } else {
                ItemType.TYPE_FOOTER
            }
        }

        /**
         * Removes only the first matching ad entry. The break stops the for loop right after the
         * removal, so the list is not iterated again after being changed. A null or unknown adView
         * leaves the list as it is, but the list is still refreshed.
         */
        fun removeAD(adView: NativeExpressADView?) {
            for (tabAD in tabs) {
                if (tabAD.isAd && tabAD.adView == adView) {
                    tabs.remove(tabAD)
                    break
                }
            }
            notifyDataSetChanged()
        }

        /**
         * Destroys both unplaced pooled ads and ads already in the list. The two sets do not
         * overlap, because addTabs removes each ad from the pool when it places it.
         */
        fun destroyAllAD() {
            mAdViewList?.forEach { it.destroy() }
            for (tabAD in tabs) {
                if (tabAD.isAd) {
                    tabAD.adView?.destroy()
                }
            }
        }

        /**
         * AD-type tabs return "UNKNOWN", but they are shown with the image holder, which never
         * calls this.
         */
        fun getTypeText(type: Int) = if (type == TabType.TXT) { "TXT" } else if (type == TabType.GTP) { "GTP" } else if (type == TabType.IMG) { "IMG" } else "UNKNOWN"

        object ItemType {
            const val TYPE_TAB = 0
            /**
             * The footer type is also the fallback in onCreateViewHolder for any unknown view
             * type.
             */
            const val TYPE_FOOTER = 1
            const val TYPE_AD = 2
            const val TYPE_SELFHOST_IMG_AD = 3
        }

        class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tvTabName: TextView
            var tvTabType: TextView

            init {
                tvTabName = itemView.findViewById(R.id.tvTabName)
                tvTabType = itemView.findViewById(R.id.tvTabType)
            }
        }

        class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Nullable because findViewById returns null when the layout lacks the container id,
             * and onBindViewHolder then skips the row.
             */
            var container: ViewGroup? = null

            init {
                container = itemView.findViewById(R.id.gdt_express_ad_container)
            }
        }

        class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tvLoadText: TextView
            var progressBar: ContentLoadingProgressBar

            init {
                tvLoadText = itemView.findViewById(R.id.tvLoadText)
                progressBar = itemView.findViewById(R.id.progressBarLoadingMore)
            }
        }
    }

    private val TAG = "SearchResultFragment"
    private var mADManager: NativeExpressAD? = null
    /**
     * Number of ads requested per load, which also caps how many pages can receive an ad.
     */
    private val AD_COUNT = 3

    private fun initNativeExpressAD() {
        // The ads span the full width, and their height follows the rendered content.
        val adSize = ADSize(
            ADSize.FULL_WIDTH,
            ADSize.AUTO_HEIGHT
        )
        mADManager = NativeExpressAD(activity, adSize, "YOUR_AD_PLACEMENT_ID",
            this)
        mADManager?.loadAD(AD_COUNT)
    }

    override fun onADLoaded(adList: MutableList<NativeExpressADView>?) {
        // Ads arrive asynchronously, so only pages added after this call can receive one. A null
        // list turns off ad placement.
        tabsListAdapter.mAdViewList = adList
    }

    override fun onADClicked(adView: NativeExpressADView?) {
        Log.i(TAG, "onADClicked: " + adView)
    }

    override fun onADClosed(adView: NativeExpressADView?) {
        Log.i(TAG, "onADClosed: " + adView)
        // A closed ad is removed from the rows so its slot disappears from the results.
        tabsListAdapter.removeAD(adView)
    }

    override fun onADExposure(adView: NativeExpressADView?) {
        Log.i(TAG, "onADExposure: $adView")
    }

    override fun onADLeftApplication(adView: NativeExpressADView?) {
        Log.i(TAG, "onADLeftApplication: " + adView)
    }

    override fun onNoAD(adError: AdError?) {
        Log.i(
            TAG, String.format("onNoAD, error code: %d, error msg: %s", adError?.errorCode, adError?.errorMsg)
        )
    }

    override fun onRenderFail(adView: NativeExpressADView?) {
        Log.i(TAG, "onRenderFail: " + adView)
    }

    override fun onRenderSuccess(adView: NativeExpressADView?) {
        Log.i(
            TAG,
            "onRenderSuccess: " + adView + ", adInfo: "
        )
    }

}
