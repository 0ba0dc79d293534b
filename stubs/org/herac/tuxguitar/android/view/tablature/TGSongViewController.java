// Replaces TuxGuitar Android's TGSongViewController (not served here): the state behind the song view of
// a TGContext: the song (TuxGuitar's document), the selected track's number and TuxGuitar's TGLayout,
// whose style bits (score 4, tablature 8, chord names 16, chord diagrams 32) the view settings toggle.
// It draws nothing: the tablature renderer is not rebuilt here (see TGSongView).
package org.herac.tuxguitar.android.view.tablature;

import org.herac.tuxguitar.document.TGDocumentManager;
import org.herac.tuxguitar.graphics.control.TGController;
import org.herac.tuxguitar.graphics.control.TGLayout;
import org.herac.tuxguitar.graphics.control.TGLayoutStyles;
import org.herac.tuxguitar.graphics.control.TGLayoutVertical;
import org.herac.tuxguitar.graphics.control.TGResourceBuffer;
import org.herac.tuxguitar.song.managers.TGSongManager;
import org.herac.tuxguitar.song.models.TGBeat;
import org.herac.tuxguitar.song.models.TGMeasure;
import org.herac.tuxguitar.song.models.TGMeasureHeader;
import org.herac.tuxguitar.song.models.TGSong;
import org.herac.tuxguitar.ui.resource.UIResourceFactory;
import org.herac.tuxguitar.util.TGContext;
import org.herac.tuxguitar.util.singleton.TGSingletonUtil;

public class TGSongViewController implements TGController {

    private final TGContext context;
    private final Layout layout;
    private volatile int trackSelection = 1;

    private TGSongViewController(TGContext context) {
        this.context = context;
        this.layout = new Layout(this, TGLayout.DISPLAY_TABLATURE | TGLayout.DISPLAY_CHORD_NAME);
    }

    public static TGSongViewController getInstance(TGContext context) {
        return TGSingletonUtil.getInstance(context, TGSongViewController.class.getName(), TGSongViewController::new);
    }

    public Layout getLayout() {
        return layout;
    }

    public TGSong getSong() {
        return TGDocumentManager.getInstance(context).getSong();
    }

    public TGSongManager getSongManager() {
        return TGDocumentManager.getInstance(context).getSongManager();
    }

    public int getTrackSelection() {
        return trackSelection;
    }

    public void setTrackSelection(int trackNumber) {
        trackSelection = trackNumber;
    }

    public UIResourceFactory getResourceFactory() {
        return null;
    }

    public TGResourceBuffer getResourceBuffer() {
        return null;
    }

    public TGLayoutStyles getStyles() {
        return new TGLayoutStyles();
    }

    public boolean isRunning(TGBeat beat) {
        return false;
    }

    public boolean isRunning(TGMeasure measure) {
        return false;
    }

    public boolean isLoopSHeader(TGMeasureHeader header) {
        return false;
    }

    public boolean isLoopEHeader(TGMeasureHeader header) {
        return false;
    }

    /** TuxGuitar's vertical layout with the top padding the app sets below the status bar. */
    public static class Layout extends TGLayoutVertical {
        private int paddingTop;

        Layout(TGController controller, int style) {
            super(controller, style);
        }

        public int getPaddingTop() {
            return paddingTop;
        }

        public void setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
        }
    }
}
