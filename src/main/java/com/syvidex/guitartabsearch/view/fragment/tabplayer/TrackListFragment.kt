/*
 * Shows a bottom sheet listing each track of the song in the song view. Each row shows the track's
 * name, its instrument, a volume slider, a selection marker, and mute and solo buttons. Rows read
 * the song through the song view's controller every time they bind. User changes go out as named
 * editor actions that carry the channel or track as attributes. After a mute, solo or track
 * selection the whole list is bound again, so the buttons and marker show the new state.
 */
package com.syvidex.guitartabsearch.view.fragment.tabplayer

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.danielstone.materialaboutlibrary.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvidex.guitartabsearch.databinding.FragmentTrackListBinding
import com.syvidex.guitartabsearch.view.activity.TabPlayerActivity

import org.herac.tuxguitar.android.action.TGActionProcessorListener
import org.herac.tuxguitar.android.application.TGApplicationUtil
import org.herac.tuxguitar.android.view.tablature.TGSongView
import org.herac.tuxguitar.document.TGDocumentContextAttributes
import org.herac.tuxguitar.song.models.TGChannel
import org.herac.tuxguitar.song.models.TGTrack

class TrackListFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(tgSongView: TGSongView): TrackListFragment {
            return TrackListFragment().apply {
                this.tgSongView = tgSongView
            }
        }
    }

    private var _binding: FragmentTrackListBinding? = null
    private val binding: FragmentTrackListBinding get() = _binding!!

    var tgSongView: TGSongView? = null
    /**
     * Falls back to the host activity's song view when none was passed in; the adapter reads the
     * song through this getter on every bind and count.
     */
    val songView: TGSongView
        get() {
            if (tgSongView == null)
                tgSongView = (activity as TabPlayerActivity).binding.tgSongView
            return tgSongView!!
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTrackListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
    }

    override fun onStart() {
        super.onStart()

        val activity = activity ?: return
        val parentView = view ?: return

        // Open the bottom sheet at half the screen height
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val heightPixels = displayMetrics.heightPixels

        // The sheet container is found through the fragment view's parent, so this needs the view
        // already placed inside the dialog, which is why it runs in onStart.
        val bottomSheet =
            (parentView.parent as View).findViewById<View>(R.id.design_bottom_sheet)
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // The peek height and the fragment view's height are both set to half the display height,
        // for example 960 px on a 1920 px display.
        behavior.peekHeight = heightPixels / 2
        parentView.layoutParams.height = heightPixels / 2
    }

    interface TrackItemListener {
        fun onVolumeChanged(channel: TGChannel, volume: Int)
        fun onMuteSelected(track: TGTrack)
        fun onSoloSelected(track: TGTrack)
    }

    /**
     * This is declared before adapter so that it is already set when the adapter is built, since
     * Kotlin runs property initializers in order.
     */
    var trackItemListener: TrackItemListener = object : TrackItemListener {
        override fun onVolumeChanged(channel: TGChannel, volume: Int) {
            println("volume: $volume")

            // Each slider step sends its own channel update, because rows call this from
            // onProgressChanged.
            TGActionProcessorListener(
                TGApplicationUtil.findContext(tgSongView),
                "action.channel.update"
            ).apply {
                setAttribute(TGDocumentContextAttributes.ATTRIBUTE_CHANNEL, channel)
                setAttribute("volume", volume.toShort())
            }.process()
        }

        override fun onMuteSelected(track: TGTrack) {
            TGActionProcessorListener(
                TGApplicationUtil.findContext(tgSongView),
                "action.track.change-mute"
            ).apply {
                setAttribute(TGDocumentContextAttributes.ATTRIBUTE_TRACK, track)
            }.process()
            // Binds every row again so the mute and solo buttons read their state from the tracks
            // once more.
            adapter.notifyDataSetChanged()
        }

        override fun onSoloSelected(track: TGTrack) {
            TGActionProcessorListener(
                TGApplicationUtil.findContext(tgSongView),
                "action.track.change-solo"
            ).apply {
                setAttribute(TGDocumentContextAttributes.ATTRIBUTE_TRACK, track)
            }.process()
            adapter.notifyDataSetChanged()
        }
    }

    private val adapter = TrackAdapter(trackItemListener)

    inner class TrackAdapter(trackItemListener: TrackItemListener) :
        RecyclerView.Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The adapter position is used directly as the track index, matching getItemCount,
            // which counts the song's tracks.
            val track = songView.controller.song.getTrack(position)

            var channel: TGChannel? = null
            var percussion = false
            var program: Short = 0
            var volume: Short = 0

            // Scans every channel for the track's channel id, and the last match wins. If nothing
            // matches, channel stays null and volume and program stay 0, so the slider shows 0 and
            // moving it sends nothing.
            val channels = songView.controller.song.channels
            while (channels.hasNext()) {
                val ch = channels.next()
                if (ch.channelId == track.channelId) {
                    channel = ch
                    percussion = ch.isPercussionChannel
                    program = ch.program
                    volume = ch.volume
                }
            }

            holder.tvTrackName.text = track.name
            val context = this@TrackListFragment.context ?: return
            // Other channels are named from the instrument array, indexed by program; for example,
            // program 25 picks the 26th entry. Percussion channels always show the drum set label.
            if (!percussion) {
                if (program in 0..128) {
                    holder.tvInstName.text =
                        context.resources.getStringArray(com.syvidex.guitartabsearch.R.array.gm1_inst)[program.toInt()]
                }
            } else {
                holder.tvInstName.text =
                    context.resources.getString(com.syvidex.guitartabsearch.R.string.drum_set)
            }

            // Removes the old listener before setting progress. A recycled holder still carries
            // the previous row's listener, which would otherwise send this volume to that row's
            // channel.
            holder.volumeSlider.setOnSeekBarChangeListener(null)
            holder.volumeSlider.progress = volume.toInt()
            holder.volumeSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    if (seekBar == null) return
                    val ch = channel ?: return
                    // This refers to the fragment's trackItemListener property, because the
                    // adapter's constructor parameter is not stored. Replacing that property
                    // changes what later slider and button events call.
                    trackItemListener.onVolumeChanged(ch, seekBar.progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })

            // Compares the controller's selected track with the track's number, not with the
            // adapter position.
            if (songView.controller.trackSelection == track.number)
                holder.trackSelectionIndicator.visibility = View.VISIBLE
            else
                holder.trackSelectionIndicator.visibility = View.INVISIBLE

            holder.btnMute.isSelected = track.isMute
            holder.btnSolo.isSelected = track.isSolo

            holder.itemView.setOnClickListener(createTrackSelectionListener(track))
            holder.btnMute.setOnClickListener {
                trackItemListener.onMuteSelected(track)
            }
            holder.btnSolo.setOnClickListener {
                trackItemListener.onSoloSelected(track)
            }
        }

        override fun getItemCount(): Int {
            return songView.controller.song.countTracks()
        }
    }

    /**
     * Builds a click listener that runs the go-to-track action for this track. When the action
     * finishes, the list is bound again so the selection marker moves.
     */
    fun createTrackSelectionListener(track: TGTrack): TGActionProcessorListener {
        val listener = TGActionProcessorListener(
            TGApplicationUtil.findContext(tgSongView),
            "action.track.goto"
        ).apply {
            setAttribute(TGDocumentContextAttributes.ATTRIBUTE_TRACK, track)
        }

        listener.setOnFinish {
            // Posted to the UI thread so the refresh runs on the main thread whichever thread
            // finishes the action; it is skipped if the fragment has no activity by then.
            activity?.runOnUiThread {
                adapter.notifyDataSetChanged()
            }
        }

        return listener
    }

    /**
     * Inflates one track row and looks up each child view once, so binding only sets values and
     * listeners.
     */
    inner class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        RecyclerView.ViewHolder(
            inflater.inflate(
                com.syvidex.guitartabsearch.R.layout.fragment_track_list_item,
                parent,
                false
            )
        ) {
        internal val tvTrackName =
            itemView.findViewById<TextView>(com.syvidex.guitartabsearch.R.id.trackName)
        internal val tvInstName =
            itemView.findViewById<TextView>(com.syvidex.guitartabsearch.R.id.instName)
        internal val volumeSlider =
            itemView.findViewById<AppCompatSeekBar>(com.syvidex.guitartabsearch.R.id.volumeSlider)
        internal val trackSelectionIndicator =
            itemView.findViewById<View>(com.syvidex.guitartabsearch.R.id.trackSelectionIndicator)
        internal val btnMute =
            itemView.findViewById<AppCompatImageButton>(com.syvidex.guitartabsearch.R.id.btnMute)
        internal val btnSolo =
            itemView.findViewById<AppCompatImageButton>(com.syvidex.guitartabsearch.R.id.btnSolo)
    }
}
