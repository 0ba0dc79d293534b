/*
 * Shows one row per track of the open TuxGuitar song in a popup, with the track name, instrument
 * and a volume slider. The constructor resolves each track's channel from the song once, and rows
 * read names from those snapshots while volumes are read from the kept channel objects. Moving a
 * slider writes the channel volume and pushes it to the player, and tapping a row moves the
 * tablature caret to that track and closes the popup. Adapter position p always stands for track
 * number p + 1.
 */
package com.syvidex.guitartabsearch.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvidex.guitartabsearch.R;
import com.rey.material.widget.Slider;

import java.util.ArrayList;
import java.util.List;

import org.herac.tuxguitar.app.TuxGuitar;
import org.herac.tuxguitar.app.editors.tab.Tablature;
import org.herac.tuxguitar.graphics.control.TGTrackImpl;
import org.herac.tuxguitar.player.base.MidiInstrument;
import org.herac.tuxguitar.song.models.TGChannel;

public class GTPTrackRecyclerAdapter extends RecyclerView.Adapter<GTPTrackRecyclerAdapter.ViewHolder> {

    /**
     * instruments, trackNames and channels run parallel to tracks, so index i in each describes
     * the same track.
     */
    private List<String> instruments;
    private List<String> trackNames;
    private int resId;
    private PopupWindow popupTracks;
    private List<TGTrackImpl> tracks;
    private List<TGChannel> channels;

    public GTPTrackRecyclerAdapter(List<TGTrackImpl> tracks, int resId, PopupWindow popupTracks) {
        this.tracks = tracks;
        this.resId = resId;
        this.popupTracks = popupTracks;
        instruments = new ArrayList<String>();
        trackNames = new ArrayList<String>();
        channels = new ArrayList<TGChannel>();
        for (int i = 0; i < tracks.size(); i++) {
            TGTrackImpl track = tracks.get(i);
            int channelId = track.getChannelId();
            // Channel ids are looked up one lower in the song, so a track with channel id 1 uses
            // the channel at index 0.
            TGChannel channel = TuxGuitar.getInstance().getTablature().getSong().getChannel(channelId - 1);
            String instrumentName = null;
            // Percussion channels get a fixed label, while others use their MIDI program as an
            // index into INSTRUMENT_LIST; for example, program 0 gives the first entry's name.
            if (!channel.isPercussionChannel()) {
                instrumentName = MidiInstrument.INSTRUMENT_LIST[channel.getProgram()].getName();
            } else {
                instrumentName = "Percussion";
            }
            instruments.add(instrumentName);
            trackNames.add(track.getName());
            channels.add(channel);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTrackName;
        public TextView tvInstrumentName;
        public Slider slider;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTrackName = (TextView) itemView.findViewById(R.id.text_item_track_name);
            tvInstrumentName = (TextView) itemView.findViewById(R.id.text_item_track_instrument);
            slider = (Slider) itemView.findViewById(R.id.item_track_volume_slider);
            slider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
                @Override
                public void onPositionChanged(Slider view, float oldPos, float newPos, int oldValue, int newValue) {
                    // getPosition() picks the channel of the row this holder shows at the moment
                    // of the drag, so a recycled holder writes to its current row.
                    TGChannel channel = channels.get(getPosition());
                    // The slider's integer value is narrowed to short, and the player only hears
                    // the change once updateController is called with the channel.
                    channel.setVolume((short) newValue);
                    TuxGuitar.getInstance().getPlayer().updateController(channel);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TuxGuitar tuxGuitar = TuxGuitar.getInstance();

                    // Caret track numbers start at 1 and positions start at 0, so tapping row 2
                    // compares against track 3. Tapping the current track only closes the popup.
                    if (tuxGuitar.getTablature().getCaret().getTrack().getNumber() == getPosition() + 1) {
                        popupTracks.dismiss();
                    } else {
                        Tablature tab = tuxGuitar.getTablature();

                        // Kept before the caret moves so its buffer can be cleared after the new
                        // track has been drawn.
                        TGTrackImpl oldT = tuxGuitar.getTablature().getCaret().getTrack();// TG-Track Datatype

                        // update takes the 1-based track number, and the handler messages and
                        // invalidations that follow redraw the tablature for the new track.
                        tab.getCaret().update(getPosition() + 1);
                        tab.handler.sendEmptyMessage(1);

                        tab.handler.sendEmptyMessage(0);
                        tab.postInvalidate();
                        popupTracks.dismiss();

                        tab.postInvalidate();// neuzeichnen
                        tab.handler.sendEmptyMessage(1);
                        tab.handler.sendEmptyMessage(0);
                        tab.postInvalidate();// neuzeichnen

                        oldT.clearBuf();

                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTrackName.setText(trackNames.get(position));
        holder.tvInstrumentName.setText(instruments.get(position));
        // Volume is read from the live channel on each bind, so values set by earlier drags
        // survive recycling; false is passed so the value is set without animation.
        holder.slider.setValue(channels.get(position).getVolume(), false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(resId, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }


}
