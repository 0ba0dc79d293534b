// Replaces TuxGuitar Android's application layer (org.herac.tuxguitar.android.application, not served here):
// the one TGContext of the app, built on Debian's TuxGuitar jars. Its plugins (the GTP reader and writer,
// found through their META-INF/services entry, and the sound stand-in) are connected, the actions the
// app names are mapped to TuxGuitar's own action classes or to the small ones of this layer, and the
// views are told (TuxGuitar's "ui-update" events) when a song is loaded or the song or selection changes.
package org.herac.tuxguitar.android.application;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.preference.PreferenceManager;

import org.herac.tuxguitar.editor.action.TGActionBase;
import org.herac.tuxguitar.action.TGActionContext;
import org.herac.tuxguitar.action.TGActionEvent;
import org.herac.tuxguitar.action.TGActionManager;
import org.herac.tuxguitar.android.action.impl.intent.TGProcessIntentAction;
import org.herac.tuxguitar.android.action.impl.layout.TGToggleLayoutStyleAction;
import org.herac.tuxguitar.android.action.impl.track.TGGoToTrackAction;
import org.herac.tuxguitar.android.action.impl.transport.TGTransportPlayAction;
import org.herac.tuxguitar.android.midi.port.gervill.MidiOutputPortProviderPlugin;
import org.herac.tuxguitar.android.transport.TGTransportAdapter;
import org.herac.tuxguitar.android.view.tablature.TGSongViewController;
import org.herac.tuxguitar.document.TGDocumentContextAttributes;
import org.herac.tuxguitar.document.TGDocumentManager;
import org.herac.tuxguitar.editor.TGEditorManager;
import org.herac.tuxguitar.editor.action.channel.TGUpdateChannelAction;
import org.herac.tuxguitar.editor.action.file.TGLoadSongAction;
import org.herac.tuxguitar.editor.action.file.TGReadSongAction;
import org.herac.tuxguitar.editor.action.track.TGChangeTrackMuteAction;
import org.herac.tuxguitar.editor.action.track.TGChangeTrackSoloAction;
import org.herac.tuxguitar.editor.action.track.TGSetTrackMuteAction;
import org.herac.tuxguitar.editor.action.track.TGSetTrackSoloAction;
import org.herac.tuxguitar.graphics.control.TGLayout;
import org.herac.tuxguitar.player.base.MidiPlayer;
import org.herac.tuxguitar.player.base.MidiPlayerException;
import org.herac.tuxguitar.util.TGContext;
import org.herac.tuxguitar.util.error.TGErrorManager;
import org.herac.tuxguitar.util.plugin.TGPluginManager;

public final class TGApplicationUtil {

    private static Context application;
    private static TGContext context;

    private TGApplicationUtil() {
    }

    public static TGContext findContext(View view) {
        return findContext(view != null ? view.getContext() : null);
    }

    public static TGContext findContext(Activity activity) {
        return findContext((Context) activity);
    }

    private static synchronized TGContext findContext(Context androidContext) {
        Context app = androidContext != null ? androidContext.getApplicationContext() : application;
        // Unlike TuxGuitar Android, whose application holds one context, this stub builds a new
        // TGContext whenever a different application context arrives; a null view or context
        // reuses the last one, if any.
        if (context == null || app != application) {
            application = app;
            context = createContext(app);
        }
        return context;
    }

    private static TGContext createContext(Context app) {
        TGContext context = new TGContext();
        TGTransportAdapter.getInstance(context).initialize();
        TGPluginManager plugins = TGPluginManager.getInstance(context);
        plugins.getPlugins().add(new MidiOutputPortProviderPlugin());
        plugins.connectEnabled();
        TGTransportAdapter.getInstance(context).loadSettings();

        TGActionManager actions = TGActionManager.getInstance(context);
        actions.setActionContextFactory(() -> {
            TGActionContext actionContext = new TGActionContext() {
            };
            TGDocumentManager document = TGDocumentManager.getInstance(context);
            actionContext.setAttribute(TGDocumentContextAttributes.ATTRIBUTE_SONG_MANAGER, document.getSongManager());
            actionContext.setAttribute(TGDocumentContextAttributes.ATTRIBUTE_SONG, document.getSong());
            return actionContext;
        });
        TGActionBase[] mapped = {
                new TGReadSongAction(context), new TGLoadSongAction(context),
                new TGChangeTrackMuteAction(context), new TGSetTrackMuteAction(context),
                new TGChangeTrackSoloAction(context), new TGSetTrackSoloAction(context),
                new TGUpdateChannelAction(context), new TGProcessIntentAction(context),
                new TGTransportPlayAction(context), new TGGoToTrackAction(context),
                new TGToggleLayoutStyleAction(context, "action.view.layout-set-score-enabled", TGLayout.DISPLAY_SCORE),
                new TGToggleLayoutStyleAction(context, "action.view.layout-set-chord-name-enabled", TGLayout.DISPLAY_CHORD_NAME),
                new TGToggleLayoutStyleAction(context, "action.view.layout-set-chord-diagram-enabled", TGLayout.DISPLAY_CHORD_DIAGRAM),
        };
        for (TGActionBase action : mapped) {
            actions.mapAction(action.getName(), action);
        }
        actions.addPostExecutionListener(event -> afterAction(context, event.getAttribute(TGActionEvent.ATTRIBUTE_ACTION_ID)));

        // the layout style the player's view settings keep in the app's preferences
        TGLayout layout = TGSongViewController.getInstance(context).getLayout();
        if (app != null) {
            layout.setStyle(PreferenceManager.getDefaultSharedPreferences(app).getInt("gtp_layout_style", layout.getStyle()));
        }
        return context;
    }

    private static void afterAction(TGContext context, String actionId) {
        if (actionId == null) {
            return;
        }
        MidiPlayer player = MidiPlayer.getInstance(context);
        TGEditorManager editor = TGEditorManager.getInstance(context);
        try {
            switch (actionId) {
                case TGLoadSongAction.NAME:
                    player.reset();
                    TGSongViewController.getInstance(context).setTrackSelection(1);
                    editor.updateLoadedSong();
                    break;
                case TGSetTrackMuteAction.NAME:
                case TGSetTrackSoloAction.NAME:
                    player.updateTracks();
                    editor.updateSong();
                    break;
                case TGUpdateChannelAction.NAME:
                    player.updateChannels();
                    editor.updateSong();
                    break;
                default:
                    break;
            }
        } catch (MidiPlayerException e) {
            TGErrorManager.getInstance(context).handleError(e);
        }
    }
}
