// Replacement of MaterialShowcaseView (uk.co.deanwild:materialshowcaseview, not served here): a tip laid over
// the window that darkens it except a circle around its target, with a text and a dismiss button; a tip with a
// singleUse id is shown once only (kept in preferences).
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout box;
    private final TextView content;
    private final TextView dismiss;
    private final int[] location = new int[2];
    private View target;
    private int maskColour = 0xDD000000;
    private long delay;
    private String singleUseId;
    private Runnable onDismissed;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        content = new TextView(context);
        content.setTextSize(18);
        content.setTextColor(Color.WHITE);
        dismiss = new TextView(context);
        dismiss.setTextSize(16);
        dismiss.setPadding(0, pad, 0, 0);
        dismiss.setGravity(Gravity.END);
        dismiss.setOnClickListener(v -> hide());
        box.addView(content);
        box.addView(dismiss);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("material_showcaseview_prefs", Context.MODE_PRIVATE);
    }

    private float[] targetCircle() {
        if (target == null) return null;
        target.getLocationInWindow(location);
        float x = location[0] + target.getWidth() / 2f;
        float y = location[1] + target.getHeight() / 2f;
        getLocationInWindow(location);
        return new float[]{x - location[0], y - location[1], Math.max(target.getWidth(), target.getHeight()) / 2f + 8};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        float[] circle = targetCircle();
        if (circle == null) return;
        // the text goes on the side of the target with more room
        box.setY(circle[1] < getHeight() / 2f ? circle[1] + circle[2] : circle[1] - circle[2] - box.getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(maskColour);
        float[] circle = targetCircle();
        if (circle != null) canvas.drawCircle(circle[0], circle[1], circle[2], clearPaint);
        canvas.restoreToCount(layer);
        super.dispatchDraw(canvas);
    }

    /** Adds the tip to the activity's window after its delay, unless it was shown before or another tip shows. */
    public boolean show(Activity activity) {
        if (singleUseId != null && prefs(activity).getBoolean(singleUseId, false)) return false;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.postDelayed(() -> {
            if (activity.isFinishing()) return;
            for (int i = 0; i < decor.getChildCount(); i++) {
                if (decor.getChildAt(i) instanceof MaterialShowcaseView) return;
            }
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }, delay);
        return true;
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        // The shown-once mark is written only here, on dismiss, so a tip taken off the window
        // another way shows again, unlike the library, which marks it when it is shown.
        if (singleUseId != null) prefs(getContext()).edit().putBoolean(singleUseId, true).apply();
        if (onDismissed != null) onDismissed.run();
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) { view.target = target; return this; }
        public Builder setContentText(int resId) { return setContentText(activity.getString(resId)); }
        public Builder setContentText(CharSequence text) { view.content.setText(text); return this; }
        public Builder setDismissText(int resId) { return setDismissText(activity.getString(resId)); }
        public Builder setDismissText(CharSequence text) { view.dismiss.setText(text); return this; }
        public Builder setContentTextColor(int color) { view.content.setTextColor(color); return this; }
        public Builder setDismissTextColor(int color) { view.dismiss.setTextColor(color); return this; }
        public Builder setMaskColour(int color) { view.maskColour = color; return this; }
        public Builder setDelay(long delay) { view.delay = delay; return this; }
        public Builder singleUse(String showcaseID) { view.singleUseId = "single_" + showcaseID; return this; }
        Builder setOnDismissed(Runnable onDismissed) { view.onDismissed = onDismissed; return this; }

        public MaterialShowcaseView show() {
            view.show(activity);
            return view;
        }
    }
}
