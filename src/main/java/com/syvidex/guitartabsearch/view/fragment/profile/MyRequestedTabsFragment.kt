/*
 * Shows the user's requested tabs from the local database as a table, with one row per request and
 * a boost button in each row header. On every resume, loadTabs reads the requests through
 * DbWrapper and rebuilds three lists that share the same index: requestedTabs, rowHeaderList and
 * cellList. updateTable then pushes them into RequestedTabsAdapter. Tapping a row's button sends
 * that row position to onBoostClicked, which shows a loader and an ad, then records the boost on
 * the server and in the database and raises the count shown in that row. Because the row position
 * is used directly as an index into requestedTabs, the three lists must stay aligned.
 */
package com.syvidex.guitartabsearch.view.fragment.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import com.evrencoskun.tableview.filter.IFilterableModel
import com.evrencoskun.tableview.listener.ITableViewListener
import com.evrencoskun.tableview.sort.ISortableModel
import com.google.android.material.button.MaterialButton
import com.syvidex.ad.RequestTabAd
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.RequestedTab
import com.syvidex.guitartabsearch.data.database.DbWrapper
import com.syvidex.guitartabsearch.databinding.FragmentMyRequestedTabsBinding
import com.syvidex.guitartabsearch.network.GtpsoClient
import com.syvidex.guitartabsearch.view.base.BaseFragment
import com.syvidex.guitartabsearch.view.view.FullScreenLoader
import es.dmoral.toasty.Toasty
import kotlin.math.roundToInt

class MyRequestedTabsFragment : BaseFragment() {

    private var _binding: FragmentMyRequestedTabsBinding? = null
    /**
     * Throws if read while _binding is null, so it is only usable after onCreateView has set it.
     */
    private val binding
        get() = _binding!!
    /**
     * Lazy, so the adapter is built on first use in onViewCreated; its callback forwards the
     * tapped row position to onBoostClicked.
     */
    private val adapter by lazy {
        RequestedTabsAdapter { row ->
            onBoostClicked(row)
        }
    }

    /**
     * Holds one empty header per row; it carries no data and exists only so each row gets a header
     * holding the boost button.
     */
    private val rowHeaderList = mutableListOf<RowHeader>()
    /**
     * Listed in the same order as each row's cells: title, boost count, server id. The id strings
     * are labels, not column positions.
     */
    private val columnHeaderList by lazy {
        listOf(
            ColumnHeader("2", "名称"),
            ColumnHeader("3", "加速次数"),
            ColumnHeader("1", "编号")
        )
    }
    /**
     * Row i of the table, built from requestedTabs[i].
     */
    private val cellList: MutableList<MutableList<Cell>> = mutableListOf()

