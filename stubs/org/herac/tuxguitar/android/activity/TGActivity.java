// Replaces TuxGuitar Android's TGActivity (not served here): the AppCompat activity base of the player,
// giving the app's TGContext; destroy() stops playing and closes the activity.
package org.herac.tuxguitar.android.activity;

import androidx.appcompat.app.AppCompatActivity;

import org.herac.tuxguitar.android.application.TGApplicationUtil;
import org.herac.tuxguitar.player.base.MidiPlayer;
import org.herac.tuxguitar.util.TGContext;

public class TGActivity extends AppCompatActivity {

    public TGContext findContext() {
        return TGApplicationUtil.findContext(this);
    }

    public TGContext getContext() {
        return findContext();
    }

    public void destroy() {
        MidiPlayer player = MidiPlayer.getInstance(findContext());
        if (player.isRunning()) {
            player.reset();
        }
        finish();
    }
}
