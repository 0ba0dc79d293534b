/*
 * A round knob that maps touch input to a value. A drag longer than an eighth of the width turns
 * the knob to the finger's angle, while a touch released without such a drag counts as a click.
 * turnTo writes percent, and the setter's invalidate makes onDraw redraw the pointer from it.
 */
package com.syvidex.guitartabsearch.view.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.syvidex.guitartabsearch.R
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/**
 * A round knob: turning it sets [percent] (0..1 over a 270° sweep), tapping it calls the knob click listener.
 * It is drawn lit while selected.
 */
class KnobButton(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var percent = 0f
        set(value) {
            // Clamps values set from outside as well, so 1.2 becomes 1 and the pointer stays
            // within the sweep.
            field = value.coerceIn(0f, 1f)
            invalidate()
        }

    private var onKnobClickListener: (() -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeCap = Paint.Cap.ROUND }
    private var downX = 0f
    private var downY = 0f
    private var turning = false

    fun setOnKnobClickListener(listener: (() -> Unit)?) {
        onKnobClickListener = listener
    }

    override fun performClick(): Boolean {
        super.performClick()
        onKnobClickListener?.invoke()
        return true
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        val radius = minOf(cx, cy) * 0.9f
        paint.style = Paint.Style.FILL
        paint.color = if (isSelected) ContextCompat.getColor(context, R.color.flatCoral) else Color.DKGRAY
        canvas.drawCircle(cx, cy, radius, paint)
        // the pointer: 0% at the lower left, 100% at the lower right
        val angle = Math.toRadians((135 + percent * 270).toDouble())
        paint.color = Color.WHITE
        paint.strokeWidth = radius / 6
        canvas.drawLine(cx, cy, cx + (radius * 0.8f * cos(angle)).toFloat(), cy + (radius * 0.8f * sin(angle)).toFloat(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                turning = false
                // Keeps scrolling parents from taking the gesture once it starts, so a vertical
                // drag turns the knob instead of scrolling.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Once the threshold is crossed, turning stays true until the next down, so later
                // small moves still turn the knob and the release no longer counts as a click.
                if (turning || hypot(event.x - downX, event.y - downY) > width / 8f) {
                    turning = true
                    turnTo(event.x, event.y)
                }
            }
            MotionEvent.ACTION_UP -> if (!turning) performClick()
        }
        return true
    }

    private fun turnTo(x: Float, y: Float) {
        // Shifts the screen angle so that 0 lies at the 0% pointer at 135°: a touch straight below
        // the centre gives atan2 90°, minus 135 is -45, plus 360 is 315, which falls in the gap.
        var degrees = Math.toDegrees(atan2((y - height / 2f).toDouble(), (x - width / 2f).toDouble())) - 135
        if (degrees < 0) degrees += 360
        // the 90° gap at the bottom keeps the nearer end
        if (degrees > 270) {
            // Below 315 the touch is nearer the 100% end, so 300 gives 1; from 315 up it is nearer
            // 0%.
            percent = if (degrees < 315) 1f else 0f
            return
        }
        percent = (degrees / 270).toFloat()
    }
}
