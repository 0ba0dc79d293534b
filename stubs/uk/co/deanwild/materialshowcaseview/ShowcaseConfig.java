// Replacement of MaterialShowcaseView's ShowcaseConfig (uk.co.deanwild:materialshowcaseview, not served here):
// the look shared by the tips of a MaterialShowcaseSequence.
package uk.co.deanwild.materialshowcaseview;

import android.graphics.Color;

public class ShowcaseConfig {
    private long delay;
    private int dismissTextColor = Color.WHITE;
    private int contentTextColor = Color.WHITE;
    private int maskColor = 0xDD000000;

    public long getDelay() { return delay; }
    public void setDelay(long delay) { this.delay = delay; }
    public int getDismissTextColor() { return dismissTextColor; }
    public void setDismissTextColor(int color) { dismissTextColor = color; }
    public int getContentTextColor() { return contentTextColor; }
    public void setContentTextColor(int color) { contentTextColor = color; }
    public int getMaskColor() { return maskColor; }
    public void setMaskColor(int color) { maskColor = color; }
}
