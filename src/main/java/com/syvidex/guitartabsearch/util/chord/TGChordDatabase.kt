package com.syvidex.guitartabsearch.util.chord

/** The chord types the chord finder offers; index 0 is the major chord. */
object TGChordDatabase {
    /**
     * [name] is shown in the list, [suffix] follows the tonic in a chord's name, [intervals] are the
     * semitones above the tonic.
     */
    class ChordInfo(val name: String, val suffix: String, val intervals: IntArray) {
        val seventh get() = intervals.any { it == 10 || it == 11 }
    }

    private val CHORDS = arrayOf(
        ChordInfo("M", "", intArrayOf(0, 4, 7)),
        ChordInfo("m", "m", intArrayOf(0, 3, 7)),
        ChordInfo("7", "7", intArrayOf(0, 4, 7, 10)),
        ChordInfo("maj7", "maj7", intArrayOf(0, 4, 7, 11)),
        ChordInfo("m7", "m7", intArrayOf(0, 3, 7, 10)),
        ChordInfo("m(maj7)", "m(maj7)", intArrayOf(0, 3, 7, 11)),
        ChordInfo("6", "6", intArrayOf(0, 4, 7, 9)),
        ChordInfo("m6", "m6", intArrayOf(0, 3, 7, 9)),
        ChordInfo("sus2", "sus2", intArrayOf(0, 2, 7)),
        ChordInfo("sus4", "sus4", intArrayOf(0, 5, 7)),
        ChordInfo("7sus4", "7sus4", intArrayOf(0, 5, 7, 10)),
        ChordInfo("m7b5", "m7b5", intArrayOf(0, 3, 6, 10)),
        ChordInfo("dim", "dim", intArrayOf(0, 3, 6)),
        ChordInfo("dim7", "dim7", intArrayOf(0, 3, 6, 9)),
        ChordInfo("aug", "aug", intArrayOf(0, 4, 8)),
        ChordInfo("5", "5", intArrayOf(0, 7))
    )

    fun length() = CHORDS.size

    fun get(index: Int) = CHORDS[index]
}
