/*
 * Builds a fixed catalogue of pitch collections and keeps it in memory; each entry pairs a display
 * name with an array of chromatic degrees counted from the tonic. The companion's init block runs
 * once. It appends every entry to one private ArrayList in the order the blocks appear, and the
 * scales property then hands that list to every caller. Each block allocates a fresh Int array,
 * fills it slot by slot from the note1..note12 locals, wraps it in a Scale and adds it, so no two
 * entries share an array. Only the init block writes to the list.
 */
package com.syvidex.guitartabsearch.data

/**
 * Un classe representative d'un scale ( une échelle/gamme musicale) et de ses propriétées.
 *
 *
 * On peut trouver énormement d'échelles différentes, et par conséquent, une grande liste d'échelle
 * peuvent être consultées ici.
 */
class Scale
/**
 * Le constructeur, constuit un nouvel échelle à partir de son nom et d'un tableau de ses "notes".
 *
 * @param name  le nom de l'échelle
 * @param notes les notes qui consistuent le mode musical de l'échelle
 */
(var name: String,
 var notes: Array<Int>) {

    // Holds the one catalogue shared by all callers. It is built while the companion is
    // initialized, and the init block must finish before scales can return anything. Properties
    // and init blocks run in declaration order, so allScales has to stay declared above init; if
    // it were moved below, the first add would run on a list that does not exist yet. The scales
    // getter returns allScales itself, typed as a read-only List, so every caller gets the same
    // instance and the same Scale objects, not a copy.
    companion object {

        /**
         * Backing store for the catalogue, in insertion order and with no deduplication. Several
         * blocks below add the same degree set under different names; Minor Scale, Ethiopian Scale
         * and Aeolian Mode, for example, all hold 1,3,4,6,8,9,11. Code that looks scales up by
         * their notes must compare arrays with contentEquals, because == on Array<Int> compares
         * references and never matches a separately built array.
         */
        private val allScales = ArrayList<Scale>()


        /**
         * Renvoie toutes les échelles disponibles.
         *
         * @return une liste de type [Scale] renvoyant toutes les gammes disponible.
         */
        val scales: List<Scale>
            get() = allScales

        /**
         * Runs once. Each Array(n) size must equal the number of assignments that follow it. One
         * assignment too many throws ArrayIndexOutOfBoundsException and aborts initialization of
         * the whole catalogue. Too few assignments leave trailing 0 slots, and 0 lies outside the
         * 1..12 degree range used here.
         */
        init {

            // Les notes sont des degrés chromatiques, de 1 (la tonique) à 12.
            var note1 = 1
            // note1..note12 are never reassigned, so noteN always equals N, and a stored degree d
            // sits d - 1 semitones above the tonic (note8 is 7 semitones up). Degree 13, the
            // octave, is never stored. To get the step from the last degree back to the tonic,
            // measure up to 13.
            var note2 = 2
            var note3 = 3
            var note4 = 4
            var note5 = 5
            var note6 = 6
            var note7 = 7
            var note8 = 8
            var note9 = 9
            var note10 = 10
            var note11 = 11
            // note12 is the highest degree any array here holds, so no scale can have more than 12
            // distinct slots.
            var note12 = 12

            // Seven slots for seven degrees. 1,3,5,6,8,10,12 become semitone offsets
            // 0,2,4,5,7,9,11: steps 2,2,1,2,2,2 plus a closing step of 1 from 12 to 13. tempArray
            // is rebound to a new array before every later block. That rebinding keeps this
            // Scale's notes from being overwritten when the next entry is filled.
            var tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            // add appends, so this entry is index 0 of scales. Inserting a block above any other
            // block shifts that block's index by one.
            allScales.add(Scale("Major Scale", tempArray))

            // Five degrees 1,3,5,8,10 give offsets 0,2,4,7,9, steps 2,2,3,2 and 3 back to the
            // tonic. This is the Major Scale's set without degrees 6 and 12. The same set is added
            // again later as Chinese Scale, Mongolian Scale and Pentatonic Majeur Mode.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note8
            tempArray[4] = note10
            allScales.add(Scale("Pentatonic Major Scale", tempArray))

            // Six degrees 1,4,6,7,8,10 give offsets 0,3,5,6,7,9. The run 6,7,8 produces two
            // single-semitone steps in a row. Blues Mode further down holds this identical set.
            tempArray = Array(6) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            allScales.add(Scale("Blues Major Scale", tempArray))

            // 1,3,4,6,8,9,11 differs from the Major Scale in three slots: 4, 9 and 11 in place of
            // 5, 10 and 12. The steps are 2,1,2,2,1,2 and 2 to close.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Minor Scale", tempArray))

            // Same as the Minor Scale except the last two slots, 10 and 12, which match the Major
            // Scale; the steps are 2,1,2,2,2,2,1. Hawaiian Scale, Jazz Minor Mode and the Eb
            // Ionian b3 entry repeat this set.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Melodic Minor Scale", tempArray))

            // Minor Scale with its last slot raised from 11 to 12, which leaves a 3-semitone step
            // between 9 and 12. Mohammedan Scale, Aeolian Harmonic Mode and the G# Aeolian #7
            // entry store the same degrees.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("Harmonic Minor Scale", tempArray))

            // 1,4,6,8,11 gives offsets 0,3,5,7,10, steps 3,2,2,3 and 2 back to the tonic.
            // Pentatonic Minor Mode further down is the same set.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note8
            tempArray[4] = note11
            allScales.add(Scale("Pentatonic Minor Scale", tempArray))

            // Pentatonic Minor plus degree 7, written at index 3 so that the array stays in
            // ascending order: 1,4,6,7,8,11.
            tempArray = Array(6) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note11
            allScales.add(Scale("Blues Minor Scale", tempArray))


            // Steps alternate 3 and 1 (1→4→5→8→9→12, then 1 to 13), so the pattern repeats every 4
            // semitones.
            tempArray = Array(6) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note8
            tempArray[4] = note9
            tempArray[5] = note12
            allScales.add(Scale("Augmented Scale", tempArray))

            // Eight slots: the Major Scale with degree 11 inserted between 10 and 12, giving three
            // consecutive semitones 10,11,12. Array length alone tells a reader how many notes a
            // Scale has; nothing pads or trims arrays to seven.
            tempArray = Array(8) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            tempArray[7] = note12
            allScales.add(Scale("Be-Bop Scale", tempArray))


            // All twelve degrees, each step 1. With 12 slots this is the largest array the 1..12
            // range allows.
            tempArray = Array(12) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note4
            tempArray[4] = note5
            tempArray[5] = note6
            tempArray[6] = note7
            tempArray[7] = note8
            tempArray[8] = note9
            tempArray[9] = note10
            tempArray[10] = note11
            tempArray[11] = note12
            // Adds the only 12-slot entry. Every other array in the list is shorter, down to the
            // 3-slot arpeggios.
            allScales.add(Scale("Chromatic Scale", tempArray))

            // Steps alternate 2,1 starting from the tonic: 1,3,4,6,7,9,10,12, then 1 back to 13.
            tempArray = Array(8) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note10
            tempArray[7] = note12
            allScales.add(Scale("Whole-Half Scale", tempArray))

            // Steps alternate 1,2 starting from the tonic: 1,2,4,5,7,8,10,11, closing with 2 from
            // 11 to 13. This is the Whole-Half set re-measured from its degree 3: offsets
            // 0,2,3,5,6,8,9,11 minus 2, wrapped into 0..11, give 0,1,3,4,6,7,9,10.
            tempArray = Array(8) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note10
            tempArray[7] = note11
            allScales.add(Scale("Half-Whole Scale", tempArray))

            // Six degrees two apart, from 1 to 11, then 2 from 11 back to 13.
            tempArray = Array(6) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note11
            allScales.add(Scale("Whole Tone Scale", tempArray))

            // Major Scale with degree 9 added between 8 and 10, giving eight slots:
            // 1,3,5,6,8,9,10,12.
            tempArray = Array(8) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            tempArray[7] = note12
            allScales.add(Scale("Augmented fifth Scale", tempArray))

            // 1,3,4,7,8,9,12 gives steps 2,1,3,1,1,3,1. Hungarian Minor Scale holds exactly these
            // degrees.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("Algerian Scale", tempArray))

            // 1,3,5,6,7,9,11. The C#Eb Aeolian #3b5 entry later stores the same set.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Arabian Scale", tempArray))

            // 1,2,4,8,9 has a 4-semitone gap between 4 and 8, and another 4 from 9 back to 13.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note8
            tempArray[4] = note9
            allScales.add(Scale("Balinese Scale", tempArray))

            // 1,3,5,7,8,10,11 is the Mixolydian set (1,3,5,6,8,10,11) with 6 raised to 7. Overtone
            // Scale, Lydian Flat 7 Minor Mode and the Eb Lydian b7 entry repeat it.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Bartok Scale", tempArray))

            // 1,2,5,6,8,9,12 gives steps 1,3,1,2,1,3,1, so the group 1,3,1 occurs twice.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("Byzantine Scale", tempArray))

            // Same five degrees as Pentatonic Major Scale, but a separate object with its own
            // array; reassigning one entry's notes leaves the other untouched.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note8
            tempArray[4] = note10
            allScales.add(Scale("Chinese Scale", tempArray))

            // 1,3,6,8,11 gives offsets 0,2,5,7,10. It is the Pentatonic Major set re-measured from
            // its degree 3, and Pentatonic Mode 2 stores it again.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note6
            tempArray[3] = note8
            tempArray[4] = note11
            allScales.add(Scale("Egyptian Scale", tempArray))

            // 1,2,5,7,9,11,12 opens with steps 1 and 3, climbs in 2s from 5 to 11, then takes 1
            // and 1 to close. The DbEbb Dorian b1bb2 entry holds the same degrees.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("Enigmatic Scale", tempArray))

            // 1,2,5,6,8,9,11. Jewish Scale, Phrygian Major Mode and the G# Phrygian #3 entry
            // repeat this set.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Spanish Scale", tempArray))

            // Eight slots, 1,2,4,5,6,7,9,11, with four consecutive semitones from 4 to 7.
            tempArray = Array(8) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note6
            tempArray[5] = note7
            tempArray[6] = note9
            tempArray[7] = note11
            allScales.add(Scale("Spanish 8 Tone Scale", tempArray))

            // Same degrees as Minor Scale; a front-to-back scan by content reaches Minor Scale
            // first.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Ethiopian Scale", tempArray))

            // Spanish Scale with its sixth slot moved from 9 to 10: 1,2,5,6,8,10,11. The Ab
            // Mixolydian b2 entry later holds the same set.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Gypsy Scale", tempArray))

            // Differs from Algerian Scale only in the last slot, 11 instead of 12. The D# Aeolian
            // #4 entry matches it.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Hungarian Gypsy Scale", tempArray))

            // 1,3,5,6,8,9,11. Mixolydian Flat 6 Minor Mode and the Eb Mixolydian b6 entry store
            // the same set.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Hindu Scale", tempArray))

            // 1,2,6,7,11 gives steps 1,4,1,4 and 2 back to 13.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note11
            allScales.add(Scale("Iwato Scale", tempArray))

            // 1,2,6,8,9 gives steps 1,4,2,1,4. Kumoi Scale below holds exactly this set.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note6
            tempArray[3] = note8
            tempArray[4] = note9
            allScales.add(Scale("Japanese Scale", tempArray))

            // 1,2,4,6,8,10,11. The same degrees appear as Dorian b2 Minor Mode and as the Eb
            // Dorian b2 entry.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Javanese Scale", tempArray))

            // Repeats Spanish Scale's degrees under another name.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Jewish Scale", tempArray))

            // Repeats Melodic Minor Scale's degrees.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Hawaiian Scale", tempArray))

            // 1,3,4,8,9 gives steps 2,1,4,1,4.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note8
            tempArray[4] = note9
            allScales.add(Scale("Hirajoshi Scale", tempArray))

            // Same set as Algerian Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("Hungarian Minor Scale", tempArray))

            // 1,4,5,7,8,10,11 opens with a 3-semitone step. The G#Eb Lydian #2b7 entry stores the
            // same set.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Hungarian Major Scale", tempArray))

            // Identical to Japanese Scale.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note6
            tempArray[3] = note8
            tempArray[4] = note9
            allScales.add(Scale("Kumoi Scale", tempArray))

            // Whole Tone Scale plus degree 12, giving seven slots and two closing single steps,
            // 11→12 and 12→13.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("Leading Whole Tone Scale", tempArray))

            // Same degrees as Harmonic Minor Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("Mohammedan Scale", tempArray))

            // Third copy of the Pentatonic Major set.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note8
            tempArray[4] = note10
            allScales.add(Scale("Mongolian Scale", tempArray))

            // Harmonic Minor with its second slot lowered from 3 to 2. The D# Phrygian #7 entry
            // repeats it.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("Neapolitan Minor Scale", tempArray))

            // Melodic Minor with 3 lowered to 2. The C#Eb Dorian #7b2 entry stores the same set.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Neapolitan Major Scale", tempArray))

            // 1,2,5,6,7,10,11 gives steps 1,3,1,1,3,1,2.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Oriental Scale", tempArray))

            // Same degrees as Bartok Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Overtone Scale", tempArray))

            // 1,2,4,8,11 gives steps 1,2,4,3,2.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note8
            tempArray[4] = note11
            allScales.add(Scale("Pelog Scale", tempArray))

            // 1,2,5,6,7,9,12 gives steps 1,3,1,1,2,3,1.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("Persian Scale", tempArray))

            // Identical to Major Scale; the two remain distinct entries at different list
            // positions.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Ionian Mode", tempArray))

            // This and the mode blocks that follow re-measure the Major Scale from another of its
            // degrees. Starting from Major's degree 3, the offsets 0,2,4,5,7,9,11 minus 2, wrapped
            // into 0..11, become 0,2,3,5,7,9,10, which are degrees 1,3,4,6,8,10,11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Dorian Mode", tempArray))

            // Major re-measured from its degree 5 (offset 4): 0,1,3,5,7,8,10, which are degrees
            // 1,2,4,6,8,9,11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Phrygian Mode", tempArray))

            // Major re-measured from its degree 6 (offset 5): 0,2,4,6,7,9,11, which are degrees
            // 1,3,5,7,8,10,12.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Lydian Mode", tempArray))

            // Major re-measured from its degree 8 (offset 7): 0,2,4,5,7,9,10, which are degrees
            // 1,3,5,6,8,10,11. Major 13th Arpeggio later holds the same set.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Mixolydian Mode", tempArray))

            // Major re-measured from its degree 10. This yields the Minor Scale's set again.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Aeolian Mode", tempArray))

            // Major re-measured from its degree 12 (offset 11): 0,1,3,5,6,8,10, which are degrees
            // 1,2,4,6,7,9,11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Locrian Mode", tempArray))

            // Same degrees as Harmonic Minor Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("Aeolian Harmonic Mode", tempArray))

            // Locrian with its sixth slot raised from 9 to 10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Locrian Sharp 6 Mode", tempArray))

            // Major with its fifth slot raised from 8 to 9. The G# Ionian #5 entry repeats it.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Major Sharp 5 Mode", tempArray))

            // Dorian with its fourth slot raised from 6 to 7. The G# Dorian #4 entry repeats it.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Dorian Sharp 4 Mode", tempArray))


            // Same set as Spanish Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Phrygian Major Mode", tempArray))

            // Lydian with its second slot raised from 3 to 4, giving an opening step of 3. The G#
            // Lydian #2 entry repeats it.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Lydian Sharp 2 mode", tempArray))

            // 1,2,4,5,7,9,10. The G# Mixolydian #1 entry holds the same degrees.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("Superlocrian Double Flat 7 Mode", tempArray))

            // Same set as Melodic Minor Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Jazz Minor Mode", tempArray))

            // Same set as Javanese Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Dorian b2 Minor Mode", tempArray))

            // Lydian with its fifth slot raised from 8 to 9. The Eb Phrygian b1 entry repeats it.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Lydian Augmented Minor Mode", tempArray))

            // Same set as Bartok Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Lydian Flat 7 Minor Mode", tempArray))

            // Same set as Hindu Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Mixolydian Flat 6 Minor Mode", tempArray))

            // Locrian with its second slot raised from 2 to 3. The Eb Aeolian b5 entry repeats it.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Locrian Sharp 2 Minor Mode", tempArray))

            // 1,2,4,5,7,9,11. The Eb Locian b4 entry holds the same degrees.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Superlocrian Minor Mode", tempArray))

            // Fourth copy of the Pentatonic Major set.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note8
            tempArray[4] = note10
            allScales.add(Scale("Pentatonic Majeur Mode", tempArray))

            // Pentatonic Major re-measured from its degree 3 (offset 2): 0,2,5,7,10, the same
            // degrees as Egyptian Scale.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note6
            tempArray[3] = note8
            tempArray[4] = note11
            allScales.add(Scale("Pentatonic Mode 2", tempArray))


            // Pentatonic Major re-measured from its degree 5 (offset 4): 0,3,5,8,10, which are
            // degrees 1,4,6,9,11.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note9
            tempArray[4] = note11
            allScales.add(Scale("Pentatonic Mode 3", tempArray))


            // Pentatonic Major re-measured from its degree 8 (offset 7): 0,2,5,7,9, which are
            // degrees 1,3,6,8,10.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note6
            tempArray[3] = note8
            tempArray[4] = note10
            allScales.add(Scale("Pentatonic Mode 4", tempArray))


            // 1,3,5,8,11. Major 9th Arpeggio further down stores the same five degrees.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note8
            tempArray[4] = note11
            allScales.add(Scale("Pentatonic Dominant Mode", tempArray))


            // Pentatonic Major re-measured from its degree 10 (offset 9): 0,3,5,7,10. This is the
            // Pentatonic Minor Scale set again.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note8
            tempArray[4] = note11
            allScales.add(Scale("Pentatonic Minor Mode", tempArray))


            // 1,2,5,8,10 gives steps 1,3,3,2,3.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note8
            tempArray[4] = note10
            allScales.add(Scale("Altered Pentatonic Mode", tempArray))

            // Same set as Blues Major Scale.
            tempArray = Array(6) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            allScales.add(Scale("Blues Mode", tempArray))

            // Three slots. Degrees 1,5,8 are offsets 0,4,7; arrays in this list can be as short as
            // this.
            tempArray = Array(3) { 0 }
            tempArray[0] = note1
            tempArray[1] = note5
            tempArray[2] = note8
            allScales.add(Scale("Major Arpeggio", tempArray))

            // Degrees 1,4,8 are offsets 0,3,7; only the middle slot differs from Major Arpeggio.
            tempArray = Array(3) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note8
            allScales.add(Scale("Minor Arpeggio", tempArray))

            // Major Arpeggio plus degree 12 (offset 11).
            tempArray = Array(4) { 0 }
            tempArray[0] = note1
            tempArray[1] = note5
            tempArray[2] = note8
            tempArray[3] = note12
            allScales.add(Scale("Major 7th Major Arpeggio", tempArray))

            // Major Arpeggio plus degree 11 (offset 10).
            tempArray = Array(4) { 0 }
            tempArray[0] = note1
            tempArray[1] = note5
            tempArray[2] = note8
            tempArray[3] = note11
            allScales.add(Scale("Major 7th Minor Arpeggio", tempArray))

            // Minor Arpeggio plus degree 12.
            tempArray = Array(4) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note8
            tempArray[3] = note12
            allScales.add(Scale("Minor 7th Major Arpeggio", tempArray))

            // Minor Arpeggio plus degree 11.
            tempArray = Array(4) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note8
            tempArray[3] = note11
            allScales.add(Scale("Minor 7th Minor Arpeggio", tempArray))

            // Degrees stop at 12, so any tone above the octave is stored at its place within one
            // octave. Here 1,3,5,8,11 matches the Pentatonic Dominant Mode set exactly.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note8
            tempArray[4] = note11
            allScales.add(Scale("Major 9th Arpeggio", tempArray))

            // 1,3,4,8,11, which is Minor 7th Minor Arpeggio plus degree 3.
            tempArray = Array(5) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note8
            tempArray[4] = note11
            allScales.add(Scale("Minor 9th Arpeggio", tempArray))

            // 1,3,5,6,8,11: Major 9th Arpeggio plus degree 6.
            tempArray = Array(6) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note11
            allScales.add(Scale("Major 11th Arpeggio", tempArray))

            // 1,3,4,6,8,11: Minor 9th Arpeggio plus degree 6.
            tempArray = Array(6) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note11
            allScales.add(Scale("Minor 11th Arpeggio", tempArray))

            // Same seven degrees as Mixolydian Mode.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Major 13th Arpeggio", tempArray))

            // Same seven degrees as Dorian Mode.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Minor 13th Arpeggio", tempArray))

            // 1,5,9 gives steps 4,4 and 4 back to 13, splitting the octave evenly.
            tempArray = Array(3) { 0 }
            tempArray[0] = note1
            tempArray[1] = note5
            tempArray[2] = note9
            allScales.add(Scale("Augmented Arpeggio", tempArray))

            // 1,4,7,10 gives steps 3,3,3 and 3 back to 13.
            tempArray = Array(4) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note7
            tempArray[3] = note10
            allScales.add(Scale("Diminished Arpeggio", tempArray))

            // From here the names follow a prefix, then SCALE:, then a mode with alterations,
            // sometimes with a parenthesised note. Nothing in this file reads the names, so they
            // are plain strings. This entry is the Major array with its fifth slot, 8, lowered by
            // one to 7: 1,3,5,6,7,10,12.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Gb SCALE: Ionian b5 (Nicolas SLONIMSKY n°1074)", tempArray))

            // Dorian 1,3,4,6,8,10,11 with its fourth slot, 6, lowered to 5.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Gb SCALE: Dorian b4", tempArray))

            // Phrygian 1,2,4,6,8,9,11 with its third slot, 4, lowered to 3, giving three
            // consecutive semitones 1,2,3.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Gb SCALE: Phrygian b3 (Purva Melakarta n° 2)", tempArray))

            // Lydian 1,3,5,7,8,10,12 with its second slot, 3, lowered to 2.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Gb SCALE: Lydian b2 (Uttara Melakarta n° 17, Nicolas SLONIMSKY n°1058)", tempArray))

            // Slot 0 always holds note1, so this entry is measured from a tonic one semitone
            // lower. Mixolydian's other offsets 2,4,5,7,9,10, each plus 1, become 3,5,6,8,10,11,
            // which are degrees 4,6,7,9,11,12 after the 1.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("Gb SCALE: Mixolydian b1", tempArray))

            // Minor 1,3,4,6,8,9,11 with its seventh slot lowered from 11 to 10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("Gb SCALE: Aeolian b7 (Purva Melakarta n° 19)", tempArray))

            // Locrian with its sixth slot lowered from 9 to 8, giving 1,2,4,6,7,8,11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note11
            allScales.add(Scale("Gb SCALE: Locian b6", tempArray))

            // Major with its second slot lowered from 3 to 2.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Db SCALE: Ionian b2 (Purva Melakarta n° 17, Nicolas SLONIMSKY n°1055)", tempArray))

            // Dorian offsets 2,3,5,7,9,10 measured from a tonic one lower become 3,4,6,8,10,11,
            // which are degrees 4,5,7,9,11,12 after the 1.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("Db SCALE: Dorian b1", tempArray))

            // Phrygian with its last slot lowered from 11 to 10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("Db SCALE: Phrygian b7 (Purva Melakarta n° 7)", tempArray))

            // Lydian with its sixth slot lowered from 10 to 9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("Db SCALE: Lydian b6 (Uttara Melakarta n° 27)", tempArray))

            // Mixolydian with its fifth slot lowered from 8 to 7.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Db SCALE: Mixolydian b5 (Nicolas SLONIMSKY n°1073)", tempArray))

            // Minor with its fourth slot lowered from 6 to 5, giving the run 3,4,5.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Db SCALE: Aeolian b4", tempArray))

            // Locrian with its third slot lowered from 4 to 3.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Db SCALE: Locian b3", tempArray))

            // Major with its sixth slot lowered from 10 to 9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("Ab SCALE: Ionian b6 (Purva Melakarta n° 27, Nicolas SLONIMSKY n°1079)", tempArray))

            // Dorian with its fifth slot lowered from 8 to 7.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Ab SCALE: Dorian b5 (Nicolas SLONIMSKY n°1072)", tempArray))

            // Phrygian with its fourth slot lowered from 6 to 5.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Ab SCALE: Phrygian b4 (Nicolas SLONIMSKY n°1066)", tempArray))

            // Lydian with its third slot lowered from 5 to 4.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Ab SCALE: Lydian b3 (Uttara Melakarta n° 23, Nicolas SLONIMSKY n°1065)", tempArray))

            // Mixolydian with its second slot lowered from 3 to 2. The result, 1,2,5,6,8,10,11,
            // equals Gypsy Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Ab SCALE: Mixolydian b2 (Purva Melakarta n° 16, Nicolas SLONIMSKY n°1054)", tempArray))

            // Minor offsets 2,3,5,7,8,10, each plus 1 for a tonic one lower, become 3,4,6,8,9,11,
            // which are degrees 1,4,5,7,9,10,12.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Ab SCALE: Aeolian b1", tempArray))

            // Locrian with its last slot lowered from 11 to 10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("Ab SCALE: Locian b7", tempArray))

            // Major with its third slot lowered from 5 to 4, which reproduces Melodic Minor
            // Scale's array.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Eb SCALE: Ionian b3 (Purva Melakarta n° 23, Nicolas SLONIMSKY n°1042, Melodic Minor Scale,)", tempArray))

            // Dorian with 3 lowered to 2; same set as Javanese Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Eb SCALE: Dorian b2 (Purva Melakarta n° 10, Nicolas SLONIMSKY n°1037)", tempArray))

            // Phrygian offsets 1,3,5,7,8,10, each plus 1, become 2,4,6,8,9,11, which are degrees
            // 1,3,5,7,9,10,12. This is Lydian Augmented Minor Mode's set.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("Eb SCALE: Phrygian b1 (Nicolas SLONIMSKY n°1066, Lydien Augmenté)", tempArray))

            // Lydian with its last slot lowered from 12 to 11; equal to Bartok Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("Eb SCALE: Lydian b7 (Uttara Melakarta n° 28, Nicolas SLONIMSKY n°1046, Bartok Scale)", tempArray))

            // Mixolydian with 10 lowered to 9; equal to Hindu Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Eb SCALE: Mixolydian b6 (Purva Melakarta n° 26, Nicolas SLONIMSKY n°1043)", tempArray))

            // Minor with its fifth slot lowered from 8 to 7.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Eb SCALE: Aeolian b5 (Nicolas SLONIMSKY n°1039)", tempArray))

            // Locrian with its fourth slot lowered from 6 to 5.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("Eb SCALE: Locian b4 (Nicolas SLONIMSKY n°1034, Altéré)", tempArray))

            // Major with its fifth slot raised from 8 to 9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("G# SCALE: Ionian #5", tempArray))

            // Dorian with its fourth slot raised from 6 to 7.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("G# SCALE: Dorian #4 (Uttara Melakarta n° 22, Nicolas SLONIMSKY n°1064)", tempArray))

            // Phrygian with its third slot raised from 4 to 5.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("G# SCALE: Phrygian #3 (Purva Melakarta n°14, Nicolas SLONIMSKY n°1053, Spanish Scale, Jewish Scale)", tempArray))

            // Lydian with its second slot raised from 3 to 4.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("G# SCALE: Lydian #2 (Uttara Melakarta n° 35)", tempArray))

            // Slot 0 stays note1, so a raised tonic shifts the rest down. Mixolydian offsets
            // 2,4,5,7,9,10 minus 1 become 1,3,4,6,8,9, which are degrees 1,2,4,5,7,9,10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("G# SCALE: Mixolydian #1", tempArray))

            // Minor with its last slot raised from 11 to 12, matching Harmonic Minor Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("G# SCALE: Aeolian #7 (Purva Melakarta n° 21, Nicolas SLONIMSKY n°1078, Harmonic Minor Scale)", tempArray))

            // Locrian with its sixth slot raised from 9 to 10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("G# SCALE: Locian #6 (Nicolas SLONIMSKY n°1070)", tempArray))

            // Major with its second slot raised from 3 to 4.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("D# SCALE: Ionian #2 (Purva Melakarta n° 35, Nicolas SLONIMSKY n°1052)", tempArray))

            // Dorian offsets 2,3,5,7,9,10 minus 1 become 1,2,4,6,8,9, which are degrees
            // 1,2,3,5,7,9,10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("D# SCALE: Dorian #1", tempArray))

            // Phrygian with its last slot raised from 11 to 12.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("D# SCALE: Phrygian #7 (Purva Melakarta n° 9, Napolitain Mineur)", tempArray))

            // Lydian with its sixth slot raised from 10 to 11, giving the run 11,12.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("D# SCALE: Lydian #6 (Uttara Melakarta n° 30)", tempArray))

            // Mixolydian with its fifth slot raised from 8 to 9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("D# SCALE: Mixolydian #5", tempArray))

            // Minor with its fourth slot raised from 6 to 7; equal to Hungarian Gypsy Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("D# SCALE: Aeolian #4 (Uttara Melakarta n° 20, Nicolas SLONIMSKY n°1063)", tempArray))

            // Locrian with its third slot raised from 4 to 5.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("D# SCALE: Locian #3", tempArray))

            // Major with its sixth slot raised from 10 to 11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("A# SCALE: Ionian #6 (Purva Melakarta n° 30)", tempArray))

            // Dorian with its fifth slot raised from 8 to 9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("A# SCALE: Dorian #5", tempArray))

            // Phrygian with its fourth slot raised from 6 to 7.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("A# SCALE: Phrygian #4 (Uttara Melakarta n° 8, Nicolas SLONIMSKY n°1060)", tempArray))

            // Lydian with its third slot raised from 5 to 6.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("A# SCALE: Lydian #3", tempArray))

            // Mixolydian with its second slot raised from 3 to 4.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("A# SCALE: Mixolydian #2 (Purva Melakarta n° 34, Nicolas SLONIMSKY n°1051)", tempArray))

            // Minor offsets 2,3,5,7,8,10 minus 1 become 1,2,4,6,7,9, which are degrees
            // 1,2,3,5,7,8,10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note10
            allScales.add(Scale("A# SCALE: Aeolian #1", tempArray))

            // Locrian with its last slot raised from 11 to 12.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("A# SCALE: Locian #7 (Nicolas SLONIMSKY n°1076)", tempArray))

            // Two changes at once. Lowering Major's third slot (5 to 4) gives offsets
            // 0,2,3,5,7,9,11; the raised tonic then subtracts 1 from the rest, giving
            // 1,2,4,6,8,10, which are degrees 1,2,3,5,7,9,11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("C#Eb SCALE: Ionian #1b3", tempArray))

            // Dorian with 11 raised to 12 and 3 lowered to 2. The result equals Neapolitan Major
            // Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("C#Eb SCALE: Dorian #7b2 (Purva Melakarta n° 11, Nicolas SLONIMSKY n°1038, Napolitain Majeur)", tempArray))

            // Same set as Leading Whole Tone Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("C#Eb SCALE: Phrygian #6b1 (Leading Whole Tone)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("C#Eb SCALE: Lydian #5b7", tempArray))

            // 1,3,5,7,8,9,11, with the consecutive semitones 7,8,9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("C#Eb SCALE: Mixolydian #4b6 (Uttara Melakarta n° 26, Lydien Mineur)", tempArray))

            // Same set as Arabian Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("C#Eb SCALE: Aeolian #3b5(Locrien Majeur)", tempArray))

            // Locrian with 2 raised to 3 and 6 lowered to 5.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("C#Eb SCALE: Locrian #2b4", tempArray))

            // Major with its fifth and sixth slots lowered, 8 to 7 and 10 to 9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("GbAb SCALE: Ionian b5b6", tempArray))

            // Dorian with its fourth and fifth slots lowered, 6 to 5 and 8 to 7.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("GbAb SCALE: Dorian b4b5", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note5
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("GbAb SCALE: Phrygian b3b4", tempArray))

            // Lydian with 3 lowered to 2 and 5 lowered to 4.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("GbAb SCALE: Lydian b2b3 (Uttara Melakarta n° 11, Nicolas SLONIMSKY n°1062)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("GbAb SCALE: Mixolydian b1b2", tempArray))

            // Minor with 11 lowered to 10, then measured from a tonic one lower: offsets
            // 2,3,5,7,8,9 plus 1 give 3,4,6,8,9,10, which are degrees 1,4,5,7,9,10,11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("GbAb SCALE: Aeolian b7b1", tempArray))

            // Locrian with its last two slots lowered: 9 to 8 and 11 to 10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note10
            allScales.add(Scale("GbAb SCALE: Locrian b6b7", tempArray))

            // Major with 8 lowered to 7, then measured from a tonic one higher: offsets
            // 2,4,5,6,9,11 minus 1 give 1,3,4,5,8,10, which are degrees 1,2,4,5,6,9,11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note6
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("C#Gb SCALE: Ionian #1b5", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("C#Gb SCALE: Dorian #7b4", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("C#Gb SCALE: Phrygian #6b3 (Purva Melakarta n° 4)", tempArray))

            // Lydian with 8 raised to 9 and 3 lowered to 2.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("C#Gb SCALE: Lydian #5b2", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note8
            tempArray[4] = note9
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("C#Gb SCALE: Mixolydian #4b1", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("C#Gb SCALE: Aeolian #3b7 (Purva Melakarta n° 25)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note11
            allScales.add(Scale("C#Gb SCALE: Locrian #2b6", tempArray))

            // Major with 3 raised to 4 and 10 lowered to 9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("AbD# SCALE: Ionian #2b6 (Purva Melakarta n° 33)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note5
            tempArray[4] = note6
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("AbD# SCALE: Dorian #1b5", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("AbD# SCALE: Phrygian #7b4 (Nicolas SLONIMSKY n°1086)", tempArray))

            // Lydian with 10 raised to 11 and 5 lowered to 4.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("AbD# SCALE: Lydian #6b3 (Uttara Melakarta n° 24)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("AbD# SCALE: Mixolydian #5b2 (Nicolas SLONIMSKY n°1080)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note8
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("AbD# SCALE: Aeolian #4b1", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("AbD# SCALE: Locrian #3b7", tempArray))

            // Major with 10 raised to 11 and 5 lowered to 4.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("A#Eb SCALE: Ionian #6b3 (Purva Melakarta n° 24)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("A#Eb SCALE: Dorian #5b2", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note8
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("A#Eb SCALE: Phrygian #4b1", tempArray))

            // Lydian with 5 raised to 6 and 12 lowered to 11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("A#Eb SCALE: Lydian #3b7", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("A#Eb SCALE: Mixolydian #2b6 (Purva Melakarta n° 32, Nicolas SLONIMSKY n°1050)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note5
            tempArray[4] = note6
            tempArray[5] = note8
            tempArray[6] = note10
            allScales.add(Scale("A#Eb SCALE: Aeolian #1b5", tempArray))

            // Locrian with 11 raised to 12 and 6 lowered to 5.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("A#Eb SCALE: Locrian #7b4 (Superlocrien Harmonique, Nicolas SLONIMSKY n°1075)", tempArray))

            // Major with 8 raised to 9 and 3 lowered to 2.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("G#Db SCALE: Ionian #5b2 (Nicolas SLONIMSKY n°1081)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note8
            tempArray[4] = note9
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("G#Db SCALE: Dorian #4b1", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("G#Db SCALE: Phrygian #3b7 (Purva Melakarta n° 13)", tempArray))

            // Lydian with 3 raised to 4 and 10 lowered to 9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("G#Db SCALE: Lydian #2b6 (Uttara Melakarta n° 33)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note6
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("G#Db SCALE: Mixolydian #1b5", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("G#Db SCALE: Aeolian #7b4 (Nicolas SLONIMSKY n°1087)", tempArray))

            // Locrian with 9 raised to 10 and 4 lowered to 3.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("G#Db SCALE: Locrian #6b3", tempArray))

            // Major with 8 raised to 9 and 5 lowered to 4.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("G#Eb SCALE: Ionian #5b3 (Nohkan)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("G#Eb SCALE: Dorian #4b2 (Uttara Melakarta n° 10, Nicolas SLONIMSKY n°1061)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("G#Eb SCALE: Phrygian #3b1", tempArray))

            // Same degrees as Hungarian Major Scale.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("G#Eb SCALE: Lydian #2b7 (Uttara Melakarta n° 34, Hongrois Majeur)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note10
            allScales.add(Scale("G#Eb SCALE: Mixolydian #1b6", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("G#Eb SCALE: Aeolian #7b5 (Nicolas SLONIMSKY n°1077)", tempArray))

            // Locrian with 9 raised to 10 and 6 lowered to 5.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("G#Eb SCALE: Locrian #6b4 (Nicolas SLONIMSKY n°1069)", tempArray))

            // Major with 8 raised to 9 and 3 raised to 4.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("G#D# SCALE: Ionian #5#2", tempArray))

            // Dorian with 6 raised to 7 gives 1,3,4,7,8,10,11; the raised tonic then subtracts 1
            // from offsets 2,3,6,7,9,10, giving 1,2,5,6,8,9, which are degrees 1,2,3,6,7,9,10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("G#D# SCALE: Dorian #4#1", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("G#D# SCALE: Phrygian #3#7 (Purva Melakarta n° 15, Nicolas SLONIMSKY n°1082)", tempArray))

            // Lydian with 3 raised to 4 and 10 raised to 11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("G#D# SCALE: Lydian #2#6 (Uttara Melakarta n° 36)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("G#D# SCALE: Mixolydian #1#5", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("G#D# SCALE: Aeolian #7#4 (Uttara Melakarta n° 21, Nicolas SLONIMSKY n°1085)", tempArray))

            // Locrian with 9 raised to 10 and 4 raised to 5.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("G#D# SCALE: Locrian #6#3", tempArray))

            // Major with 10 lowered to 9, then offsets 2,4,5,7,8,11 minus 1 for the raised tonic
            // give 1,3,4,6,7,10, which are degrees 1,2,4,5,7,8,11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note11
            allScales.add(Scale("AbC# SCALE: Ionian b6#1 (Absidioles 4)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("AbC# SCALE: Dorian b5#7", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("AbC# SCALE: Phrygian b4#6 (Nicolas SLONIMSKY n°1067, Absidioles 3)", tempArray))

            // Lydian with 5 lowered to 4 and 8 raised to 9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("AbC# SCALE: Lydian b3#5", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("AbC# SCALE: Mixolydian b2#4 (Uttara Melakarta n° 16, Nicolas SLONIMSKY n°1057)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("AbC# SCALE: Aeolian b1#3", tempArray))

            // Locrian with 11 lowered to 10 and 2 raised to 3.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("AbC# SCALE: Locrian b7#2 (Blue Scale)", tempArray))

            // Major with 8 raised to 9 and 10 raised to 11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note9
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("G#A# SCALE: Ionian #5#6", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("G#A# SCALE: Dorian #4#5", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("G#A# SCALE: Phrygian #3#4 (Uttara Melakarta n° 14, Nicolas SLONIMSKY n°1056)", tempArray))

            // Lydian with 3 raised to 4 and 5 raised to 6, giving the run 6,7,8.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("G#A# SCALE: Lydian #2#3", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("G#A# SCALE: Mixolydian #1#2", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note11
            allScales.add(Scale("G#A# SCALE: Aeolian #7#1", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("G#A# SCALE: Locrian #6#5 (Nicolas SLONIMSKY n°1071)", tempArray))

            // Major with 3 lowered to 2 and 8 lowered to 7.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("DbGb SCALE: Ionian b2b5", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note9
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("DbGb SCALE: Dorian b1b4", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("DbGb SCALE: Phrygian b7b3 (Purva Melakarta n° 1)", tempArray))

            // Lydian with 10 lowered to 9 and 3 lowered to 2.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("DbGb SCALE: Lydian b6b2 (Uttara Melakarta n° 15, Nicolas SLONIMSKY n°1083, Composite)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("DbGb SCALE: Mixolydian b5b1", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("DbGb SCALE: Aeolian b4b7", tempArray))

            // Locrian with 4 lowered to 3 and 9 lowered to 8.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note11
            allScales.add(Scale("DbGb SCALE: Locrian b3b6", tempArray))

            // Major with 3 raised to 4 and 10 raised to 11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("D#A# SCALE: Ionian #2#6 (Purva Melakarta n° 36)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note5
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("D#A# SCALE: Dorian #1#5", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("D#A# SCALE: Phrygian #7#4 (Uttara Melakarta n° 9, Nicolas SLONIMSKY n°1084, Todî)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("D#A# SCALE: Lydian #6#3", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("D#A# SCALE: Mixolydian #5#2", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note10
            allScales.add(Scale("D#A# SCALE: Aeolian #4#1", tempArray))

            // Locrian with 4 raised to 5 and 11 raised to 12.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("D#A# SCALE: Locrian #3#7", tempArray))

            // Major with 8 lowered to 7 and 3 raised to 4, giving the run 4,5,6,7.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("GbD# SCALE: Ionian b5#2", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note4
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("GbD# SCALE: Dorian b4#1", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("GbD# SCALE: Phrygian b3#7 (Purva Melakarta n° 3)", tempArray))

            // Lydian with 3 lowered to 2 and 10 raised to 11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("GbD# SCALE: Lydian b2#6 (Uttara Melakarta n° 18)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note10
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("GbD# SCALE: Mixolydian b1#5", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("GbD# SCALE: Aeolian b7#4 (Uttara Melakarta n° 19)", tempArray))

            // Locrian with 9 lowered to 8 and 4 raised to 5.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note11
            allScales.add(Scale("GbD# SCALE: Locrian b6#3", tempArray))

            // Major with 10 raised to 11 and 3 lowered to 2.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("A#Db SCALE: Ionian #6b2 (Purva Melakarta n° 18)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note10
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("A#Db SCALE: Dorian #5b1", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("A#Db SCALE: Phrygian #4b7 (Uttara Melakarta n° 7)", tempArray))

            // Lydian with 5 raised to 6 and 10 lowered to 9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("A#Db SCALE: Lydian #3b6", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("A#Db SCALE: Mixolydian #2b5", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note4
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note10
            allScales.add(Scale("A#Db SCALE: Aeolian #1b4", tempArray))

            // Locrian with 11 raised to 12 and 4 lowered to 3.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("A#Db SCALE: Locrian #7b3", tempArray))

            // Major with 10 raised to 11 and 8 lowered to 7.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("A#Gb SCALE: Ionian #6b5", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("A#Gb SCALE: Dorian #5b4", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("A#Gb SCALE: Phrygian #4b3 (Uttara Melakarta n° 2)", tempArray))

            // Lydian with 5 raised to 6 and 3 lowered to 2.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("A#Gb SCALE: Lydian #3b2", tempArray))

            // Mixolydian with 3 raised to 4 gives 1,4,5,6,8,10,11; measured from a tonic one
            // lower, offsets 3,4,5,7,9,10 plus 1 give 4,5,6,8,10,11, which are degrees
            // 1,5,6,7,9,11,12.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note5
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("A#Gb SCALE: Mixolydian #2b1", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note9
            allScales.add(Scale("A#Gb SCALE: Aeolian #1b7", tempArray))

            // Locrian with 11 raised to 12 and 9 lowered to 8.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note12
            allScales.add(Scale("A#Gb SCALE: Locrian #7b6", tempArray))

            // Three changes to Phrygian 1,2,4,6,8,9,11: 4 to 3, 6 to 7 and 9 to 10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("GbA#C# SCALE: Phrygian b3#4#6 (Uttara Melakarta n° 4)", tempArray))

            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note12
            allScales.add(Scale("GbA#C# SCALE: Locrian b6#7#3", tempArray))

            // Major 1,3,5,6,8,10,12 with its second slot, 3, removed and degree 9 added, keeping
            // seven slots in ascending order.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note5
            tempArray[2] = note6
            tempArray[3] = note8
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("D omitted Ab added SCALE: Ionian omit2 addb6", tempArray))

            // Phrygian with 4 lowered to 3, 6 raised to 7 and 11 raised to 12.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("GbA#D# SCALE: Phrygian b3#4#7 (Uttara Melakarta n° 3)", tempArray))

            // Minor with 8 to 7 and 11 to 10, then offsets 2,3,5,6,8,9 minus 1 for the raised
            // tonic give 1,2,4,5,7,8, which are degrees 1,2,3,5,6,8,9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note5
            tempArray[4] = note6
            tempArray[5] = note8
            tempArray[6] = note9
            allScales.add(Scale("EbGbA# SCALE: Aeolian b5b7#1", tempArray))

            // Phrygian with 4 to 3, 6 to 7 and 11 lowered to 10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("GbA#Db SCALE: Phrygian b3#4b7", tempArray))

            // Dorian with 10 to 11, 11 to 12 and 6 lowered to 5.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note8
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("B#C#Gb SCALE: Dorian #6#7b4", tempArray))

            // Minor with 3 to 4, 4 to 5 and 11 lowered to 10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("B#C#Gb SCALE: Aeolian #2#3b7", tempArray))

            // A double-flat lowers a slot by two. Major's second slot goes 3 to 2 and its third
            // slot goes 5 to 3: 1,2,3,6,8,10,12.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("DbEbb SCALE: Ionian b2bb3 (Purva Melakarta n° 5)", tempArray))

            // Same degrees as Enigmatic Scale. The name string ends with a space that is kept
            // as-is, so comparing it against a trimmed string does not match.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note9
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("DbEbb SCALE: Dorian b1bb2 (Enigmatic) ", tempArray))

            // Phrygian with 11 lowered to 10, then measured from a tonic two lower: offsets
            // 1,3,5,7,8,9 plus 2 give 3,5,7,9,10,11, which are degrees 1,4,6,8,10,11,12.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note8
            tempArray[4] = note10
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("DbEbb SCALE: Phrygian b7bb1", tempArray))

            // Lydian with 10 lowered to 9 and 12 lowered by two to 10, giving the run 8,9,10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("DbEbb SCALE: Lydian b6bb7 (Uttara Melakarta n° 25)", tempArray))

            // Mixolydian with 8 lowered to 7 and 10 lowered by two to 8.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note11
            allScales.add(Scale("DbEbb SCALE: Mixolydian b5bb6", tempArray))

            // Major with 3 to 4 and 10 to 9, then offsets 3,4,5,7,8,11 minus 1 give 2,3,4,6,7,10,
            // which are degrees 1,3,4,5,7,8,11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note11
            allScales.add(Scale("C#D#Ab SCALE: Ionian #1#2b6", tempArray))

            // Phrygian with 9 raised to 10, 11 raised to 12 and 6 lowered to 5.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("C#D#Ab SCALE: Phrygian 6#7#4b (Nicolas SLONIMSKY n°1068)", tempArray))

            // Minor with 4 to 5 and 6 to 7, then offsets 2,4,6,7,8,10 plus 1 give 3,5,7,8,9,11,
            // which are degrees 1,4,6,8,9,10,12.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note8
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("C#D#Ab SCALE: Aeolian #3#4b1", tempArray))

            // Major with 8 to 7 and 10 to 9, then offsets 2,4,5,6,8,11 minus 1 give 1,3,4,5,7,10,
            // which are degrees 1,2,4,5,6,8,11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note5
            tempArray[4] = note6
            tempArray[5] = note8
            tempArray[6] = note11
            allScales.add(Scale("GbAbC# SCALE: Ionian b5b6#1", tempArray))

            // Locrian with 9 to 8, 11 to 10 and 2 raised to 3.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note10
            allScales.add(Scale("GbAbC# SCALE: Locrian b6b7#2", tempArray))

            // Lydian with 3 to 4, 5 to 6 and 12 lowered to 11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("G#A#Eb SCALE: Lydian #2#3b7", tempArray))

            // Phrygian with 4 to 5, 6 to 7 and 11 lowered to 10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note10
            allScales.add(Scale("G#A#Db SCALE: Phrygian #3#4b7 (Uttara Melakarta n° 13)", tempArray))

            // Lydian with 3 to 4, 5 to 6 and 10 lowered to 9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note12
            allScales.add(Scale("G#A#Db SCALE: Lydian #2#3b6", tempArray))

            // Lydian with 10 to 11, 3 to 2 and 5 to 4.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("D#GbAb SCALE: Lydian #6b2b3 (Uttara Melakarta n° 12)", tempArray))

            // Minor with 6 to 7 and 11 to 10, then offsets 2,3,6,7,8,9 plus 1 give 3,4,7,8,9,10,
            // which are degrees 1,4,5,8,9,10,11.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note8
            tempArray[4] = note9
            tempArray[5] = note10
            tempArray[6] = note11
            allScales.add(Scale("D#GbAb SCALE: Aeolian #4b7b1", tempArray))

            // Mixolydian with 3 to 4, 6 to 7 and 10 to 9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note5
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("A#C#Eb SCALE: Mixolydian #2#4b6 (Uttara Melakarta n° 32)", tempArray))

            // Major with 10 to 11, 3 to 2 and 5 to 4.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note8
            tempArray[5] = note11
            tempArray[6] = note12
            allScales.add(Scale("A#DbEb SCALE: Ionian #6b2b3 (Purva Melakarta n° 12)", tempArray))

            // Minor with 6 to 5 and 8 to 7, then offsets 2,3,4,6,8,10 minus 1 give 1,2,3,5,7,9,
            // which are degrees 1,2,3,4,6,8,10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note4
            tempArray[4] = note6
            tempArray[5] = note8
            tempArray[6] = note10
            allScales.add(Scale("A#DbEb SCALE: Aeolian #1b4b5", tempArray))

            // Four changes to Mixolydian 1,3,5,6,8,10,11: 3 to 4, 5 to 6, 6 to 7 and 10 to 9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note4
            tempArray[2] = note6
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note9
            tempArray[6] = note11
            allScales.add(Scale("A#B#C#Eb SCALE: Mixolydian #2#3#4b6", tempArray))

            // Locrian with 2 to 3, 4 to 5, 9 to 8 and 11 to 10.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note10
            allScales.add(Scale("C#D#GbAb SCALE: Locrian #2#3b6b7", tempArray))

            // Locrian with 9 to 8, 11 to 12, 2 to 3 and 4 to 5.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note5
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note12
            allScales.add(Scale("GbA#C#D# SCALE: Locrian b6#7#2#3", tempArray))

            // Phrygian with 4 to 3, 6 to 7, 9 to 10 and 11 to 12.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note2
            tempArray[2] = note3
            tempArray[3] = note7
            tempArray[4] = note8
            tempArray[5] = note10
            tempArray[6] = note12
            allScales.add(Scale("GbA#C#D# SCALE: Phrygian b3#4#6#7 (Uttara Melakarta n° 5)", tempArray))

            // Minor with 8 lowered to 7, 9 lowered to 8 and 11 lowered by two to 9, giving four
            // consecutive semitones 6,7,8,9.
            tempArray = Array(7) { 0 }
            tempArray[0] = note1
            tempArray[1] = note3
            tempArray[2] = note4
            tempArray[3] = note6
            tempArray[4] = note7
            tempArray[5] = note8
            tempArray[6] = note9
            // Last append; the list is complete once this returns, and scales from then on reports
            // this entry as its final element.
            allScales.add(Scale("EbFbGbb SCALE: Aeolian b5b6bb7", tempArray))


        }
    }

}
