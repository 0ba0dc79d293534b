/*
 * Shows a home screen with a collapsing cover image, a search bar and a list of the newest tabs,
 * and opens the right viewer or a search result screen. The presenter is created in onCreate,
 * started in onResume, and asked in onViewCreated for cached tabs and then fresh ones, unless tabs
 * were forwarded beforehand. Fresh lists come back through updateNewTabs, which fills TabsAdapter
 * and caches them. Clicks on a list row go through itemListener to the presenter, while the
 * song-or-artist choice is kept in SearchTypeSuggestionAdapter and read when a search is
 * confirmed.
 */
package com.syvidex.guitartabsearch.view.fragment.search

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentTransaction
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mancj.materialsearchbar.MaterialSearchBar
import com.mancj.materialsearchbar.adapter.SuggestionsAdapter
import com.mikepenz.community_material_typeface_library.CommunityMaterial
import com.mikepenz.iconics.IconicsDrawable
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.SharedPreferenceItems
import com.syvidex.guitartabsearch.data.Tab
import com.syvidex.guitartabsearch.data.TabType
import com.syvidex.guitartabsearch.databinding.FragmentSearchBinding
import com.syvidex.guitartabsearch.view.activity.TabPlayerActivity
import com.syvidex.guitartabsearch.view.activity.WebViewActivity
import com.syvidex.guitartabsearch.view.base.BaseFragment
import com.syvidex.guitartabsearch.view.fragment.common.PrivacyPolicyAgreementDialog
import com.syvidex.guitartabsearch.view.fragment.searchresult.SearchResultFragment
import com.syvidex.guitartabsearch.view.fragment.tabviewer.ImageTabViewerFragment
import com.syvidex.guitartabsearch.view.fragment.tabviewer.TextTabViewerFragment

class SearchFragment : BaseFragment(), SearchContract.View, MaterialSearchBar.OnSearchActionListener {

    /**
     * Assigned in onCreate, so onResume and onViewCreated can rely on it being set.
     */
    override lateinit var presenter: SearchContract.Presenter

    private var _binding: FragmentSearchBinding? = null

    /**
     * Non-null view accessor, valid only after onCreateView has inflated the layout; any earlier
     * access throws.
     */
    private val binding get() = _binding!!

    private var isActive = false

    override fun isActive() = isAdded

    override fun setActive(active: Boolean) {
        isActive = active
    }

    /**
     * Filled in from outside before the view is created; when it is non-null, onViewCreated skips
     * both tab loads.
     */
    private var forwardedTabsFromPreloader: List<Tab>? = null

    fun getForwardedTabsFromPreloader(): List<Tab>? {
        return forwardedTabsFromPreloader
    }

