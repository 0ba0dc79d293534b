// Replaces TuxGuitar Android's "action.view.layout-set-*-enabled" actions (not served here): each turns one
// style bit of the song view's TGLayout on or off (score 4, chord names 16, chord diagrams 32).
package org.herac.tuxguitar.android.action.impl.layout;

import org.herac.tuxguitar.action.TGActionContext;
import org.herac.tuxguitar.android.view.tablature.TGSongViewController;
import org.herac.tuxguitar.editor.TGEditorManager;
import org.herac.tuxguitar.editor.action.TGActionBase;
import org.herac.tuxguitar.graphics.control.TGLayout;
import org.herac.tuxguitar.util.TGContext;

public class TGToggleLayoutStyleAction extends TGActionBase {

    private final int styleBit;

    public TGToggleLayoutStyleAction(TGContext context, String name, int styleBit) {
        super(context, name);
        this.styleBit = styleBit;
    }

    @Override
    protected void processAction(TGActionContext context) {
        TGLayout layout = TGSongViewController.getInstance(getContext()).getLayout();
        layout.setStyle(layout.getStyle() ^ styleBit);
        TGEditorManager.getInstance(getContext()).redraw();
    }
}
