// Replaces TuxGuitar Android's TGTransportAdapter (not served here), on Debian's TuxGuitar jars: sets up a
// TGContext as TuxGuitar's application does (threads, resources, properties) and its MIDI player with
// TuxGuitar's own sequencer; loadSettings opens the first sequencer and the first output port.
package org.herac.tuxguitar.android.transport;

import android.util.Log;

import org.herac.tuxguitar.document.TGDocumentManager;
import org.herac.tuxguitar.editor.TGEditorManager;
import org.herac.tuxguitar.player.base.MidiOutputPort;
import org.herac.tuxguitar.player.base.MidiPlayer;
import org.herac.tuxguitar.player.base.MidiPlayerEvent;
import org.herac.tuxguitar.player.base.MidiPlayerException;
import org.herac.tuxguitar.player.base.MidiSequencer;
import org.herac.tuxguitar.player.impl.sequencer.MidiSequencerProviderImpl;
import org.herac.tuxguitar.resource.TGResourceException;
import org.herac.tuxguitar.resource.TGResourceLoader;
import org.herac.tuxguitar.resource.TGResourceManager;
import org.herac.tuxguitar.thread.TGMultiThreadHandler;
import org.herac.tuxguitar.thread.TGThreadManager;
import org.herac.tuxguitar.util.TGContext;
import org.herac.tuxguitar.util.error.TGErrorManager;
import org.herac.tuxguitar.util.properties.TGProperties;
import org.herac.tuxguitar.util.properties.TGPropertiesManager;
import org.herac.tuxguitar.util.singleton.TGSingletonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TGTransportAdapter {

    private final TGContext context;

    private TGTransportAdapter(TGContext context) {
        this.context = context;
    }

    public static TGTransportAdapter getInstance(TGContext context) {
        return TGSingletonUtil.getInstance(context, TGTransportAdapter.class.getName(), TGTransportAdapter::new);
    }

    public void initialize() {
        TGThreadManager.getInstance(context).setThreadHandler(new TGMultiThreadHandler());
        TGResourceManager.getInstance(context).setResourceLoader(new ClassResourceLoader());
        TGPropertiesManager.getInstance(context).setPropertiesFactory(MapProperties::new);
        TGErrorManager.getInstance(context).addErrorHandler(e -> Log.w("TuxGuitar", e));

        MidiPlayer player = MidiPlayer.getInstance(context);
        player.init(TGDocumentManager.getInstance(context));
        try {
            player.addSequencerProvider(new MidiSequencerProviderImpl(context), false);
        } catch (MidiPlayerException e) {
            TGErrorManager.getInstance(context).handleError(e);
        }
        // the views learn that playing started or stopped (also at the song's end) as a selection update
        player.addListener(event -> {
            Integer type = event.getAttribute(MidiPlayerEvent.PROPERTY_NOTIFICATION_TYPE);
            if (type != null && (type == MidiPlayerEvent.NOTIFY_STARTED || type == MidiPlayerEvent.NOTIFY_STOPPED)) {
                TGEditorManager.getInstance(context).updateSelection();
            }
        });
    }

    public void loadSettings() {
        MidiPlayer player = MidiPlayer.getInstance(context);
        List<MidiSequencer> sequencers = player.listSequencers();
        if (!sequencers.isEmpty()) {
            player.openSequencer(sequencers.get(0).getKey(), true);
        }
        List<MidiOutputPort> ports = player.listOutputPorts();
        if (!ports.isEmpty()) {
            player.openOutputPort(ports.get(0).getKey(), true);
        }
    }

    /** TuxGuitar finds its plugins and resources through this: here the app's own class path. */
    private static class ClassResourceLoader implements TGResourceLoader {
        private final ClassLoader loader = TGTransportAdapter.class.getClassLoader();

        @SuppressWarnings("unchecked")
        public <T> Class<T> loadClass(String name) throws TGResourceException {
            try {
                return (Class<T>) loader.loadClass(name);
            } catch (ClassNotFoundException e) {
                throw new TGResourceException(e);
            }
        }

        public InputStream getResourceAsStream(String name) {
            return loader.getResourceAsStream(name);
        }

        public URL getResource(String name) {
            return loader.getResource(name);
        }

        public Enumeration<URL> getResources(String name) throws TGResourceException {
            try {
                return loader.getResources(name);
            } catch (IOException e) {
                throw new TGResourceException(e);
            }
        }
    }

    /** TuxGuitar's settings (plugin states, GTP charset) held in memory. */
    private static class MapProperties implements TGProperties {
        private final Map<String, String> values = new HashMap<>();

        public String getValue(String key) {
            return values.get(key);
        }

        public void setValue(String key, String value) {
            values.put(key, value);
        }

        public void remove(String key) {
            values.remove(key);
        }

        public void clear() {
            values.clear();
        }
    }
}
