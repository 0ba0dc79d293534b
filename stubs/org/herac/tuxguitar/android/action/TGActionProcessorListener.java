// Replaces TuxGuitar Android's TGActionProcessorListener (not served here): TuxGuitar's TGActionProcessor
// (from Debian's jars) that is also a click listener: a click processes the action.
package org.herac.tuxguitar.android.action;

import android.view.View;

import org.herac.tuxguitar.editor.action.TGActionProcessor;
import org.herac.tuxguitar.util.TGContext;

public class TGActionProcessorListener extends TGActionProcessor implements View.OnClickListener {

    public TGActionProcessorListener(TGContext context, String actionName) {
        super(context, actionName);
    }

    @Override
    public void onClick(View view) {
        process();
    }
}
