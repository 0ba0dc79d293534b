package com.syvidex.guitartabsearch.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ScrollView;

import org.herac.tuxguitar.app.TuxGuitar;

/**
 * Vertical scroll view that repaints the tablature whenever it scrolls.
 */
public class VScrollView extends ScrollView {

    public VScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor( Color.WHITE );
    }

    /**
     * When onScrolled it handles it by repainting the tablature.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // postInvalidate schedules a tablature redraw on the UI thread, so the painted region
        // follows the new scroll offset.
        TuxGuitar.getInstance().getTablature().postInvalidate();
    }
}
