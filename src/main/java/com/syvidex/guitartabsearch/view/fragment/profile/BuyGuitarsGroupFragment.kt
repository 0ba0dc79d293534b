/*
 * Shows the buy-guitars group screen from RemoteConfig.buyGuitarsInfo, read once when the view is
 * created. The header goes into a text view, and the description items go into a vertical list
 * drawn by the nested DescriptionAdapter. The two buttons copy the QQ group number or the WeChat
 * id to the clipboard. The WeChat button also opens a dialog that names the id. The view binding
 * exists only between onCreateView and onDestroyView.
 */
package com.syvidex.guitartabsearch.view.fragment.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.RemoteConfig
import com.syvidex.guitartabsearch.data.remoteconfig.DescriptionItem
import com.syvidex.guitartabsearch.databinding.FragmentBuyGuitarsGroupBinding
import com.syvidex.guitartabsearch.view.base.BaseFragment

/** The buy-guitars group (remote config buy_guitars_info): header, descriptions, join by QQ or WeChat. */
class BuyGuitarsGroupFragment : BaseFragment() {
    private var _binding: FragmentBuyGuitarsGroupBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBuyGuitarsGroupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(binding.toolbar)
        // Taken once here and captured by both click listeners below.
        val info = RemoteConfig.buyGuitarsInfo
        binding.headerTextView.text = info.header
        binding.contentRecyclerView.layoutManager = LinearLayoutManager(context)
        // A null description gives an empty list, so the list still gets an adapter.
        binding.contentRecyclerView.adapter = DescriptionAdapter(info.description ?: emptyList())
        binding.addQQGroupButton.setOnClickListener {
            // With no QQ group number configured, the click does nothing: no copy and no toast.
            copy(info.qq_group ?: return@setOnClickListener)
            Toast.makeText(context, R.string.qq_group_number_copied, Toast.LENGTH_SHORT).show()
        }
        binding.addWeChatGroupButton.setOnClickListener {
            val weChatId = info.wechat_id ?: return@setOnClickListener
            // Copies before the dialog opens, so the id is on the clipboard even if the dialog is
            // dismissed at once.
            copy(weChatId)
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.join_buy_guitars_wechat_group_title)
                .setMessage(getString(R.string.join_buy_guitars_wechat_group_message, weChatId))
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    private fun copy(text: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is used as both the clip's label and its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no views after they are destroyed.
        _binding = null
    }

    /**
     * The anonymous holder keeps no view references, so each bind looks the title and content
     * views up again in item_title_and_text.
     */
    private class DescriptionAdapter(val items: List<DescriptionItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_title_and_text, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Both lookups assert non-null, so the item layout must contain views with the ids
            // title and content.
            holder.itemView.findViewById<TextView>(R.id.title)!!.text = items[position].title
            holder.itemView.findViewById<TextView>(R.id.content)!!.text = items[position].text
        }

        override fun getItemCount() = items.size
    }
}
