package com.syvidex.guitartabsearch.util.chord

import org.herac.tuxguitar.song.factory.TGFactory
import org.herac.tuxguitar.song.models.TGChord

/**
 * Finds the playable fingerings of a chord on a tuning (MIDI note numbers, lowest-numbered string first as in
 * ChordFragment) and hands them, best first, to a listener. Each request is a process of its own on a worker
 * thread; a newer request replaces the older one.
 */
class TGChordCreatorUtil private constructor() {
    val isValidProcess: Boolean
        get() = current === this

    companion object {
        private const val HAND_SPAN = 4
        private const val TOP_FRET = 15
        private const val MAX_FINGERS = 4
        private const val MAX_RESULTS = 30

        @Volatile
        private var current: TGChordCreatorUtil? = null
        private val factory = TGFactory()

        /**
         * [alteration]: 0 none, 1 the 9th, 2 the 11th, 3 the 13th; with [add] only that tone is added, else the
         * chord is extended up to it. [plusMinus], [add5], [add9], [add11]: 0 as is, 1 raised, 2 lowered (the
         * alteration's tone, the 5th, an added 9th, an added 11th). [bassTonic] and [tonic] are key indexes from C.
         */
        fun getChords(
            listener: TGChordCreatorListener, tuning: IntArray, chordIndex: Int, alteration: Int, plusMinus: Int,
            add: Boolean, add5: Int, add9: Int, add11: Int, bassTonic: Int, tonic: Int, sharp: Boolean
        ) {
            val process = TGChordCreatorUtil()
            current = process
            val tuningCopy = tuning.copyOf()
            Thread {
                val chords = process.createChords(tuningCopy, chordIndex, alteration, plusMinus, add, add5, add9,
                    add11, bassTonic, tonic, sharp)
                if (process.isValidProcess) listener.notifyChords(process, chords)
            }.start()
        }

        private fun sign(value: Int) = when (value) { 1 -> 1; 2 -> -1; else -> 0 }
        private fun signName(value: Int) = when (value) { 1 -> "#"; 2 -> "b"; else -> "" }
    }

    private class Fingering(val frets: IntArray, val score: Int)

    private fun createChords(
        tuning: IntArray, chordIndex: Int, alteration: Int, plusMinus: Int, add: Boolean,
        add5: Int, add9: Int, add11: Int, bassTonic: Int, tonic: Int, sharp: Boolean
    ): List<TGChord> {
        val info = TGChordDatabase.get(chordIndex)
        // semitone above the tonic -> required in every fingering
        val tones = LinkedHashMap<Int, Boolean>()
        info.intervals.forEach { tones[it] = true }
        var suffix = info.suffix
        if (alteration in 1..3) {
            val number = intArrayOf(0, 9, 11, 13)[alteration]
            val top = intArrayOf(0, 14, 17, 21)[alteration] + sign(plusMinus)
            if (add) {
                suffix += "add" + signName(plusMinus) + number
            } else {
                val sixth = info.suffix.contains("6")
                val seventhName = when {
                    info.seventh || sixth -> info.suffix
                    info.suffix.startsWith("m") -> "m7" + info.suffix.substring(1)
                    else -> "7" + info.suffix
                }
                if (!info.seventh && !sixth) tones[10] = true
                // the extensions below the top one may be left out; a 13th over a major third leaves out the 11th
                for (lower in intArrayOf(14, 17).filter { it < top - 1 && !(it == 17 && top > 18 && 4 in info.intervals) }) {
                    tones[lower] = false
                }
                suffix = when {
                    plusMinus != 0 -> seventhName + signName(plusMinus) + number
                    sixth -> "$seventhName/$number"
                    else -> seventhName.replaceFirst("7", number.toString())
                }
            }
            tones[top] = true
        }
        for ((degree, semitones, value) in listOf(Triple(5, 7, add5), Triple(9, 14, add9), Triple(11, 17, add11))) {
            if (value == 0) continue
            tones.remove(semitones)
            tones[semitones + sign(value)] = true
            suffix += "(" + signName(value) + degree + ")"
        }
        // the perfect fifth is the first tone to leave out of a fuller chord
        if (tones.size >= 4 && tones.containsKey(7)) tones[7] = false

        val keys = if (sharp) TGMusicKeyUtils.getSharpKeyNames("chord") else TGMusicKeyUtils.getFlatKeyNames("chord")
        val slash = bassTonic != tonic
        val name = keys[tonic] + suffix + if (slash) "/" + keys[bassTonic] else ""

        val required = HashSet<Int>()
        val allowed = HashSet<Int>()
        for ((semitones, isRequired) in tones) {
            allowed.add((tonic + semitones) % 12)
            if (isRequired) required.add((tonic + semitones) % 12)
        }
        allowed.add(bassTonic)
        required.add(bassTonic)

        val fingerings = findFingerings(tuning, allowed, required, bassTonic, slash) ?: return emptyList()
        return fingerings.sortedBy { it.score }.take(MAX_RESULTS).map { fingering ->
            val frets = fingering.frets
            val fretted = frets.filter { it > 0 }
            val maxFret = fretted.maxOrNull() ?: 0
            factory.newChord(frets.size).apply {
                // TuxGuitar counts strings from the highest one
                for (i in frets.indices) addFretValue(i, frets[frets.size - 1 - i])
                firstFret = if (maxFret <= 5) 1 else fretted.minOrNull()!!
                this.name = name
            }
        }
    }

