// Plain stand-in for TuxGuitar Android's Gervill synthesizer port (not served here): a General MIDI output
// port that keeps the messages it receives, in order, as text ("noteOn channel key velocity", ...), and
// makes no sound.
package org.herac.tuxguitar.android.midi.port.gervill;

import org.herac.tuxguitar.gm.port.GMOutputPort;
import org.herac.tuxguitar.gm.port.GMReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MidiOutputPortImpl extends GMOutputPort {

    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());

    private final GMReceiver receiver = new GMReceiver() {
        public void sendAllNotesOff() {
            messages.add("allNotesOff");
        }

        public void sendNoteOn(int channel, int key, int velocity) {
            messages.add("noteOn " + channel + " " + key + " " + velocity);
        }

        public void sendNoteOff(int channel, int key, int velocity) {
            messages.add("noteOff " + channel + " " + key + " " + velocity);
        }

        public void sendProgramChange(int channel, int program) {
            messages.add("programChange " + channel + " " + program);
        }

        public void sendControlChange(int channel, int controller, int value) {
            messages.add("controlChange " + channel + " " + controller + " " + value);
        }

        public void sendPitchBend(int channel, int value) {
            messages.add("pitchBend " + channel + " " + value);
        }
    };

    /** What the port received so far. */
    public List<String> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public GMReceiver getReceiver() {
        return receiver;
    }

    public String getKey() {
        return "tuxguitar-android-gervill";
    }

    public String getName() {
        return "Silent output";
    }

    public void open() {
    }

    public void close() {
    }

    public void check() {
    }
}
