package com.syvidex.guitartabsearch.view.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.syvidex.guitartabsearch.data.Scale

/**
 * A guitar fretboard in standard tuning (high E string on top) that marks every position whose note
 * belongs to a scale from a tonic; the tonic's positions are drawn in another color.
 */
class FretboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    companion object {
        // MIDI notes of the open strings, from the high E (top line) to the low E
        val STANDARD_TUNING = intArrayOf(64, 59, 55, 50, 45, 40)
        const val FRETS = 12
        val NOTE_NAMES = arrayOf("C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B")

        fun noteAt(string: Int, fret: Int) = (STANDARD_TUNING[string] + fret) % 12
    }

    /** The marked positions (string, fret), each with true when it is the tonic. */
    var marks: Map<Pair<Int, Int>, Boolean> = emptyMap()
        private set

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; strokeWidth = 3f }
    private val markPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }

    /** Marks the notes of [scale] (degrees 1..12 from the tonic) from [tonic] (0 = C .. 11 = B). */
    fun setScale(scale: Scale, tonic: Int) {
        val notes = scale.notes.map { (tonic + it - 1) % 12 }.toSet()
        val marks = HashMap<Pair<Int, Int>, Boolean>()
        for (string in STANDARD_TUNING.indices) for (fret in 0..FRETS) {
            val note = noteAt(string, fret)
            if (note in notes) marks[string to fret] = note == tonic
        }
        this.marks = marks
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cellWidth = width / (FRETS + 1f)
        val rowHeight = height / STANDARD_TUNING.size.toFloat()
        val radius = minOf(cellWidth, rowHeight) * 0.4f
        textPaint.textSize = radius
        for (string in STANDARD_TUNING.indices) {
            val y = rowHeight * (string + 0.5f)
            canvas.drawLine(cellWidth / 2, y, width.toFloat(), y, linePaint)
        }
        // the nut after the open strings' column, then a line after each fret
        for (fret in 0..FRETS) {
            val x = cellWidth * (fret + 1)
            linePaint.strokeWidth = if (fret == 0) 8f else 3f
            canvas.drawLine(x, rowHeight / 2, x, height - rowHeight / 2, linePaint)
        }
        linePaint.strokeWidth = 3f
        for ((position, isTonic) in marks) {
            val (string, fret) = position
            val x = cellWidth * (fret + 0.5f)
            val y = rowHeight * (string + 0.5f)
            markPaint.color = if (isTonic) Color.RED else Color.BLUE
            canvas.drawCircle(x, y, radius, markPaint)
            canvas.drawText(NOTE_NAMES[noteAt(string, fret)], x, y + radius / 3, textPaint)
        }
    }
}