    /** Every fingering under one hand position, or null when a newer request replaced this one. */
    private fun findFingerings(
        tuning: IntArray, allowed: Set<Int>, required: Set<Int>, bass: Int, slash: Boolean
    ): Collection<Fingering>? {
        val strings = tuning.size
        // on an instrument tuned from low to high the lowest string must sound the bass;
        // a re-entrant tuning (ukulele) plays all its strings and only prefers it
        val ascending = (1 until strings).all { tuning[it] > tuning[it - 1] }
        val minPlayed = if (ascending) minOf(strings - 2, required.size + 1) else strings
        val found = HashMap<String, Fingering>()
        val frets = IntArray(strings)

        fun evaluate() {
            val played = frets.indices.filter { frets[it] >= 0 }
            if (played.size < minPlayed || played.last() - played.first() + 1 != played.size) return
            val classes = played.map { (tuning[it] + frets[it]) % 12 }.toSet()
            if (!classes.containsAll(required)) return
            val lowest = played.minByOrNull { tuning[it] + frets[it] }!!
            val rootLow = (tuning[lowest] + frets[lowest]) % 12 == bass
            if ((ascending || slash) && !rootLow) return

            val fretted = played.filter { frets[it] > 0 }
            val minFret = fretted.minOfOrNull { frets[it] } ?: 0
            val maxFret = fretted.maxOfOrNull { frets[it] } ?: 0
            val atMin = fretted.filter { frets[it] == minFret }
            // one finger lays a barre over the lowest fret when nothing under it is open
            val barre = atMin.size > 1 && (atMin.first()..atMin.last()).all { frets[it] >= minFret }
            val fingers = if (barre) fretted.size - atMin.size + 1 else fretted.size
            if (fingers > MAX_FINGERS) return

            val score = maxFret * 2 + (strings - played.size) * 2 + fingers + (maxFret - minFret) +
                (allowed.size - classes.size) * 2 + if (rootLow) 0 else 1
            val key = frets.joinToString(",")
            if (found[key]?.let { it.score <= score } != true) found[key] = Fingering(frets.copyOf(), score)
        }

        fun place(string: Int, low: Int) {
            if (string == strings) {
                evaluate()
                return
            }
            val options = ArrayList<Int>()
            if (ascending) options.add(-1)
            options.add(0)
            options.addAll(low until low + HAND_SPAN)
            for (fret in options) {
                if (fret >= 0 && (tuning[string] + fret) % 12 !in allowed) continue
                frets[string] = fret
                place(string + 1, low)
            }
        }

        for (low in 1..TOP_FRET - HAND_SPAN + 1) {
            if (!isValidProcess) return null
            place(0, low)
        }
        return found.values
    }
}
