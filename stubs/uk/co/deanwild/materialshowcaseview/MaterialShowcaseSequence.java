// Replacement of MaterialShowcaseView's MaterialShowcaseSequence (uk.co.deanwild:materialshowcaseview, not
// served here): shows its tips one after the other; how far the user got is kept under the sequence id, so
// each tip is shown once and a finished sequence never again.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private static final int FINISHED = -1;

    private final Activity activity;
    private final String key;
    private final SharedPreferences prefs;
    private final List<MaterialShowcaseView.Builder> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();

    public MaterialShowcaseSequence(Activity activity, String sequenceID) {
        this.activity = activity;
        this.key = "sequence_" + sequenceID;
        this.prefs = MaterialShowcaseView.prefs(activity);
    }

    public boolean hasFired() {
        return prefs.getInt(key, 0) == FINISHED;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        items.add(new MaterialShowcaseView.Builder(activity)
                .setTarget(target)
                .setContentText(content)
                .setDismissText(dismissText)
                .setContentTextColor(config.getContentTextColor())
                .setDismissTextColor(config.getDismissTextColor())
                .setMaskColour(config.getMaskColor())
                .setDelay(config.getDelay()));
        return this;
    }

    public void start() {
        showItem(prefs.getInt(key, 0));
    }

    private void showItem(int position) {
        if (position == FINISHED) return;
        if (position >= items.size()) {
            prefs.edit().putInt(key, FINISHED).apply();
            return;
        }
        items.get(position).setOnDismissed(() -> {
            prefs.edit().putInt(key, position + 1 >= items.size() ? FINISHED : position + 1).apply();
            showItem(position + 1);
        }).show();
    }
}
