/*
 * Provides a chord finder screen where the user picks a tonic, chord type, alteration and bass
 * from four horizontal selector lists, then sees matching fingerings in a grid and can tap one to
 * hear it. A tap in any selector list goes through propSelectionListener to chordPropSelected,
 * which updates the adapters, applies the enable rules in updateControlState and re-queries
 * TGChordCreatorUtil. Results come back through notifyChords and are posted to the UI thread to
 * fill the grid. A TuxGuitar MidiPlayer keyed by this fragment's TGContext is built in onCreate
 * and plays previews on a guitar channel or an added ukulele channel. The "selected_inst"
 * preference decides the tuning and the channel, and onDestroy disconnects the player's plugins.
 */
package com.syvidex.guitartabsearch.view.fragment.chord

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.databinding.FragmentChordBinding
import com.syvidex.guitartabsearch.util.chord.TGChordCreatorListener
import com.syvidex.guitartabsearch.util.chord.TGChordCreatorUtil
import com.syvidex.guitartabsearch.util.chord.TGChordDatabase
import com.syvidex.guitartabsearch.util.chord.TGMusicKeyUtils
import com.syvidex.guitartabsearch.view.base.BaseFragment
import com.syvidex.guitartabsearch.view.view.TGChordView
import org.herac.tuxguitar.android.midi.port.gervill.MidiOutputPortProviderPlugin
import org.herac.tuxguitar.android.transport.TGTransportAdapter
import org.herac.tuxguitar.player.base.MidiPlayer
import org.herac.tuxguitar.song.models.TGChord
import org.herac.tuxguitar.song.models.TGVelocities
import org.herac.tuxguitar.util.TGContext
import org.herac.tuxguitar.util.plugin.TGPluginManager
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig
import kotlin.math.min

class ChordFragment : BaseFragment(), TGChordCreatorListener {
    companion object {
        /**
         * Open-string MIDI note numbers, listed from the lowest string up. previewChord reads them
         * reversed, so chord string index 0 meets the last entry.
         */
        val GuitarStandardTuning: IntArray = intArrayOf(40, 45, 50, 55, 59, 64)
        val UkuleleStandardTuning = intArrayOf(67, 60, 64, 69)
    }

    private var _binding: FragmentChordBinding? = null
    /**
     * Valid only after onCreateView has inflated the layout; any earlier access throws.
     */
    private val binding get() = _binding!!

    /**
     * Index 0 holds the sharp spellings and index 1 the flat spellings, as updateTonicNames
     * selects them.
     */
    private val KEY_NAMES = arrayOf(TGMusicKeyUtils.getSharpKeyNames("chord"), TGMusicKeyUtils.getFlatKeyNames("chord"))

