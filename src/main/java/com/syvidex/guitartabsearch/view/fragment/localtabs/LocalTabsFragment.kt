/*
 * Shows the tabs stored in the local database as a list and lets the user open them or select and
 * delete them. The fragment builds a LocalTabsPresenter in onCreate, and that presenter's init
 * block writes itself back into the fragment's presenter property, so each holds the other. Row
 * gestures go from the adapter through TabItemListener into the fragment. The fragment either
 * toggles the adapter's selection or asks the presenter to open a tab or enter editing mode. The
 * presenter answers through view callbacks such as showTabViewer, updateLocalTabs and showEditing,
 * and editing state lives only in the adapter.
 */
package com.syvidex.guitartabsearch.view.fragment.localtabs

import android.content.res.ColorStateList
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.LocalTab
import com.syvidex.guitartabsearch.data.TabType
import com.syvidex.guitartabsearch.databinding.FragmentLocalTabsBinding
import com.syvidex.guitartabsearch.view.activity.TabPlayerActivity
import com.syvidex.guitartabsearch.view.base.BaseFragment
import com.syvidex.guitartabsearch.view.fragment.tabviewer.ImageTabViewerFragment
import com.syvidex.guitartabsearch.view.fragment.tabviewer.TextTabViewerFragment

import java.io.File

class LocalTabsFragment : BaseFragment(), LocalTabsContract.View {
    /**
     * This must stay declared above tabsListAdapter, whose initializer passes it in, because
     * property initializers run top to bottom. In editing mode a tap toggles the tab in the
     * selection and redraws every row so the checkboxes match. Otherwise the tap opens the tab
     * through the presenter.
     */
    private var itemListener: TabItemListener = object : TabItemListener {
        override fun onTabClick(tab: LocalTab) {
            if (tabsListAdapter.isInEditingMode) {
                if (tabsListAdapter.selectedTabs.contains(tab)) {
                    tabsListAdapter.selectedTabs.remove(tab)
                } else {
                    tabsListAdapter.selectedTabs.add(tab)
                }
                tabsListAdapter.notifyDataSetChanged()
            } else {
                presenter.openTabViewer(tab)
            }
        }

        // A long press outside editing mode starts a fresh selection holding only this tab and
        // switches editing on, then returns true to consume the press. Inside editing mode it
        // returns false and leaves the press unconsumed.
        override fun onLongClick(tab: LocalTab): Boolean {
            return if (tabsListAdapter.isInEditingMode) {
                false
            } else {
                tabsListAdapter.selectedTabs.clear()
                tabsListAdapter.selectedTabs.add(tab)
                presenter.enterEditingMode()
                true
            }
        }

        // Keeps the selection in step with direct checkbox taps. onBindViewHolder detaches this
        // listener while restoring the checked state, so a rebind does not add or remove the tab
        // again.
        override fun onCheckBoxChanged(tab: LocalTab, isSelected: Boolean) {
            if (isSelected) {
                tabsListAdapter.selectedTabs.add(tab)
            } else {
                tabsListAdapter.selectedTabs.remove(tab)
            }
        }
    }

    /**
     * Assigned by LocalTabsPresenter's init block when onCreate constructs it, so reading it
     * before onCreate throws.
     */
    override lateinit var presenter: LocalTabsContract.Presenter

