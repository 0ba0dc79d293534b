package com.syvidex.guitartabsearch.util.chord

import org.herac.tuxguitar.song.models.TGChord

interface TGChordCreatorListener {
    /** Called from the worker thread of [process] with its fingerings, best first. */
    fun notifyChords(process: TGChordCreatorUtil?, chords: List<TGChord>?)
}
