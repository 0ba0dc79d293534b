/*
 * Shows a bottom sheet that lets the user change the shared MIDI player's playback speed as a
 * percent. The slider and label are first set from the player's current percent. Each slider move
 * then writes the new percent straight into the player mode. Releasing the slider or pressing
 * reset restarts a running player so the change is heard.
 */
package com.syvidex.guitartabsearch.view.fragment.tabplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.databinding.FragmentSpeedControlBinding
import com.syvidex.guitartabsearch.view.activity.TabPlayerActivity

import org.herac.tuxguitar.android.application.TGApplicationUtil
import org.herac.tuxguitar.android.view.tablature.TGSongView
import org.herac.tuxguitar.editor.action.TGActionProcessor
import org.herac.tuxguitar.player.base.MidiPlayer
import org.herac.tuxguitar.player.base.MidiPlayerMode

class SpeedControlFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(tgSongView: TGSongView): SpeedControlFragment {
            return SpeedControlFragment().apply {
                this.tgSongView = tgSongView
            }
        }
    }

    /**
     * Holds the view binding created in onCreateView; the non-null accessor below throws if it is
     * read before then.
     */
    private var _binding: FragmentSpeedControlBinding? = null
    private val binding: FragmentSpeedControlBinding get() = _binding!!

    var tgSongView: TGSongView? = null
    /**
     * Falls back to the host activity's song view when none was passed to newInstance, and caches
     * it; the cast throws if the host is not a TabPlayerActivity.
     */
    val songView: TGSongView
        get() {
            if (tgSongView == null)
                tgSongView = (activity as TabPlayerActivity).binding.tgSongView
            return tgSongView!!
        }

    // Slider progress is the speed percent offset by this minimum
    val SPEED_MIN = 20

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSpeedControlBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity ?: return
        val player = MidiPlayer.getInstance(TGApplicationUtil.findContext(activity))
        // This runs before the listener below is attached, so setting the slider here does not
        // write back into the player; a percent of 100 gives progress 80.
        binding.speedSlider.progress = player.mode.simplePercent - SPEED_MIN

        binding.tvSpeed.text = String.format(getString(R.string.play_speed), player.mode.simplePercent)

        binding.speedSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // This also fires for progress set in code, such as by the reset button, so the
                // player percent and the label always follow the slider.
                player.mode.simplePercent = SPEED_MIN + progress
                binding.tvSpeed.text = String.format(getString(R.string.play_speed), SPEED_MIN + progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                resumePlayIfNeeded(player)
            }
        })

        binding.btnResetSpeed.setOnClickListener {
            binding.speedSlider.progress = MidiPlayerMode.DEFAULT_TEMPO_PERCENT - SPEED_MIN
            player.mode.simplePercent = MidiPlayerMode.DEFAULT_TEMPO_PERCENT
            resumePlayIfNeeded(player)
        }
    }

    // Restarts playback so a running player picks up the new speed
    fun resumePlayIfNeeded(player: MidiPlayer) {
        player.mode.reset()
        // Only a running player is stopped and started again through the play action; a stopped
        // player keeps the new percent for its next start.
        if (player.isRunning) {
            player.stop()
            TGActionProcessor(
                TGApplicationUtil.findContext(activity),
                "action.transport.play"
            ).process()
        }
    }
}