    private var _binding: FragmentLocalTabsBinding? = null
    /**
     * This is only valid after onCreateView has set _binding; earlier reads throw a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val tabsListAdapter = LocalTabsAdapter(ArrayList(0), itemListener)

    val isInEditingMode get() = tabsListAdapter.isInEditingMode

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // invoked.
        setHasOptionsMenu(true)
        _binding = FragmentLocalTabsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.library, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The delete action only shows in editing mode. showEditing and onHiddenChanged call
        // invalidateOptionsMenu so that this check runs again after the mode changes.
        menu.findItem(R.id.menu_delete).isVisible = tabsListAdapter.isInEditingMode
        if (context != null) DrawableCompat.setTintList(
            menu.findItem(R.id.menu_delete).icon,
            ColorStateList.valueOf(Color.WHITE)
        )
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        // setupView runs first so the RecyclerView already has its adapter when the presenter
        // pushes tabs. If there is no context, both loading and toolbar setup are skipped.
        val contextNonNull = context ?: return
        presenter.updateLocalTabs(contextNonNull)
        setupToolbar()
    }

    /**
     * This is called again from showEditing and onHiddenChanged, and each call replaces the
     * previous click listener. Confirming a delete removes the selected tabs, reloads the list,
     * clears the selection and redraws the rows. deleteTabs itself also calls showEditing(false),
     * which runs this method again.
     */
    private fun setupToolbar() {
        val host = activity
        if (host is AppCompatActivity) host.setSupportActionBar(binding.toolbar)
        val contextNonNull = context ?: return
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_delete) {
                MaterialAlertDialogBuilder(contextNonNull)
                    .setMessage(R.string.delete_alert)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm) { _, _ ->
                        presenter.deleteTabs(tabsListAdapter.selectedTabs)
                        presenter.updateLocalTabs(contextNonNull)
                        tabsListAdapter.selectedTabs.clear()
                        tabsListAdapter.notifyDataSetChanged()
                    }
                    .show()
            }
            // Every menu item click is reported as handled, not only delete.
            true
        }
    }

    private fun setupView() {
        val layoutManager = LinearLayoutManager(context)
        binding.recyclerLocalTabs.layoutManager = layoutManager
        binding.recyclerLocalTabs.adapter = tabsListAdapter
    }

    override fun showError(errorMsg: String) {
        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Text and image tabs open a viewer fragment added over the activity's content view. It goes
     * on the back stack so Back removes it, and it reuses this fragment's tag. GTP tabs instead
     * launch TabPlayerActivity with a file URI made from the download directory plus tab.path, and
     * they pass the tab id as an extra.
     */
    override fun showTabViewer(tab: LocalTab) {
        when (tab.type) {
            TabType.TXT -> {
                val tabViewerFragment = TextTabViewerFragment.newInstance(tab)
                val fragmentManager = activity!!.supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                fragmentTransaction.add(android.R.id.content,
                    tabViewerFragment,
                    tag)
                fragmentTransaction.commit()
            }
            TabType.IMG -> {
                val tabViewerFragment = ImageTabViewerFragment.newInstance(tab)
                val fragmentManager = activity!!.supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                fragmentTransaction.add(android.R.id.content,
                    tabViewerFragment,
                    tag)
                fragmentTransaction.commit()
            }
            TabType.GTP -> {
                val downloadPath: String? = GTSApplication.instance.tablatureDownloadPath?.absolutePath
                val intent = Intent(context, TabPlayerActivity::class.java)
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.fromFile(File(downloadPath + File.separator + tab.path))
                intent.putExtra("EXTRA_TAB_ID", tab.id)
                startActivity(intent)
            }
        }
    }

    override fun updateLocalTabs(tabs: List<LocalTab>) {
        // Assigning through the adapter's setter also triggers a full redraw.
        tabsListAdapter.tabs = tabs
    }

    /**
     * Redraws the rows so the checkboxes appear or hide. It then reinstalls the toolbar and
     * invalidates the menu so the delete action's visibility follows the new mode.
     */
    override fun showEditing(isEditing: Boolean) {
        tabsListAdapter.isInEditingMode = isEditing
        tabsListAdapter.notifyDataSetChanged()
        setupToolbar()
        activity?.invalidateOptionsMenu()
    }

    override fun showEmptyLibrary(isEmpty: Boolean) {
        // INVISIBLE rather than GONE keeps the message's space in the layout.
        binding.tvEmptyLibrary.visibility = when (isEmpty) {
            true -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.start()
    }

    /**
     * Any hide or show drops editing mode and the selection, then reloads the list. The reload
     * redraws the rows through the adapter's tabs setter. The toolbar is only reinstalled when the
     * fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        tabsListAdapter.isInEditingMode = false
        tabsListAdapter.selectedTabs.clear()
        val contextNonNull = context ?: return
        presenter.updateLocalTabs(contextNonNull)
        if (!hidden) setupToolbar()
        activity?.invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter's constructor also assigns this fragment's presenter property through its
        // init block.
        presenter = LocalTabsPresenter(this)
    }

    /**
     * The rows are drawn from the tabs list, and each checkbox is driven by isInEditingMode and
     * selectedTabs, which the fragment changes directly before calling notifyDataSetChanged.
     */
    private class LocalTabsAdapter(
        tabs: List<LocalTab>,
        private val itemListener: TabItemListener,
    ) :
        RecyclerView.Adapter<LocalTabsAdapter.TabViewHolder>() {
        var tabs = tabs
            set(tabs) {
                field = tabs
                notifyDataSetChanged()
            }

        var isInEditingMode = false
        /**
         * contains and remove match entries through LocalTab's equals, so selection depends on how
         * LocalTab defines equality.
         */
        var selectedTabs: ArrayList<LocalTab> =
            ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val tabView = inflater.inflate(R.layout.item_tab_local, parent, false)
            return TabViewHolder(tabView)
        }

        override fun getItemCount(): Int {
            return tabs.size
        }

        /**
         * The click listeners capture the tab object, so they act on the tab that was bound and
         * not on whatever later occupies that position.
         */
        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            val tab: LocalTab = tabs[position]
            holder.tvTabType.text = getTypeText(tab.type)
            holder.tvTabName.text = tab.song
            holder.itemView.setOnClickListener {
                println("tabClick: $position")
                itemListener.onTabClick(tab)
            }
            holder.itemView.setOnLongClickListener {
                println("tabLongClick: $position")
                itemListener.onLongClick(tab)
            }
            holder.checkBox.visibility = if (isInEditingMode) View.VISIBLE else View.GONE
            // Detach the old listener so restoring the checked state doesn't report a change
            holder.checkBox.setOnCheckedChangeListener(null)
            holder.checkBox.isChecked = selectedTabs.contains(tab)
            holder.checkBox.setOnCheckedChangeListener { _, isSelected ->
                println("checkbox: $position")
                itemListener.onCheckBoxChanged(tab, isSelected)
            }
        }

        /**
         * The type is an Int compared with TabType constants; for example, TabType.TXT yields
         * "TXT", and any value that matches no constant yields "UNKNOWN".
         */
        fun getTypeText(type: Int): String {
            return when (type) {
                TabType.GTP -> "GTP"
                TabType.TXT -> "TXT"
                TabType.IMG -> "IMG"
                else -> "UNKNOWN"
            }
        }

        /**
         * Looks up the row's views once so rebinding does not search the layout again.
         */
        class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var tvTabName: TextView = itemView.findViewById(R.id.tvTabName)
            var tvTabType: TextView = itemView.findViewById(R.id.tvTabType)
            var checkBox: MaterialCheckBox = itemView.findViewById(R.id.checkBox)
        }
    }

    /**
     * This is the only channel from the adapter's rows back to the fragment. onLongClick returns
     * whether the press was consumed.
     */
    interface TabItemListener {
        fun onTabClick(tab: LocalTab)
        fun onLongClick(tab: LocalTab): Boolean
        fun onCheckBoxChanged(tab: LocalTab, isSelected: Boolean)
    }
}
