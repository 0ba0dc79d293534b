/*
 * Hosts a two-page tab layout: a request form pre-filled with an artist and song, and the user's
 * list of requested tabs. The artist and song travel in the arguments bundle. onViewCreated reads
 * them back before the pager adapter first touches the lazy page list, so the form page is built
 * with those values. Page order matters, because the form switches the pager to index 1 to show
 * the requested list.
 */
package com.syvidex.guitartabsearch.view.fragment.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.databinding.FragmentRequestTabContainerBinding
import com.syvidex.guitartabsearch.view.base.BaseFragment

class RequestTabContainerFragment : BaseFragment() {
    companion object {

        @JvmStatic
        fun newInstance(artist: String, song: String) =
            RequestTabContainerFragment().apply {
                // The fields are also set directly, but a recreated instance starts them as empty
                // strings, which is why onViewCreated reloads them from arguments.
                this.artist = artist
                this.song = song
                arguments = Bundle().apply {
                    putString(RequestTabFragment.ARG_ARTIST, artist)
                    putString(RequestTabFragment.ARG_SONG, song)
                }
            }
    }

    private var _binding: FragmentRequestTabContainerBinding? = null

    private val binding get() = _binding!!
    private var song = ""
    private var artist = ""

    inner class RequestTabViewPagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getCount() = fragments.size

        override fun getItem(position: Int) = fragments[position]

        override fun getPageTitle(position: Int) = titles[position]
    }

    /**
     * The list is built once, on first access, so artist and song must already hold their argument
     * values by then; later adapter calls get these same instances.
     */
    val fragments: List<BaseFragment> by lazy {
        val requestTabFragment = RequestTabFragment.newInstance(artist, song)
        // The container supplies its own toolbar, so the embedded form keeps its toolbar hidden.
        requestTabFragment.showToolbar = false

        listOf(
            requestTabFragment, MyRequestedTabsFragment()
        )
    }

    val titles: List<String> by lazy {
        listOf(
            getString(R.string.submit_request_tab),
            getString(R.string.my_requested_tabs)
        )
    }


    override var toolbarID = R.id.containerToolbar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRequestTabContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(binding.containerToolbar)

        val fm = childFragmentManager
        artist = arguments?.getString(RequestTabFragment.ARG_ARTIST) ?: ""
        song = arguments?.getString(RequestTabFragment.ARG_SONG) ?: ""


        binding.apply {
            viewPager.adapter = RequestTabViewPagerAdapter(fm)
            tabLayout.setupWithViewPager(viewPager)
        }
    }

}
