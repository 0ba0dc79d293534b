// Replaces materialiconlib (net.steamcrafted.materialiconlib), which is not served here: the icon values
// the app sets, each drawn as its Material Design shape on a 24x24 grid instead of from the icon font.
package net.steamcrafted.materialiconlib;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class MaterialDrawableBuilder {

    public enum IconValue {
        // outlines on the 24x24 grid of Material Design icons: x,y pairs, one polygon after another
        PLAY(new float[][]{{8, 5, 8, 19, 19, 12}}),
        PAUSE(new float[][]{{6, 5, 10, 5, 10, 19, 6, 19}, {14, 5, 18, 5, 18, 19, 14, 19}});

        final float[][] polygons;

        IconValue(float[][] polygons) {
            this.polygons = polygons;
        }
    }

    /** The drawable of one icon, scaled to its bounds. */
    public static class IconDrawable extends Drawable {
        private final IconValue icon;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public IconDrawable(IconValue icon, int color) {
            this.icon = icon;
            paint.setColor(color);
        }

        public IconValue getIcon() {
            return icon;
        }

        @Override
        public void draw(Canvas canvas) {
            float scale = Math.min(getBounds().width(), getBounds().height()) / 24f;
            Path path = new Path();
            for (float[] polygon : icon.polygons) {
                path.moveTo(polygon[0] * scale, polygon[1] * scale);
                for (int i = 2; i < polygon.length; i += 2) {
                    path.lineTo(polygon[i] * scale, polygon[i + 1] * scale);
                }
                path.close();
            }
            path.offset(getBounds().left, getBounds().top);
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
