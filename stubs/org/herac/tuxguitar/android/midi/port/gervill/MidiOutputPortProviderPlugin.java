// Replaces TuxGuitar Android's Gervill output port plugin (not served here) with a plain stand-in: the
// plugin offers one MIDI output port, MidiOutputPortImpl, that takes the messages and makes no sound.
package org.herac.tuxguitar.android.midi.port.gervill;

import org.herac.tuxguitar.player.base.MidiOutputPort;
import org.herac.tuxguitar.player.base.MidiOutputPortProvider;
import org.herac.tuxguitar.player.plugin.TGMidiOutputPortProviderPlugin;
import org.herac.tuxguitar.util.TGContext;

import java.util.Collections;
import java.util.List;

public class MidiOutputPortProviderPlugin extends TGMidiOutputPortProviderPlugin {

    public String getModuleId() {
        return "tuxguitar-android-gervill";
    }

    protected MidiOutputPortProvider createProvider(TGContext context) {
        MidiOutputPortImpl port = new MidiOutputPortImpl();
        return new MidiOutputPortProvider() {
            public List<MidiOutputPort> listPorts() {
                return Collections.singletonList(port);
            }

            public void closeAll() {
                port.close();
            }
        };
    }
}
