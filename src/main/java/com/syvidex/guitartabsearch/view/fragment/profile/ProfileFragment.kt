/*
 * Builds the profile tab as a RecyclerView list of Entry values. entries() assembles the fixed
 * tools and other sections. It then appends the ad section only when the remote config enables it.
 * Entries without an open action render as headers. The rest show an icon and run their action on
 * click, which either starts an activity or, through open, adds a fragment over the activity's
 * whole content.
 */
package com.syvidex.guitartabsearch.view.fragment.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.AppConfig
import com.syvidex.guitartabsearch.data.RemoteConfig
import com.syvidex.guitartabsearch.databinding.FragmentProfileBinding
import com.syvidex.guitartabsearch.view.activity.BuyMeACoffeeActivity
import com.syvidex.guitartabsearch.view.activity.FeedbackWebViewActivity
import com.syvidex.guitartabsearch.view.activity.SettingsActivity
import com.syvidex.guitartabsearch.view.activity.WebViewActivity
import com.syvidex.guitartabsearch.view.base.BaseFragment
import com.syvidex.guitartabsearch.view.fragment.chord.ChordFragment
import com.syvidex.guitartabsearch.view.fragment.scale.ScaleFragment

/** The profile tab: section headers and the entries that open the tools and the app's other screens. */
class ProfileFragment : BaseFragment() {
    private var _binding: FragmentProfileBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    // a header when it opens nothing
    private class Entry(val title: Int, val icon: Int = 0, val open: (() -> Unit)? = null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerProfile.layoutManager = LinearLayoutManager(context)
        // The list is built again each time the view is created, so remote config values are read
        // at that point.
        binding.recyclerProfile.adapter = ProfileAdapter(entries())
    }

    private fun entries(): List<Entry> {
        // Captured by the start calls below; requireContext throws if the fragment is not
        // attached.
        val context = requireContext()
        val entries = mutableListOf(
            Entry(R.string.tools),
            Entry(R.string.chord, R.drawable.ic_chord_black_24dp) { open(ChordFragment()) },
            Entry(R.string.scale_lookup, R.drawable.ic_scale_black_24dp) { open(ScaleFragment()) },
            Entry(R.string.request_tab, R.drawable.ic_send_black_24dp) { open(RequestTabContainerFragment.newInstance("", "")) },
            Entry(R.string.other),
            Entry(R.string.settings, R.drawable.ic_settings_black_24dp) {
                // Settings and the coffee page open with explicit intents, while feedback and the
                // privacy policy use their activities' start helpers.
                startActivity(Intent(context, SettingsActivity::class.java))
            },
            Entry(R.string.user_feedback, R.drawable.ic_account_voice_black_24dp) { FeedbackWebViewActivity.start(context) },
            Entry(R.string.by_me_a_coffee, R.drawable.ic_thumb_up_black_24dp) {
                startActivity(Intent(context, BuyMeACoffeeActivity::class.java))
            },
            Entry(R.string.privacy_policy, R.drawable.ic_policy_black_24dp) {
                WebViewActivity.start(context, AppConfig.privacyPolicyURL(context), getString(R.string.privacy_policy))
            }
        )
        // With showADSection false no ad header appears. With it true, the header appears even
        // when the guitar entry is disabled, leaving a lone header.
        if (RemoteConfig.showADSection) {
            entries += Entry(R.string.ad_section_title)
            if (RemoteConfig.buyGuitarsInfo.enabled) {
                entries += Entry(R.string.buy_guitars_title, R.drawable.ic_guitar_acoustic) { open(BuyGuitarsGroupFragment()) }
            }
        }
        return entries
    }

    private fun open(fragment: Fragment) {
        // Adds the fragment on top of android.R.id.content instead of replacing this tab, and
        // records the transaction on the back stack so Back removes it.
        requireActivity().supportFragmentManager.beginTransaction()
            .addToBackStack(null)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(android.R.id.content, fragment)
            .commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no views after they are destroyed.
        _binding = null
    }

    private class ProfileAdapter(val entries: List<Entry>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * View type 0 is a header (no open action) and 1 a clickable item; onCreateViewHolder
         * inflates the matching layout.
         */
        override fun getItemViewType(position: Int) = if (entries[position].open == null) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                if (viewType == 0) R.layout.item_profile_header else R.layout.item_profile_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entry = entries[position]
            holder.itemView.findViewById<TextView>(R.id.title)!!.setText(entry.title)
            // Headers return here after the title. Because headers and items use separate view
            // types, a recycled header never keeps an item's click listener.
            val open = entry.open ?: return
            // The item layout must contain an ImageView with the id icon.
            holder.itemView.findViewById<ImageView>(R.id.icon)!!.setImageResource(entry.icon)
            holder.itemView.setOnClickListener { open() }
        }

        override fun getItemCount() = entries.size
    }
}
