/*
 * Draws a TGChord as a grid under its name. Six horizontal lines bound five fret rows, and there
 * is one vertical line per string. Each string gets a cross when muted, a ring when open, or a dot
 * on its fret. Setting chord stores it, updates the content description and requests a redraw.
 * onDraw computes all positions from the current view size.
 */
package com.syvidex.guitartabsearch.view.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import org.herac.tuxguitar.song.models.TGChord

/** A chord diagram: the chord's name, its strings (lowest on the left) and five frets from its first fret. */
class TGChordView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    companion object {
        const val FRETS = 5
    }

    var chord: TGChord? = null
        set(value) {
            field = value
            // The chord's name becomes the content description for screen readers; a null chord
            // clears it.
            contentDescription = value?.name
            invalidate()
        }

    /**
     * The sizes below are given in dp and converted to pixels with this density factor.
     */
    private val dp = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; strokeWidth = dp }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private val openPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = dp }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = 14 * dp }
    private val smallPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; textSize = 10 * dp }

    override fun onDraw(canvas: Canvas) {
        val chord = chord ?: return
        val strings = chord.countStrings()
        // With fewer than two strings the spacing (right - left) / (strings - 1) has no meaning,
        // so nothing is drawn, not even the name.
        if (strings < 2) return
        canvas.drawText(chord.name ?: "", width / 2f, textPaint.textSize + 2 * dp, textPaint)

        val left = 18 * dp
        val right = width - 8 * dp
        // The grid starts 26 dp below the name's text size, leaving room above it for the open and
        // muted marks.
        val top = textPaint.textSize + 26 * dp
        val bottom = height - 6 * dp
        // For example, 6 strings on a 200 dp wide view give (192 - 18) / 5 = 34.8 dp between
        // strings.
        val dx = (right - left) / (strings - 1)
        val dy = (bottom - top) / FRETS
        // Marks take 35% of the smaller cell side, so they fit both across and down.
        val radius = minOf(dx, dy) * 0.35f

        for (f in 0..FRETS) canvas.drawLine(left, top + f * dy, right, top + f * dy, linePaint)
        for (s in 0 until strings) canvas.drawLine(left + s * dx, top, left + s * dx, bottom, linePaint)
        // A first fret of 0 or below counts as 1 and draws a thick nut bar; any higher start shows
        // its number left of the first row instead.
        val firstFret = maxOf(1, chord.firstFret)
        if (firstFret == 1) {
            canvas.drawRect(left, top - 3 * dp, right, top, dotPaint)
        } else {
            canvas.drawText(firstFret.toString(), left / 2, top + dy / 2 + smallPaint.textSize / 3, smallPaint)
        }

        // TuxGuitar counts strings from the highest one, drawn on the right
        for (i in 0 until strings) {
            // Index 0 is the highest string, so with 6 strings i = 0 lands in column 5, at the
            // right edge.
            val x = left + (strings - 1 - i) * dx
            val fret = chord.getFretValue(i)
            // Open and muted marks sit above the top line, centred 6 dp plus one radius higher.
            val markY = top - 6 * dp - radius
            when {
                fret < 0 -> {
                    canvas.drawLine(x - radius, markY - radius, x + radius, markY + radius, linePaint)
                    canvas.drawLine(x - radius, markY + radius, x + radius, markY - radius, linePaint)
                }
                fret == 0 -> canvas.drawCircle(x, markY, radius, openPaint)
                // The dot is centred in its row: fret 3 with first fret 1 lands in the third row.
                // Frets outside the five shown rows are not drawn.
                fret - firstFret in 0 until FRETS -> canvas.drawCircle(x, top + (fret - firstFret + 0.5f) * dy, radius, dotPaint)
            }
        }
    }
}
