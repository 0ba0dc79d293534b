/*
 * Lets the user submit a tab request for a song and artist, then offers an ad that boosts that
 * request. A submit validates the inputs, shows a full-screen loader and calls the server. On
 * success the returned ID is stored in requestTabID and saved locally, and a dialog offers the ad;
 * the reward callback later uses that ID to boost the request locally and on the server. The
 * loader stays up until the failure handler, the dialog's cancel button or an ad callback hides
 * it. When the form sits inside a ViewPager, ending the ad flow can switch the pager to page 1.
 */
package com.syvidex.guitartabsearch.view.fragment.profile

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.syvidex.ad.RequestTabAd
import com.syvidex.guitartabsearch.GTSApplication
import com.syvidex.guitartabsearch.R
import com.syvidex.guitartabsearch.data.database.DbWrapper
import com.syvidex.guitartabsearch.databinding.FragmentRequestTabBinding
import com.syvidex.guitartabsearch.network.GtpsoClient
import com.syvidex.guitartabsearch.view.base.BaseFragment
import com.syvidex.guitartabsearch.view.view.FullScreenLoader
import es.dmoral.toasty.Toasty

class RequestTabFragment : BaseFragment() {
    companion object {
        const val ARG_ARTIST = "ARG_ARTIST"
        const val ARG_SONG = "ARG_SONG"

        @JvmStatic
        fun newInstance(artist: String, song: String) =
            RequestTabFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ARTIST, artist)
                    putString(ARG_SONG, song)
                }
            }
    }

    private var _binding: FragmentRequestTabBinding? = null
    private var requestTabID: Int? = null
    private var loader: FullScreenLoader? = null
    private var requestTabAd: RequestTabAd? = null
    /**
     * Non-null only when this fragment's view is placed directly inside a ViewPager; otherwise
     * every page switch below does nothing.
     */
    var containerViewPager: ViewPager? = null
    var showToolbar = true

    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        containerViewPager = container as? ViewPager
        _binding = FragmentRequestTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fillInBlanks()
        setupListener()

        // The toolbar shows only when the fragment stands alone and showToolbar is still true;
        // inside a parent fragment it is always hidden.
        if (showToolbar && parentFragment == null) setupToolbar(binding.toolbar) else binding.toolbar.visibility = View.GONE

        val activity = activity ?: return
        // onViewCreated can run again for the same instance when its view is recreated, so the
        // previous ad is released before a new one replaces it.
        requestTabAd?.destroy()
        requestTabAd = RequestTabAd(activity,
            adCloseCallback = {
                loader?.hide()
                // Switch to the "my requested tabs" page
                containerViewPager?.setCurrentItem(1, false)
            },
            rewardCallback = {
                loader?.hide()
                requestTabID?.let {
                    // Runs only when a request ID was parsed from the submit response. The local
                    // record is boosted and the database closed before the server boost, whose
                    // success and failure callbacks are empty.
                    context?.let { context ->
                        DbWrapper(context).run {
                            boostRequestedTab(it)
                            closeDatabase()
                        }
                    }
                    GtpsoClient.instance.boostRequest(it, {}, {})
                }
                Toasty.success(
                    GTSApplication.instance.applicationContext,
                    R.string.request_reward_ad_watched,
                    Toast.LENGTH_LONG,
                    false
                ).show()
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ad when the fragment itself is destroyed, not just its view.
        requestTabAd?.destroy()
    }


    private fun fillInBlanks() {
        val artist = arguments?.getString(ARG_ARTIST)
        val song = arguments?.getString(ARG_SONG)
        artist?.let { binding.inputArtistName.setText(it) }
        song?.let { binding.inputSongName.setText(it) }
    }


    /**
     * Sets the error text and moves focus to the field; the focusable flags are set first so
     * requestFocus can take effect.
     */
    @SuppressLint("RestrictedApi")
    private fun showInputError(textInputLayout: TextInputLayout, error: String) {
        textInputLayout.error = error
        textInputLayout.editText?.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
            it.requestFocus()
        }
    }


    private fun setupListener() {
        binding.btnSubmitRequest.setOnClickListener {
            val artist = binding.inputArtistName.text.toString()
            val song = binding.inputSongName.text.toString()
            val extraMsg = binding.inputExtraMsg.text.toString()

            // Song is checked before artist, so when both are empty only the song error appears
            // for this tap.
            when {
                song.isEmpty() -> showInputError(
                    binding.textLayoutSongName,
                    getString(R.string.song_name_required)
                )
                artist.isEmpty() -> showInputError(
                    binding.textLayoutArtist,
                    getString(R.string.artist_required)
                )
                else -> {
                    activity?.let {
                        // The loader is kept in a field so the failure handler, the dialog and the
                        // ad callbacks can hide it later; without an attached activity no loader
                        // is shown.
                        loader = FullScreenLoader.show(it)
                    }

                    GtpsoClient.instance.submitRequest(artist,
                        song,
                        extraMsg,
                        { returnedResult ->
                            binding.inputArtistName.setText("")
                            binding.inputSongName.setText("")
                            binding.inputExtraMsg.setText("")
                            // Clearing the fields fires the text watchers, which flag the emptied
                            // song and artist fields as missing. Their errors are cleared only
                            // after all three setText calls, so the reset form shows no errors.
                            binding.textLayoutArtist.error = null
                            binding.textLayoutSongName.error = null
                            // A response of "42" gives ID 42, while a non-numeric response such as
                            // "ok" yields null. A null ID skips the local insert and makes the
                            // later reward boost do nothing.
                            requestTabID = returnedResult.toIntOrNull()
                            requestTabID?.let { id ->
                                context?.let { context ->
                                    DbWrapper(context).run {
                                        insertRequestedTab(id, artist, song)
                                        closeDatabase()
                                    }
                                }
                            }
                            // The loader is left showing here; the dialog's buttons decide when it
                            // is hidden.
                            showRequestSubmitted()
                        },
                        {
                            // The form keeps its text on failure, so the user can submit again.
                            loader?.hide()
                            Toasty.error(
                                GTSApplication.instance.applicationContext,
                                R.string.submit_failed
                            ).show()
                        }
                    )
                }
            }
        }

        binding.inputSongName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // While typing, the error appears as soon as the field becomes empty or
                // whitespace-only, and it clears once the field has visible text.
                if (s.isNullOrBlank()) {
                    showInputError(binding.textLayoutSongName, getString(R.string.song_name_required))
                } else {
                    binding.textLayoutSongName.error = null
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        binding.inputArtistName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Mirrors the song watcher for the artist field.
                if (s.isNullOrBlank()) {
                    showInputError(binding.textLayoutArtist, getString(R.string.artist_required))
                } else {
                    binding.textLayoutArtist.error = null
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    private fun showRequestSubmitted() {
        // If the fragment is no longer attached, the loader is hidden and no dialog is shown.
        val context = context ?: run { loader?.hide(); return }

        // The dialog cannot be cancelled, so the user must pick a button. Cancel only hides the
        // loader. The positive button tries showGroMoreAD first and falls back to
        // loadAndShowInterOnlyAD when no ad is available. If that also finds no ad, it hides the
        // loader and switches the pager to the requested-tabs page.
        MaterialAlertDialogBuilder(context)
            .setMessage(R.string.request_submit_succeed)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel) { _, _ -> loader?.hide() }
            .setPositiveButton(R.string.view_ad_and_speed_up) { _, _ ->
                requestTabAd?.showGroMoreAD(
                    noAdCallback = {
                        requestTabAd?.loadAndShowInterOnlyAD(
                            noAdCallback = {
                                loader?.hide()
                                containerViewPager?.setCurrentItem(1, false)
                            },
                            adLoadedCallback = {
                                loader?.hide()
                            }
                        )
                    },
                    adLoadedCallback = {
                        loader?.hide()
                    }
                )
            }
            .show()
    }
}