    private val propSelectionListener = object : ChordPropSelectedListener {
        override fun propSelected(type: PropType, position: Int) {
            chordPropSelected(type, position)
        }
    }
    /**
     * Toggling the add switch re-queries the chords; setAddSwitchEnabled detaches this listener
     * while it changes the switch from code.
     */
    private val switchAddListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) = refreshChordsList()
    }

    private val chordViewClickedListener = object : ChordViewClickedListener {
        override fun chordClicked(chord: TGChord) {
            // Each tap starts its own thread, so MIDI channel setup and playBeat run off the UI
            // thread.
            Thread { previewChord(chord) }.start()
        }
    }

    private val chordViewAdapter = ChordViewAdapter(chordViewClickedListener)

    private val tonicsAdapter = ChordPropAdapter(PropType.TONIC, propSelectionListener)
    private val chordsAdapter = ChordPropAdapter(PropType.CHORD, propSelectionListener)
    private val alterationAdapter = ChordPropAdapter(PropType.ALTERATION, propSelectionListener)
    private val bassAdapter = ChordPropAdapter(PropType.BASS, propSelectionListener)

    /**
     * tuning and usingUkuleleChannel must agree; onInstChanged sets both, while at startup
     * getTuningFromSettings and initPlayer each read the same preference.
     */
    private var tuning = GuitarStandardTuning
    private var usingUkuleleChannel = false

    /**
     * One TGContext per fragment instance; the transport, plugin manager and MidiPlayer singletons
     * are all looked up by it, so they are not shared with other instances.
     */
    private val tgContext = TGContext()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(true)

        // The tuning is read before the first refreshChordsList, which initViews triggers from
        // onViewCreated.
        getTuningFromSettings()
        _binding = FragmentChordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before the views exist, so the player is ready before any chord can be
        // tapped.
        initPlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupToolbarListener()
    }

    private fun showIntro() {
        val sequence = MaterialShowcaseSequence(activity, "CHORD_QUERY")
        // The sequence is keyed by "CHORD_QUERY", so once it has fired it is never shown again.
        if (sequence.hasFired()) return
        val context = context ?: return
        val config = ShowcaseConfig().apply {
            delay = 200
            dismissTextColor = ContextCompat.getColor(context, R.color.flatCoral)
            contentTextColor = ContextCompat.getColor(context, android.R.color.black)
            maskColor = ContextCompat.getColor(context, R.color.intro_background)
        }
        sequence.setConfig(config)
        // Each toolbar ActionMenuView that has items adds a tip on its first item, the instrument
        // menu action inflated in onCreateOptionsMenu.
        for (i in 0 until binding.toolbar.childCount) {
            val child = binding.toolbar.getChildAt(i)
            if (child is ActionMenuView && child.childCount > 0) {
                val actionView = child.getChildAt(0)
                sequence.addSequenceItem(actionView, getString(R.string.chord_switch_inst_tip), getString(R.string.got_it))
            }
        }
        sequence.addSequenceItem(binding.controls, getString(R.string.chord_panel_tip), getString(R.string.got_it))

        // The delay lets the grid lay out the chords just set in notifyChords; if position 0 still
        // has no holder, the sequence starts without the preview tip.
        binding.chordsGrid.postDelayed({
            val firstHolder = binding.chordsGrid.findViewHolderForAdapterPosition(0)
            if (firstHolder != null) {
                sequence.addSequenceItem(firstHolder.itemView, getString(R.string.chord_preview_tip), getString(R.string.got_it))
            }
            sequence.start()
        }, 50)
    }

    override fun onDestroy() {
        // Releases the plugins connected in initPlayer.
        TGPluginManager.getInstance(tgContext).disconnectAll()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.chord_diagram, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun setupToolbarListener() =
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_change_inst -> showInstrumentSelection()
            }
            // Every menu click is reported as handled, including ids other than the instrument
            // item.
            true
        }

    private fun getTuningFromSettings() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val inst = prefs.getString("selected_inst", "guitar")
        // A missing preference defaults to "guitar", and any value other than "ukulele" gives
        // guitar tuning.
        tuning = if (inst == "ukulele") UkuleleStandardTuning else GuitarStandardTuning
    }

    private fun showInstrumentSelection() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Dialog index 0 is guitar and every other index is ukulele, matching the order of
        // R.array.supported_inst_list.
        val selectedIndex = when (prefs.getString("selected_inst", "guitar")) {
            "ukulele" -> 1
            else -> 0
        }
        val context = context ?: return
        MaterialAlertDialogBuilder(context)
            .setTitle(R.string.change_inst)
            .setPositiveButton(R.string.confirm) { _, _ -> }
            .setSingleChoiceItems(R.array.supported_inst_list, selectedIndex) { _, which ->
                when (which) {
                    0 -> prefs.edit().putString("selected_inst", "guitar").apply()
                    else -> prefs.edit().putString("selected_inst", "ukulele").apply()
                }
                // Called after the preference write, so later reads of "selected_inst" match the
                // new tuning.
                onInstChanged(which != 0)
            }
            .show()
    }

    private fun onInstChanged(isUkulele: Boolean) {
        tuning = if (isUkulele) UkuleleStandardTuning else GuitarStandardTuning
        usingUkuleleChannel = isUkulele
        refreshChordsList()
    }

    private fun initPlayer() {
        // Order matters: the transport is initialised and the MIDI output plugin registered and
        // connected before the transport loads its settings.
        TGTransportAdapter.getInstance(tgContext).initialize()
        val pluginManager = TGPluginManager.getInstance(tgContext)
        pluginManager.getPlugins().add(MidiOutputPortProviderPlugin())
        pluginManager.connectEnabled()
        TGTransportAdapter.getInstance(tgContext).loadSettings()

        // Sets only the channel flag; tuning is read separately in onCreateView from the same
        // preference.
        usingUkuleleChannel = PreferenceManager.getDefaultSharedPreferences(context).getString("selected_inst", "guitar") == "ukulele"

        val midiPlayer = MidiPlayer.getInstance(tgContext)

        // Use bank 0 on channel 0
        val guitarChannel = midiPlayer.song.getChannel(0)
        guitarChannel.bank = 0

        // Create ukulele channel
        val ukuleleChannel = midiPlayer.songManager.factory.newChannel()
        ukuleleChannel.channelId = -1
        ukuleleChannel.name = "uku"
        ukuleleChannel.bank = 1
        ukuleleChannel.program = 24
        // previewChord later fetches this channel with getChannel(1), so it is expected to be the
        // song's second channel.
        midiPlayer.songManager.addChannel(midiPlayer.song, ukuleleChannel)

        // Pushes the bank and program changes of both channels to the player.
        midiPlayer.updateChannels()
    }

    /**
     * Position 0 means no alteration; positions 1 to 3 are 9, 11 and 13, and updateControlState
     * enables the add switch only for a position above 0.
     */
    private fun getAlterationNames() = arrayOf(getString(R.string.none), "9", "11", "13")
    private fun getPlusMinus(text: String) = arrayOf(" ", "$text+", "$text-")

    enum class PropType {
        TONIC,
        CHORD,
        ALTERATION,
        BASS
    }

    interface ChordPropSelectedListener {
        fun propSelected(type: PropType, position: Int)
    }
    /**
     * Picking a tonic also moves the bass to the same position, so the bass follows the root until
     * the user picks a bass separately. updateControlState runs before the query so that an
     * alteration reset by a disabled list is already 0 when the chords are fetched.
     */
    fun chordPropSelected(type: PropType, position: Int) {
        when (type) {
            PropType.TONIC -> {
                tonicsAdapter.selectedValue = position
                tonicsAdapter.notifyDataSetChanged()
                bassAdapter.selectedValue = position
                bassAdapter.notifyDataSetChanged()
            }

            PropType.CHORD -> {
                chordsAdapter.selectedValue = position
                chordsAdapter.notifyDataSetChanged()
            }

            PropType.ALTERATION -> {
                alterationAdapter.selectedValue = position
                alterationAdapter.notifyDataSetChanged()
            }

            PropType.BASS -> {
                bassAdapter.selectedValue = position
                bassAdapter.notifyDataSetChanged()
            }
            else -> {}
        }
        updateControlState()
        refreshChordsList()
    }

    private fun refreshChordsList() {
        // Nothing is returned here; matching chords are delivered to this fragment's notifyChords,
        // which allows for calls from another thread by posting to the UI thread.
        TGChordCreatorUtil.getChords(
            this, tuning, chordsAdapter.selectedValue,
            alterationAdapter.selectedValue, 0,
            binding.switchAdd.isChecked, 0, 0, 0,
            bassAdapter.selectedValue, tonicsAdapter.selectedValue, true
        )
    }

    private fun updateTonicNames(sharp: Boolean) {
        // Tonic and bass get the same names in the same order, so a position copied from tonic to
        // bass names the same note.
        val names = KEY_NAMES[if (sharp) 0 else 1]
        // The adapters are not notified here; initViews calls this before they are attached to
        // their lists.
        tonicsAdapter.props.clear()
        bassAdapter.props.clear()
        for (name in names) {
            tonicsAdapter.props.add(name)
            bassAdapter.props.add(name)
        }
    }

    private fun initViews() {
        setupToolbar(binding.toolbar)
        context?.let { binding.toolbar.setTitleTextColor(ContextCompat.getColor(it, android.R.color.black)) }

        updateTonicNames(true)

        // A chord's list position equals its TGChordDatabase index, which updateControlState
        // relies on to look up the selected name.
        for (i in 0 until TGChordDatabase.length()) {
            chordsAdapter.props.add(TGChordDatabase.get(i).name)
        }

        for (prop in getAlterationNames()) {
            alterationAdapter.props.add(prop)
        }

        var linearLayoutManager: LinearLayoutManager

        // Tonic list setup
        linearLayoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.listTonic.layoutManager = linearLayoutManager
        binding.listTonic.adapter = tonicsAdapter

        // Chord list setup
        linearLayoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.listChords.layoutManager = linearLayoutManager
        binding.listChords.adapter = chordsAdapter

        // Alteration list setup
        linearLayoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.listAdds.layoutManager = linearLayoutManager
        binding.listAdds.adapter = alterationAdapter

        // Bass list setup
        linearLayoutManager = LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        binding.listBass.layoutManager = linearLayoutManager
        binding.listBass.adapter = bassAdapter

        context!!.let { context ->
            val itemSize = ColumnQty(context, R.layout.item_chord_view)
            // The column count comes from the measured width of one chord item against the screen
            // width; see ColumnQty.
            val mNoOfColumns: Int = itemSize.calculateNoOfColumns()
            binding.chordsGrid.layoutManager = GridLayoutManager(context, mNoOfColumns)
            binding.chordsGrid.adapter = chordViewAdapter
            binding.chordsGrid.addItemDecoration(GridSpacing(itemSize.calculateSpacing()))
        }

        binding.switchAdd.setOnCheckedChangeListener(switchAddListener)
        updateControlState()
        refreshChordsList()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        context!!.let { context ->
            val itemSize = ColumnQty(context, R.layout.item_chord_view)
            val mNoOfColumns: Int = itemSize.calculateNoOfColumns()
            binding.chordsGrid.layoutManager = GridLayoutManager(context, mNoOfColumns)
            // Drops the single GridSpacing added in initViews before adding the new one, so
            // spacing does not stack on each configuration change.
            binding.chordsGrid.removeItemDecorationAt(0)
            binding.chordsGrid.addItemDecoration(GridSpacing(itemSize.calculateSpacing()))
        }
    }

    private fun updateControlState() {
        // For aug, dim, dim7 and 5 the alteration list is disabled, and its setter resets the
        // selection to 0, and the add switch is turned off. For other chords, such as "m" with
        // alteration "9", the switch is enabled; with "none" it is unchecked and disabled.
        when (TGChordDatabase.get(chordsAdapter.selectedValue).name) {
            "aug", "dim", "dim7", "5" -> {
                alterationAdapter.isEnabled = false
                setAddSwitchEnabled(false)
            }
            else -> {
                alterationAdapter.isEnabled = true
            }
        }
        if (alterationAdapter.isEnabled) setAddSwitchEnabled(alterationAdapter.selectedValue > 0)
    }

    private fun setAddSwitchEnabled(isEnabled: Boolean) {
        // Detaching the listener keeps the isChecked change below from calling refreshChordsList
        // on top of the caller's own refresh.
        binding.switchAdd.setOnCheckedChangeListener(null)
        if (isEnabled) {
            binding.switchAdd.isEnabled = true
            binding.tvAdd.alpha = 1.0f
        } else {
            binding.switchAdd.isChecked = false
            binding.switchAdd.isEnabled = false
            binding.tvAdd.alpha = 0.4f
        }
        binding.switchAdd.setOnCheckedChangeListener(switchAddListener)
    }

    override fun notifyChords(process: TGChordCreatorUtil?, chords: List<TGChord>?) {
        // Null input is ignored, as are results from a process that is no longer valid or arriving
        // when the fragment is not in a usable state.
        process ?: return
        chords ?: return
        if (process.isValidProcess && isSafe) {
            activity?.runOnUiThread {
                // The grid's contents are replaced, not appended to, and the view scrolls back to
                // the first chord.
                chordViewAdapter.chords.clear()
                chordViewAdapter.chords.addAll(chords)
                chordViewAdapter.notifyDataSetChanged()
                binding.chordsGrid.smoothScrollToPosition(0)
                // The title and intro are updated only when there is a first chord to name and to
                // point the preview tip at.
                if (chords.size > 0) {
                    chords[0].name?.let {
                        if (it.isNotEmpty()) {
                            activity?.title = it
                        }
                    }
                    showIntro()
                }
            }
        }
    }

    interface ChordViewClickedListener {
        fun chordClicked(chord: TGChord)
    }

    private fun previewChord(chord: TGChord) {
        // Copies the field once, because this runs on a worker thread while onInstChanged may swap
        // the tuning.
        val tuning = tuning
        val chordLength = min(7, chord.countStrings())
        var qty = 0
        // A fret value of -1 marks a string that is not played, so it gets no note slot.
        for (i in 0 until chordLength) if (chord.getFretValue(i) != -1) qty++
        val notes = Array(qty) { IntArray(2) }
        var pos = 0
        // Strings are walked from the highest index down. Each note is [pitch, velocity], with
        // pitch = fret + reversed tuning[i]. For example, on guitar string 0 at fret 3 gives 64 +
        // 3 = 67, and string 5 open gives 40.
        for (j in 0 until chordLength) {
            val i = chordLength - j - 1
            val fret = chord.getFretValue(i)
            if (fret != -1) {
                notes[pos][0] = fret + tuning.reversedArray()[i]
                notes[pos][1] = TGVelocities.DEFAULT
                pos++
            }
        }
        val midiPlayer = MidiPlayer.getInstance(tgContext)
        // Index 1 is the ukulele channel added in initPlayer and index 0 the guitar channel; bank
        // and program are set again before every preview.
        val channel = midiPlayer.song.getChannel(if (usingUkuleleChannel) 1 else 0)
        channel.bank = if (usingUkuleleChannel) 1 else 0
        channel.program = if (usingUkuleleChannel) 24 else 25
        midiPlayer.playBeat(
            channel.channelId,
            channel.bank.toInt(),
            channel.program.toInt(),
            channel.volume.toInt(),
            channel.balance.toInt(),
            channel.chorus.toInt(),
            channel.reverb.toInt(),
            channel.phaser.toInt(),
            channel.tremolo.toInt(),
            notes,
            3000L,
            45
        )
    }

    /**
     * Measures one inflated item layout with unspecified size specs to get its natural width, then
     * fits that width to the screen.
     */
    inner class ColumnQty(context: Context, layoutId: Int) {
        private var remaining = 0
        private val width: Int
        private val height: Int
        private val displayMetrics: DisplayMetrics

        init {
            val view = View.inflate(context, layoutId, null)
            view.measure(0, 0)
            width = view.measuredWidth
            height = view.measuredHeight
            displayMetrics = context.resources.displayMetrics
        }

        /**
         * Example: a 1080 px screen with a 350 px item gives 3 columns and 30 px left over, which
         * is 5 px per side. That is under 15, so it drops to 2 columns with 380 px left. The
         * leftover is stored in remaining for calculateSpacing.
         */
        fun calculateNoOfColumns(): Int {
            var noOfColumns = displayMetrics.widthPixels / width
            remaining = displayMetrics.widthPixels - noOfColumns * width
            if (noOfColumns > 1 && remaining / (noOfColumns * 2) < 15) {
                remaining = displayMetrics.widthPixels - --noOfColumns * width
            }
            return noOfColumns
        }

        fun calculateSpacing(): Int {
            // Recomputes the column count so that remaining is current, then splits it over both
            // sides of each column: 380 / (2 × 2) = 95 px.
            val noOfColumns = calculateNoOfColumns()
            return remaining / (noOfColumns * 2)
        }
    }

    /**
     * notifyChords fills the chords list; each bind attaches a click listener that captures the
     * chord at that position.
     */
    class ChordViewAdapter(private val chordClickListener: ChordViewClickedListener) : RecyclerView.Adapter<ChordViewAdapter.ChordHolder>() {
        var chords: ArrayList<TGChord> = ArrayList()

        override fun getItemCount() = chords.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChordHolder {
            return ChordHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chord_view, parent, false))
        }

        override fun onBindViewHolder(holder: ChordHolder, position: Int) {
            val chord = chords[position]
            holder.chordView.chord = chord
            holder.itemView.setOnClickListener { chordClickListener.chordClicked(chord) }
        }

        class ChordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var chordView: TGChordView = itemView.findViewById(R.id.chordView)
        }
    }

    class GridSpacing(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only horizontal space is added, the same on both sides of every item; top and bottom
            // are left at zero.
            outRect.left = space
            outRect.right = space
        }
    }

    class ChordPropAdapter(private val propType: PropType, private val selectionListener: ChordPropSelectedListener) : RecyclerView.Adapter<ChordPropAdapter.ChordPropHolder>() {
        /**
         * Position in props of the highlighted item; 0 is also the reset value used when the list
         * is disabled.
         */
        var selectedValue = 0
        val props: ArrayList<String> = ArrayList()
        var isEnabled = true
            set(value) {
                field = value
                if (!value) selectedValue = 0
                notifyDataSetChanged()
            }

        override fun getItemCount() = props.size

        override fun onBindViewHolder(holder: ChordPropHolder, position: Int) {
            val prop = props[position]
            holder.text.text = prop
            holder.text.isSelected = position == selectedValue
            // Clicks are ignored while disabled, so a disabled list never reaches
            // chordPropSelected.
            holder.itemView.setOnClickListener { if (isEnabled) selectionListener.propSelected(propType, position) }
            holder.itemView.alpha = if (isEnabled) 1.0f else 0.4f
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChordPropHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chord_prop, parent, false)
            return ChordPropHolder(view)
        }

        class ChordPropHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The item_chord_prop layout's root must be a TextView, or this cast throws.
             */
            var text: TextView = itemView as TextView
        }
    }
}
