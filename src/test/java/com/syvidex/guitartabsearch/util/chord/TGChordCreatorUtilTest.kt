package com.syvidex.guitartabsearch.util.chord

import org.herac.tuxguitar.song.models.TGChord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TGChordCreatorUtilTest {
    private val guitar = intArrayOf(40, 45, 50, 55, 59, 64)
    private val ukulele = intArrayOf(67, 60, 64, 69)
    private val C = 0
    private val E = 4
    private val A = 9

    private fun type(name: String) = (0 until TGChordDatabase.length()).first { TGChordDatabase.get(it).name == name }

    private fun request(
        tonic: Int, type: String = "M", tuning: IntArray = guitar, bass: Int = tonic, alteration: Int = 0, add: Boolean = false
    ): Pair<TGChordCreatorUtil, List<TGChord>> {
        var result: Pair<TGChordCreatorUtil, List<TGChord>>? = null
        val done = CountDownLatch(1)
        TGChordCreatorUtil.getChords(object : TGChordCreatorListener {
            override fun notifyChords(process: TGChordCreatorUtil?, chords: List<TGChord>?) {
                result = process!! to chords!!
                done.countDown()
            }
        }, tuning, type(type), alteration, 0, add, 0, 0, 0, bass, tonic, true)
        assertTrue(done.await(20, TimeUnit.SECONDS))
        return result!!
    }

    private fun chords(
        tonic: Int, type: String = "M", tuning: IntArray = guitar, bass: Int = tonic, alteration: Int = 0, add: Boolean = false
    ) = request(tonic, type, tuning, bass, alteration, add).second

    /** Frets from the lowest string, x for a muted one. */
    private fun TGChord.shape() = (countStrings() - 1 downTo 0).joinToString("") { getFretValue(it).let { f -> if (f < 0) "x" else "$f" } }

    private fun TGChord.pitches(tuning: IntArray) =
        (0 until countStrings()).filter { getFretValue(it) >= 0 }.map { tuning[tuning.size - 1 - it] + getFretValue(it) }

    @Test
    fun openChordsComeFirstWithTheirNames() {
        val cMajor = chords(C)
        assertEquals("x32010", cMajor[0].shape())
        assertTrue(cMajor.all { it.name == "C" })
        assertEquals("x02210", chords(A, "m")[0].shape())
        assertEquals("Am", chords(A, "m")[0].name)
    }

    @Test
    fun slashChordSoundsItsBassLowest() {
        val cOverE = chords(C, bass = E)
        assertTrue(cOverE.isNotEmpty())
        for (chord in cOverE) {
            assertEquals("C/E", chord.name)
            assertEquals(E, chord.pitches(guitar).minOrNull()!! % 12)
        }
    }

    @Test
    fun ukuleleFingeringsHaveFourStrings() {
        val cMajor = chords(C, tuning = ukulele)
        assertEquals("0003", cMajor[0].shape())
        assertTrue(cMajor.all { it.countStrings() == 4 && it.pitches(ukulele).size == 4 })
    }

    @Test
    fun typesAndExtensionsGiveTheirTonesAndNames() {
        val cases = mapOf(
            Triple("aug", 0, false) to ("Caug" to setOf(0, 4, 8)),
            Triple("dim", 0, false) to ("Cdim" to setOf(0, 3, 6)),
            Triple("dim7", 0, false) to ("Cdim7" to setOf(0, 3, 6, 9)),
            Triple("5", 0, false) to ("C5" to setOf(0, 7)),
            Triple("M", 1, false) to ("C9" to setOf(0, 4, 7, 10, 2)),
            Triple("M", 1, true) to ("Cadd9" to setOf(0, 4, 7, 2)),
            Triple("m7", 2, false) to ("Cm11" to setOf(0, 3, 7, 10, 2, 5))
        )
        for ((choice, expected) in cases) {
            val found = chords(C, choice.first, alteration = choice.second, add = choice.third)
            assertTrue(choice.toString(), found.isNotEmpty())
            for (chord in found) {
                assertEquals(expected.first, chord.name)
                val classes = chord.pitches(guitar).map { it % 12 }.toSet()
                assertTrue("${chord.shape()} of ${chord.name}", expected.second.containsAll(classes))
                assertEquals(C, chord.pitches(guitar).minOrNull()!! % 12)
            }
        }
        // power chords are the only ones played on three strings
        assertTrue(chords(C, "5").any { it.pitches(guitar).size == 3 })
    }

    @Test
    fun aNewerRequestReplacesTheRunningOne() {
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
