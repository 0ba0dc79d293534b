/*
 * Checks the background chord finder that reports through TGChordCreatorListener. It covers the
 * fingerings found for a C tonic across chord types and extensions, and shows that starting a
 * second search invalidates the first. request wraps getChords in a CountDownLatch, waits up to 20
 * seconds and returns the reporting process with its chords. pitches turns a fingering back into
 * pitches, so tones are compared as pitch classes.
 */
package com.syvidex.guitartabsearch.util.chord

import org.herac.tuxguitar.song.models.TGChord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TGChordCreatorUtilTest {
    /**
     * Open-string pitches, lowest string first; pitches() reverses the index because chords number
     * strings from the highest.
     */
    private val guitar = intArrayOf(40, 45, 50, 55, 59, 64)
    /**
     * Pitch classes (pitch mod 12), passed as the tonic and compared with pitches() % 12.
     */
    private val C = 0
    private val A = 9

    /**
     * Position of the named chord type in TGChordDatabase; first throws NoSuchElementException
     * when no type has that name.
     */
    private fun type(name: String) = (0 until TGChordDatabase.length()).first { TGChordDatabase.get(it).name == name }

    /**
     * getChords gets the tuning, type index, alteration and add flag, with the tonic passed twice;
     * the other positional arguments stay 0 and the last flag stays true in every call here.
     */
    private fun request(tonic: Int, type: String = "M", alteration: Int = 0, add: Boolean = false): Pair<TGChordCreatorUtil, List<TGChord>> {
        var result: Pair<TGChordCreatorUtil, List<TGChord>>? = null
        val done = CountDownLatch(1)
        TGChordCreatorUtil.getChords(object : TGChordCreatorListener {
            override fun notifyChords(process: TGChordCreatorUtil?, chords: List<TGChord>?) {
                // A null process or chord list would throw before countDown, so the latch wait
                // below would fail instead.
                result = process!! to chords!!
                done.countDown()
            }
        }, guitar, type(type), alteration, 0, add, 0, 0, 0, tonic, tonic, true)
        // Fails instead of hanging when no answer comes within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS))
        return result!!
    }

    private fun chords(tonic: Int, type: String, alteration: Int = 0, add: Boolean = false) = request(tonic, type, alteration, add).second

    /** The MIDI notes a fingering sounds (TuxGuitar counts strings from the highest one). */
    private fun TGChord.pitches() =
        (0 until countStrings()).filter { getFretValue(it) >= 0 }.map { guitar[guitar.size - 1 - it] + getFretValue(it) }

    @Test
    fun typesAndExtensionsGiveTheirTonesAndNames() {
        // semitones above the tonic; "?" marks a tone a fingering may leave out
        val cases = mapOf(
            Triple("aug", 0, false) to ("Caug" to "0 4 8"),
            Triple("dim", 0, false) to ("Cdim" to "0 3 6"),
            Triple("dim7", 0, false) to ("Cdim7" to "0 3 6 9"),
            Triple("5", 0, false) to ("C5" to "0 7"),
            Triple("M", 1, false) to ("C9" to "0 4 7? 10 2"),
            Triple("M", 1, true) to ("Cadd9" to "0 4 7? 2"),
            Triple("m7", 2, false) to ("Cm11" to "0 3 7? 10 2? 5"),
            Triple("7", 3, false) to ("C13" to "0 4 7? 10 2? 9")
        )
        // Cm11, "0 3 7? 10 2? 5", for example: every fingering must sound pitch classes 0, 3, 10
        // and 5, may add 7 and 2, and may sound nothing else.
        for ((choice, expected) in cases) {
            val found = chords(C, choice.first, alteration = choice.second, add = choice.third)
            assertTrue(choice.toString(), found.isNotEmpty())
            val tones = expected.second.split(" ")
            val allowed = tones.map { it.trimEnd('?').toInt() }.toSet()
            val required = tones.filter { !it.endsWith("?") }.map { it.toInt() }.toSet()
            for (chord in found) {
                assertEquals(expected.first, chord.name)
                val classes = chord.pitches().map { it % 12 }.toSet()
                assertTrue(chord.name, classes.containsAll(required) && allowed.containsAll(classes))
                // The lowest sounding note is the tonic, so none of the returned fingerings is an
                // inversion.
                assertEquals(C, chord.pitches().minOrNull()!! % 12)
            }
        }
        // power chords are the only ones played on three strings
        assertTrue(chords(C, "5").any { it.pitches().size == 3 })
    }

    @Test
    fun aNewerRequestReplacesTheRunningOne() {
        // Collects each process the first request reports, if it reports at all; none may still be
        // valid once the newer request has answered.
        val older = ArrayList<TGChordCreatorUtil>()
        TGChordCreatorUtil.getChords(object : TGChordCreatorListener {
            override fun notifyChords(process: TGChordCreatorUtil?, chords: List<TGChord>?) {
                synchronized(older) { older.add(process!!) }
            }
        }, guitar, 0, 0, 0, false, 0, 0, 0, C, C, true)
        val newer = request(A).first
        assertTrue(newer.isValidProcess)
        synchronized(older) { assertTrue(older.none { it.isValidProcess }) }
    }
}
