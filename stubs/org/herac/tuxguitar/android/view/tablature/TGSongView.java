// Replaces TuxGuitar Android's TGSongView (not served here) with a plain stand-in: not TuxGuitar's tablature
// renderer, but a text view that shows the loaded song's name and the selected track, kept up to date
// by TuxGuitar's "ui-update" events.
package org.herac.tuxguitar.android.view.tablature;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.herac.tuxguitar.android.application.TGApplicationUtil;
import org.herac.tuxguitar.editor.TGEditorManager;
import org.herac.tuxguitar.event.TGEventListener;
import org.herac.tuxguitar.song.models.TGSong;
import org.herac.tuxguitar.song.models.TGTrack;

public class TGSongView extends AppCompatTextView {

    private final TGEventListener updateListener = event -> post(this::showSong);

    public TGSongView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TGSongViewController getController() {
        return TGSongViewController.getInstance(TGApplicationUtil.findContext(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TGEditorManager.getInstance(TGApplicationUtil.findContext(this)).addUpdateListener(updateListener);
        showSong();
    }

    @Override
    protected void onDetachedFromWindow() {
        TGEditorManager.getInstance(TGApplicationUtil.findContext(this)).removeUpdateListener(updateListener);
        super.onDetachedFromWindow();
    }

    private void showSong() {
        TGSongViewController controller = getController();
        TGSong song = controller.getSong();
        StringBuilder text = new StringBuilder(song.getName());
        for (int i = 0; i < song.countTracks(); i++) {
            TGTrack track = song.getTrack(i);
            if (track.getNumber() == controller.getTrackSelection()) {
                text.append('\n').append(track.getNumber()).append(". ").append(track.getName());
            }
        }
        setText(text);
    }
}
