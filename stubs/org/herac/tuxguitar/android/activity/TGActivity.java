// Replaces TuxGuitar Android's TGActivity (not served here): the AppCompat activity base of the player,
// giving the app's TGContext; destroy() closes the activity, and playing stops when it finishes.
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
        finish();
    }

    @Override
    protected void onDestroy() {
        MidiPlayer player = MidiPlayer.getInstance(findContext());
        if (isFinishing() && player.isRunning()) {
            player.reset();
        }
        super.onDestroy();
    }
}
