package com.syvidex.guitartabsearch.util.chord

/** The names of the 12 keys from C, spelled with sharps or with flats. */
object TGMusicKeyUtils {
    private val SHARP_NAMES = arrayOf("C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B")
    private val FLAT_NAMES = arrayOf("C", "Db", "D", "Eb", "E", "F", "Gb", "G", "Ab", "A", "Bb", "B")

    /** [prefix] names the use of the names; only chord names ("chord") are spelled here. */
    @Suppress("UNUSED_PARAMETER")
    fun getSharpKeyNames(prefix: String): Array<String> = SHARP_NAMES.copyOf()

    @Suppress("UNUSED_PARAMETER")
    fun getFlatKeyNames(prefix: String): Array<String> = FLAT_NAMES.copyOf()
}
