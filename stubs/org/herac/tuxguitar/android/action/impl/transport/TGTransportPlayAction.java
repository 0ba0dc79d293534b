// Replaces TuxGuitar Android's play action (not served here): "action.transport.play" starts TuxGuitar's MIDI
// player at the current speed when it is stopped, and stops it when it is playing; the views are told.
package org.herac.tuxguitar.android.action.impl.transport;

import org.herac.tuxguitar.action.TGActionContext;
import org.herac.tuxguitar.action.TGActionException;
import org.herac.tuxguitar.editor.TGEditorManager;
import org.herac.tuxguitar.editor.action.TGActionBase;
import org.herac.tuxguitar.player.base.MidiPlayer;
import org.herac.tuxguitar.player.base.MidiPlayerException;
import org.herac.tuxguitar.util.TGContext;

public class TGTransportPlayAction extends TGActionBase {

    public static final String NAME = "action.transport.play";

    public TGTransportPlayAction(TGContext context) {
        super(context, NAME);
    }

    @Override
    protected void processAction(TGActionContext context) {
        MidiPlayer player = MidiPlayer.getInstance(getContext());
        if (player.isRunning()) {
            player.reset();
        } else {
            try {
                player.getMode().reset();
                player.play();
            } catch (MidiPlayerException e) {
                throw new TGActionException(e);
            }
        }
        TGEditorManager.getInstance(getContext()).updateSelection();
    }
}
