package com.syvidex.guitartabsearch.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import org.herac.tuxguitar.app.TuxGuitar;

/**
 * Horizontal scroll view that repaints the tablature whenever it scrolls.
 */

public class HScrollView extends HorizontalScrollView {

    public HScrollView(Context context, AttributeSet attr) {
        super(context, attr);
        setBackgroundColor( Color.WHITE );
    }

    /**
     * When OnScroll Changes, it repaints the tablature.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // postInvalidate schedules a tablature redraw on the UI thread, so the painted region
        // follows the new scroll offset.
        TuxGuitar.getInstance().getTablature().postInvalidate();
    }
}
