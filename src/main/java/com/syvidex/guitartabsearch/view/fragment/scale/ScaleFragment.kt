/*
 * Lets the user pick a scale and a tonic note from list dialogs and draws the result on a
 * FretboardView. The choice is kept in two fields, starting with the first scale and tonic 0. Each
 * pick updates one field and then redraws through showScale.
 */
package com.syvidex.guitartabsearch.view.fragment.scale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.Scale
import com.syvidex.guitartabsearch.databinding.FragmentScaleBinding
import com.syvidex.guitartabsearch.view.base.BaseFragment
import com.syvidex.guitartabsearch.view.view.FretboardView

/** Scale lookup: pick a scale and a tonic, the fretboard shows its notes. */
class ScaleFragment : BaseFragment() {
    private var _binding: FragmentScaleBinding? = null
    private val binding get() = _binding!!

    /**
     * Kept on the fragment rather than the view, so the choice survives the view being rebuilt and
     * showScale reapplies it.
     */
    private var scale = Scale.scales[0]
    /**
     * Index into FretboardView.NOTE_NAMES, so 0 is C.
     */
    private var tonic = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentScaleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(binding.toolbar)
        binding.btnScale.setOnClickListener {
            choose(R.string.scale, Scale.scales.map { it.name }.toTypedArray()) { scale = Scale.scales[it] }
        }
        binding.btnScaleTonic.setOnClickListener {
            choose(R.string.scale_tonic, FretboardView.NOTE_NAMES) { tonic = it }
        }
        showScale()
    }

    /**
     * The dialog's item index is passed to chosen unchanged, so names must be listed in the same
     * order as Scale.scales or NOTE_NAMES.
     */
    private fun choose(title: Int, names: Array<String>, chosen: (Int) -> Unit) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setItems(names) { _, which ->
                chosen(which)
                // Redraws after every pick, so both button labels and the fretboard follow the new
                // choice.
                showScale()
            }
            .show()
    }

    private fun showScale() {
        binding.btnScale.text = scale.name
        binding.btnScaleTonic.text = FretboardView.NOTE_NAMES[tonic]
        binding.scaleView.setScale(scale, tonic)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
