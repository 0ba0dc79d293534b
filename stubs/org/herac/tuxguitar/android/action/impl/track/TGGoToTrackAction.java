// Replaces TuxGuitar Android's "action.track.goto" (not served here): selects the track given as
// TuxGuitar's ATTRIBUTE_TRACK in the song view and tells the views (a selection update).
package org.herac.tuxguitar.android.action.impl.track;

import org.herac.tuxguitar.action.TGActionContext;
import org.herac.tuxguitar.android.view.tablature.TGSongViewController;
import org.herac.tuxguitar.document.TGDocumentContextAttributes;
import org.herac.tuxguitar.editor.TGEditorManager;
import org.herac.tuxguitar.editor.action.TGActionBase;
import org.herac.tuxguitar.song.models.TGTrack;
import org.herac.tuxguitar.util.TGContext;

public class TGGoToTrackAction extends TGActionBase {

    public static final String NAME = "action.track.goto";

    public TGGoToTrackAction(TGContext context) {
        super(context, NAME);
    }

    @Override
    protected void processAction(TGActionContext context) {
        TGTrack track = context.getAttribute(TGDocumentContextAttributes.ATTRIBUTE_TRACK);
        TGSongViewController.getInstance(getContext()).setTrackSelection(track.getNumber());
        TGEditorManager.getInstance(getContext()).updateSelection();
    }
}