    fun setForwardedTabsFromPreloader(forwardedTabs: List<Tab>?) {
        forwardedTabsFromPreloader = forwardedTabs
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, after onCreate has already created the presenter.
        presenter.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = SearchPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View{
        _binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs first so the adapter and search bar exist before any presenter result can call
        // updateNewTabs.
        setupView()

        // In case tabs have not been forwarded from the preloader we fetch the recently
        // updated tabs from data source
        if (forwardedTabsFromPreloader == null) {
            // Load cached tabs
            context?.let { presenter.loadCachedNewTabs(it) }
            // Get updated newest tab data
            presenter.loadNewTabs()
        }

        // Update cover image
        presenter.updateCoverImage(binding.searchImageView)
    }

    private fun setupView() {
        val tabsListLayoutManager = LinearLayoutManager(context)
        binding.recyclerTabs.layoutManager = tabsListLayoutManager
        // The adapter starts with an empty list and is filled later through updateNewTabs.
        binding.recyclerTabs.adapter = tabsListAdapter

        binding.searchBar.setOnSearchActionListener(this)

        // The suggestion adapter is created only when the inflater can be obtained; otherwise the
        // lateinit field stays unset.
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        if (inflater != null) {
            suggestionsAdapter = SearchTypeSuggestionAdapter(
                inflater, searchTypeClickListener
            )
            suggestionsAdapter.clearSuggestions()
            binding.searchBar.setCustomSuggestionAdapter(suggestionsAdapter)
        }
        binding.searchBar.setMaxSuggestionCount(0)

        // Obtain colors from theme
        val attributeActionBarSize = TypedValue()
        val primaryColorValue = TypedValue()
        // colorPrimary is read only when actionBarSize resolves, so primaryColor stays 0 if that
        // lookup fails.
        if (requireContext().theme.resolveAttribute(
                android.R.attr.actionBarSize, attributeActionBarSize
                , true
            )
        ) {
            requireContext().theme.resolveAttribute(
                koleton.base.R.attr.colorPrimary, primaryColorValue
                , true
            )
            primaryColor = primaryColorValue.data
        }

        // The cover height in pixels is the full collapse range that the offset listener below
        // measures against.
        collapsingAreaHeight =
            requireContext().resources.getDimensionPixelSize(R.dimen.search_cover_image_height)

        // Setup elevation for both the toolbar and search bar so the search bar always appear on top
        ViewCompat.setElevation(
            binding.toolbar,
            4 * (requireContext().resources.displayMetrics.density)
        )
        ViewCompat.setElevation(
            binding.searchBar,
            5 * (requireContext().resources.displayMetrics.density)
        )

        // With a transparent status bar, the toolbar is pushed down by the status bar height so it
        // is not drawn under it.
        if (usingTransparentStatusBar) {
            val layoutParamsContainer =
                binding.toolbar.layoutParams as? CollapsingToolbarLayout.LayoutParams
            layoutParamsContainer?.setMargins(
                0, getStatusBarHeight(context!!), 0, 0
            )
            binding.toolbar.layoutParams = layoutParamsContainer
        }

        // Update search bar position and search title based on app bar offset
        binding.searchAppbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val layoutTopY: Int = if (usingTransparentStatusBar) {
                val centerLayoutTopYAlignCenterVertical =
                    (binding.toolbar.height - binding.searchBar.height) / 2
                centerLayoutTopYAlignCenterVertical + getStatusBarHeight(context!!)
            } else {
                ((binding.toolbar.height - binding.searchBar.height) / 2)
            }
            // Gives the fraction collapsed, from 0 to about 1. With a transparent status bar the
            // range leaves out the toolbar and status bar, so the title fades out before the bar
            // is fully collapsed.
            val offsetProportion = if (usingTransparentStatusBar) -verticalOffset.toFloat() /
                    (collapsingAreaHeight - binding.toolbar.height - getStatusBarHeight(context!!))
            else -verticalOffset.toFloat() / collapsingAreaHeight

            // Follow the collapsing area, but never move above the toolbar's vertical center
            val searchBarShrankHeight =
                (collapsingAreaHeight + verticalOffset - binding.searchBar.measuredHeight) / 2
            if (searchBarShrankHeight <= layoutTopY) {
                binding.searchBar.translationY = layoutTopY.toFloat()
            } else {
                binding.searchBar.translationY = searchBarShrankHeight.toFloat()
            }

            // The title starts 20 dp above the bottom of the cover and moves up 1.1 px for each
            // pixel of collapse, a little faster than the content.
            binding.tvSearchTitleNew.translationY = (collapsingAreaHeight - binding.tvSearchTitleNew.measuredHeight)
                .toFloat()
                .minus(20 * requireContext().resources.displayMetrics.density) +
                    verticalOffset.toFloat() * 1.1f

            // Move, shrink and fade out the search title text smoothly
            binding.tvSearchTitleNew.translationX = 20f *
                    (requireContext().resources.displayMetrics.density) - verticalOffset.toFloat() * 0.3f
            binding.tvSearchTitleNew.scaleX = 1 - 0.5f * offsetProportion
            binding.tvSearchTitleNew.scaleY = 1 - 0.5f * offsetProportion
            binding.tvSearchTitleNew.alpha = 1f - offsetProportion
        })
    }

    override fun showLoadError() {
        val context = context ?: return
        Toast.makeText(context, R.string.loading_error, Toast.LENGTH_SHORT).show()
    }

    override fun showLoadingIndicator(active: Boolean) {
    }

    override fun showTabViewer(tab: Tab) {
        // Returns silently if the fragment is detached, since every branch below needs a context.
        val context = context ?: return

        val preference =
            PreferenceManager.getDefaultSharedPreferences(GTSApplication.instance.applicationContext)
        // Until the privacy policy has been agreed, any tab click shows the agreement dialog and
        // opens nothing.
        if (!preference.getBoolean(SharedPreferenceItems.PRIVACY_POLICY_AGREED, false)) {
            PrivacyPolicyAgreementDialog.showPrivacyAgreement(context)
            return
        }

        // Each known type has its own viewer; a type not listed here does nothing on click.
        when (tab.type) {
            TabType.GTP -> {
                val tabPlayerIntent =
                    Intent(context, TabPlayerActivity::class.java)
                tabPlayerIntent.putExtra("EXTRA_TAB", tab)
                startActivity(tabPlayerIntent)
            }
            TabType.TXT -> {
                val fragment = TextTabViewerFragment.newInstance(tab)
                // TXT and IMG viewers replace the whole content area and are added to the back
                // stack, so Back returns to this screen.
                activity!!
                    .supportFragmentManager
                    .beginTransaction()
                    .addToBackStack(null)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(android.R.id.content, fragment)
                    .commit()
            }
            TabType.IMG -> {
                val fragment = ImageTabViewerFragment.newInstance(tab)
                activity!!
                    .supportFragmentManager
                    .beginTransaction()
                    .addToBackStack(null)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(android.R.id.content, fragment)
                    .commit()
            }
            TabType.AD -> {
                val url = tab.url
                // An AD tab with no url does nothing on click.
                if (url != null) {
                    WebViewActivity.start(requireContext(), url, tab.song)
                }
            }
        }
    }

    override fun onSearchStateChanged(enabled: Boolean) {
        if (enabled) {
            // Collapsing the app bar with animation when search opens moves the search bar up to
            // the toolbar.
            binding.searchAppbar.setExpanded(false, true)
        }
    }

    override fun onButtonClicked(buttonCode: Int) {
        when (buttonCode) {
            MaterialSearchBar.BUTTON_BACK -> binding.searchBar.closeSearch()
            // Toggle the list of search types
            2 -> {
                // A non-empty list means the type menu is showing, so this press hides it;
                // otherwise two entries are put in and shown. The entries are empty strings
                // because rows are labelled by position, not by text.
                if (suggestionsAdapter.suggestions.size > 0) binding.searchBar.clearSuggestions() else {

                    suggestionsAdapter.suggestions = arrayListOf("", "")
                    binding.searchBar.showSuggestionsList()
                }
            }
        }
    }

    override fun onSearchConfirmed(rawInput: CharSequence?) {
        val activity = activity ?: return

        // Hide keyboard
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        val view = activity.currentFocus
        // With no focused view there is no window token, and the search is dropped before it
        // reaches the blank check.
        val currentFocus =
            view?.windowToken ?: return

        imm?.hideSoftInputFromWindow(currentFocus, 0)
        // Remove the focus from searchBar and prepare for search content of search result
        binding.searchBar.clearFocus()
        val searchContent = rawInput.toString()
        // Input that is empty or only whitespace shows a toast and stays on this screen.
        if (searchContent.isEmpty() || searchContent.isBlank()) {
            Toast.makeText(context, R.string.no_empty_search_text, Toast.LENGTH_SHORT).show()
            return
        }

        // The song-or-artist flag set through searchTypeClickListener decides what the result
        // screen searches by.
        val fragment = SearchResultFragment.newInstance(searchContent, suggestionsAdapter.searchByArtistSelected)
        activity
            .supportFragmentManager
            .beginTransaction()
            .addToBackStack(null)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(android.R.id.content, fragment)
            .commit()
    }

    override fun showSearchBarOptions() {

    }

    /**
     * Receives both the cached and the fresh list; only a fresh list is written back to the cache,
     * so a cached load never re-saves itself.
     */
    override fun updateNewTabs(items: List<Tab>, isCached: Boolean) {
        tabsListAdapter.tabs = items
        if (!isCached) {
            // If the fragment was detached before the fresh list arrived, the list is still shown
            // but not cached.
            val context = context ?: return
            presenter.cacheNewTabs(context, items)
        }
    }

    private var collapsingAreaHeight = 0

    private var primaryColor = 0

    private lateinit var suggestionsAdapter: SearchTypeSuggestionAdapter

    /**
     * Declared before tabsListAdapter because property initializers run in declaration order, so
     * the adapter is built with a non-null listener.
     */
    internal var itemListener = object : TabItemListener {
        override fun onTabClick(clickedTab: Tab) {
            presenter.openTabViewer(clickedTab)
        }
    }

    /**
     * Owned by this fragment; its list is replaced as a whole through the tabs setter.
     */
    private val tabsListAdapter = TabsAdapter(mutableListOf(), itemListener)

    /**
     * The adapter for the tab
     */
    class TabsAdapter(
        tabs: List<Tab>,
        private val itemListener: TabItemListener
    ) : RecyclerView.Adapter<ViewHolder>() {

        // Each assignment rebinds every row through notifyDataSetChanged; no per-item diff is
        // computed.
        var tabs: List<Tab> = tabs
            set(tabs) {
                field = tabs
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // AD rows use the image layout and all other types use the text row, based on the
            // value from getItemViewType.
            return if (viewType == TYPE_AD) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_image, parent, false)
                ImageADViewHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tab, parent, false)
                TabViewHolder(view)
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (tabs[position].type == TabType.AD) TYPE_AD else TYPE_TAB
        }

        override fun getItemCount(): Int {
            return tabs.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val tab = tabs[position]
            if (holder is TabViewHolder) {
                holder.tvTabType.text = getTypeText(tab.type)
                holder.tvTabName.text = tab.song
                holder.tvTabType.visibility = if (tab.type == TabType.AD) View.GONE else View.VISIBLE
                // The default color is set first because recycled holders may still carry the
                // previous tab's custom color. Color.parseColor throws on a string it cannot
                // parse, and the catch then leaves the default color in place.
                try {
                    holder.tvTabName.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.primaryDarkTextColor
                        )
                    )
                    val color = tab.color
                    if (color != null) {
                        holder.tvTabName.setTextColor(Color.parseColor(color))
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            } else if (holder is ImageADViewHolder) {
                // The image is loaded by Glide into the recycled ImageView.
                Glide.with(holder.imageView)
                    .load(tab.image)
                    .into(holder.imageView)
            }
            // The listener is set again on each bind so it captures the tab now at this position
            // rather than an earlier one.
            holder.itemView.setOnClickListener { view: View? ->
                itemListener.onTabClick(tab)
            }
        }

        /**
         * The common tab view holder
         */
        class TabViewHolder(itemView: View) : ViewHolder(itemView) {
            var tvTabName: TextView = itemView.findViewById(R.id.tvTabName)
            var tvTabType: TextView = itemView.findViewById(R.id.tvTabType)
        }

        /**
         * The AD view holder
         */
        class ImageADViewHolder(itemView: View) : ViewHolder(itemView) {
            var imageView: ImageView = itemView.findViewById(R.id.itemImageView)
        }

        /**
         * Fetch the type string from tab type
         *
         * @param type the tab type
         * @return the string represents the tab type
         */
        fun getTypeText(type: Int): String {
            // Any int outside the four known types is labelled UNKNOWN instead of throwing.
            return when (type) {
                TabType.GTP -> "GTP"
                TabType.TXT -> "TXT"
                TabType.IMG -> "IMG"
                TabType.AD -> "ADV"
                else -> "UNKNOWN"
            }
        }

        companion object {
            /**
             * The view types returned by getItemViewType and checked in onCreateViewHolder.
             */
            const val TYPE_TAB = 0
            const val TYPE_AD = 1
        }
    }

    interface TabItemListener {
        fun onTabClick(clickedTab: Tab)
    }

    /**
     * Used by setupView, which runs after construction, so the initializer order does not matter
     * here. Picking a row stores the choice, rebinds both rows to move the selection highlight,
     * and closes the menu.
     */
    private val searchTypeClickListener: OnSearchTypeClickListener = object : OnSearchTypeClickListener {
        override fun searchTypeClicked(searchArtist: Boolean) {
            suggestionsAdapter.searchByArtistSelected = searchArtist
            suggestionsAdapter.notifyDataSetChanged()
            binding.searchBar.clearSuggestions()
        }
    }

    /**
     * The adapter for the search suggestion items
     *
     * @property onSuggestionClickedListener the listener for search type choosing result
     */
    class SearchTypeSuggestionAdapter(layoutInflater: LayoutInflater,
            val onSuggestionClickedListener: OnSearchTypeClickListener) :

            SuggestionsAdapter<String, SearchTypeSuggestionAdapter.SuggestionHolder>(layoutInflater) {

        /**
         * Read in onSearchConfirmed; it stays false (search by song) until the artist row is
         * picked.
         */
        var searchByArtistSelected = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionHolder {
            val view = layoutInflater.inflate(R.layout.item_profile_item, parent, false)
            return SuggestionHolder(view)
        }

        override fun onBindSuggestionHolder(suggestion: String, holder: SuggestionHolder, position: Int) {
            // Row 0 means song and row 1 means artist, so the click passes position == 1 as the
            // artist flag.
            holder.itemView.setOnClickListener { view: View? ->
                onSuggestionClickedListener.searchTypeClicked(position == 1)
            }
            if (position == 0) {
                holder.title.text = holder.itemView.context.getText(R.string.search_song)
                holder.imageView.setImageDrawable(
                    IconicsDrawable(holder.itemView.context).icon(CommunityMaterial.Icon.cmd_music_circle)
                )
                // Exactly one of the two rows is marked selected, depending on the stored flag.
                holder.itemView.isSelected = !searchByArtistSelected
            } else {
                holder.title.text = holder.itemView.context.getText(R.string.search_artist)
                holder.imageView.setImageDrawable(
                    IconicsDrawable(holder.itemView.context).icon(CommunityMaterial.Icon.cmd_account_circle)
                )
                holder.itemView.isSelected = searchByArtistSelected
            }
        }

        override fun getSingleViewHeight(): Int {
            return 60
        }

        /**
         * The view holder for the suggestion view
         */
        class SuggestionHolder(itemView: View) : ViewHolder(itemView) {
            var title: TextView = itemView.findViewById(R.id.title)
            var imageView: AppCompatImageView = itemView.findViewById(R.id.icon)
        }
    }

    /**
     * The listener interface for receiving click events on search type
     */
    interface OnSearchTypeClickListener {
        /**
         * Called when a search type has been clicked.
         *
         * @param searchArtist Is search by artist
         */
        fun searchTypeClicked(searchArtist: Boolean)
    }

    companion object {

        /**
         * Takes no arguments; forwarded tabs are supplied afterwards through
         * setForwardedTabsFromPreloader.
         */
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }
}