    private val requestedTabs = mutableListOf<RequestedTab>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMyRequestedTabsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Converts dp to px, adding 0.5 before the caller rounds; for example, 100 dp at density 2.75
     * gives 275.5, which rounds to 276.
     */
    private fun Float.toPx() = this * resources.displayMetrics.density + 0.5f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.requestedTabsTable.setAdapter(adapter)
        // A fixed header width keeps the button column the same size on every row.
        binding.requestedTabsTable.rowHeaderWidth = 100f.toPx().roundToInt()
        // Every callback is empty; the only row action is the button listener set in
        // onBindRowHeaderViewHolder.
        binding.requestedTabsTable.setTableViewListener(object : ITableViewListener {
            override fun onCellClicked(
                cellView: RecyclerView.ViewHolder,
                column: Int,
                row: Int
            ) {
            }

            override fun onCellDoubleClicked(
                cellView: RecyclerView.ViewHolder, column: Int, row: Int
            ) {
            }

            override fun onCellLongPressed(
                cellView: RecyclerView.ViewHolder,
                column: Int,
                row: Int
            ) {
            }

            override fun onColumnHeaderClicked(
                columnHeaderView: RecyclerView.ViewHolder, column: Int
            ) {
            }

            override fun onColumnHeaderDoubleClicked(
                columnHeaderView: RecyclerView.ViewHolder, column: Int
            ) {
            }

            override fun onColumnHeaderLongPressed(
                columnHeaderView: RecyclerView.ViewHolder, column: Int
            ) {
            }

            override fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {}

            override fun onRowHeaderDoubleClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {

            }

            override fun onRowHeaderLongPressed(rowHeaderView: RecyclerView.ViewHolder, row: Int) {

            }
        })
    }

    fun onBoostClicked(row: Int) {
        val activity = activity ?: return
        val context = context ?: return
        // The trailing block does the reward work for this row and shows the watched-ad toast; the
        // other lambda passed here is empty.
        val ad = RequestTabAd(activity, {}) {
            // Both result callbacks are empty, so the local count below is updated whatever the
            // server replies.
            GtpsoClient.instance.boostRequest(requestedTabs[row].id, {}, {})

            val dbWrapper = DbWrapper(context)
            dbWrapper.boostRequestedTab(requestedTabs[row].id)
            dbWrapper.closeDatabase()

            Toasty.success(
                GTSApplication.getInstance().applicationContext,
                R.string.request_reward_ad_watched,
                Toast.LENGTH_LONG,
                false
            ).show()

            // Column 1 is the boost count, so the cell is raised in place instead of reloading the
            // whole table; "3" becomes "4", and a value that does not parse as a number is left
            // unchanged.
            val cell = adapter.getCellItem(1, row)
            cell?.content?.toIntOrNull()?.let { count ->
                adapter.changeCellItem(1, row, Cell("", (count + 1).toString()))
            }
        }

        // The loader is shown before the ad is requested, and both ad callbacks below hide it.
        val fullScreenLoader = FullScreenLoader.show(activity)

        // The first block handles the no-ad case with an info toast; the second only hides the
        // loader.
        ad.showGroMoreAD({
            fullScreenLoader.hide()
            Toasty.info(
                GTSApplication.getInstance().applicationContext,
                R.string.no_ad_to_show
            ).show()
        }) {
            fullScreenLoader.hide()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up boosts and new requests made elsewhere.
        loadTabs()
    }

    private fun loadTabs() {
        // Returns without changing anything if the fragment has no context.
        val dbWrapper = DbWrapper(context ?: return)
        val newTabs = dbWrapper.loadRequestedTabs()
        dbWrapper.closeDatabase()

        // Clearing first stops rows from being duplicated on repeated resumes.
        cellList.clear()
        rowHeaderList.clear()

        requestedTabs.clear()
        requestedTabs.addAll(newTabs)
        requestedTabs.forEach { tab ->
            rowHeaderList.add(RowHeader("", ""))
            cellList.add(
                arrayListOf(
                    Cell(tab.localId.toString(), tab.artist + " - " + tab.song),
                    Cell(tab.localId.toString(), tab.boost.toString()),
                    Cell(tab.localId.toString(), tab.id.toString())
                )
            )
        }

        // With no requests, the placeholder text replaces the table and the adapter is left
        // untouched.
        if (cellList.isEmpty()) {
            binding.requestedTabsTable.visibility = View.GONE
            binding.noRequestedTabsTextView.visibility = View.VISIBLE
        } else {
            binding.requestedTabsTable.visibility = View.VISIBLE
            binding.noRequestedTabsTextView.visibility = View.GONE
            updateTable()
        }
    }

    private fun updateTable() {
        // The cell adapter's item count is the number of rows now shown. At 0, setAllItems also
        // installs the column headers. Otherwise every row is removed and the new rows are
        // inserted, leaving the columns as they are; for example, 3 rows shown and 4 loaded means
        // rows 0 to 2 are removed and 4 are added.
        val rowCount = adapter.cellRecyclerViewAdapter.itemCount
        if (rowCount == 0) {
            adapter.setAllItems(columnHeaderList, rowHeaderList, cellList)
        } else {
            adapter.removeRowRange(0, rowCount)
            adapter.addRowRange(0, rowHeaderList, cellList)
        }
    }

    /**
     * Base model for cells and headers. The filter keyword is copied from the content, so
     * filtering matches the displayed text.
     */
    open class Cell(id: String, data: String) : ISortableModel, IFilterableModel {
        private var mId: String = id
        private var mData: String = data
        private var mFilterKeyword: String

        init {
            mFilterKeyword = mData
        }

        override fun getContent(): String {
            return mData
        }

        override fun getId(): String {
            return mId
        }

        override fun getFilterableKeyword(): String {
            return mFilterKeyword
        }
    }

    /**
     * Separate subclasses give the adapter distinct generic types for row headers, column headers
     * and cells.
     */
    class RowHeader(id: String, data: String) : Cell(id, data)

    class ColumnHeader(id: String, data: String) : Cell(id, data)

    /**
     * Uses plain text views for cells and column headers, and the operation layout with a boost
     * button for row headers.
     */
    class RequestedTabsAdapter(val onBoostClicked: (Int) -> Unit) :
        AbstractTableAdapter<ColumnHeader, RowHeader, Cell>() {

        override fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false)
            return TextViewHolder(view)
        }

        override fun onBindCellViewHolder(
            holder: AbstractViewHolder,
            cellItemModel: Cell?,
            columnPosition: Int,
            rowPosition: Int
        ) {
            // A null model leaves the holder as it is.
            cellItemModel ?: return
            if (holder is TextViewHolder) {
                // 与rowHeader的高度保持一致
                val rowHeaderView =
                    tableView.rowHeaderLayoutManager.findViewByPosition(rowPosition)
                holder.textView.text = cellItemModel.content
                rowHeaderView?.let {
                    holder.itemView.layoutParams.height = rowHeaderView.height
                }
            }
        }

        override fun onCreateColumnHeaderViewHolder(
            parent: ViewGroup, viewType: Int
        ): AbstractViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false)
            return TextViewHolder(view)
        }

        override fun onBindColumnHeaderViewHolder(
            holder: AbstractViewHolder,
            columnHeaderItemModel: ColumnHeader?,
            columnPosition: Int
        ) {
            columnHeaderItemModel ?: return
            if (holder is TextViewHolder) {
                holder.textView.text = columnHeaderItemModel.content
            }
        }

        override fun onCreateRowHeaderViewHolder(
            parent: ViewGroup, viewType: Int
        ): AbstractViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_requested_tab_operation, parent, false)
            println("create, width: ${view.width}, measuredWidth: ${view.measuredWidth}")
            return SpeedUpViewHolder(view)
        }

        /**
         * The listener is set again on every bind, so a recycled holder always reports its current
         * row position.
         */
        override fun onBindRowHeaderViewHolder(
            holder: AbstractViewHolder,
            rowHeaderItemModel: RowHeader?,
            rowPosition: Int
        ) {
            rowHeaderItemModel ?: return
            if (holder is SpeedUpViewHolder) {
                holder.button.setOnClickListener {
                    onBoostClicked(rowPosition)
                }
            }
        }

        /**
         * The corner sits above the row headers and labels the button column.
         */
        override fun onCreateCornerView(parent: ViewGroup): View {
            val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false)
            view.findViewById<TextView>(android.R.id.text1).text = "操作"
            return view
        }

        /**
         * A single view type is used for cells, column headers and row headers.
         */
        override fun getCellItemViewType(position: Int) = 0

        override fun getColumnHeaderItemViewType(position: Int) = 0

        override fun getRowHeaderItemViewType(position: Int) = 0

        class TextViewHolder(itemView: View) : AbstractViewHolder(itemView) {
            val textView: TextView = itemView.findViewById<TextView>(android.R.id.text1)
        }

        class SpeedUpViewHolder(itemView: View) : AbstractViewHolder(itemView) {
            /**
             * Looked up by R.id.boostButton in item_requested_tab_operation, the layout this
             * holder is built from.
             */
            val button = itemView.findViewById<MaterialButton>(R.id.boostButton)
        }
    }

}
