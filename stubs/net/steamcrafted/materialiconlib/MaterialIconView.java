// Replaces materialiconlib's MaterialIconView (not served here): an ImageView whose setIcon shows the
// icon's shape (MaterialDrawableBuilder.IconDrawable) in the view's text colour of the theme.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MaterialIconView extends AppCompatImageView {

    /**
     * The materialIcon attributes set in XML are not read here, unlike materialiconlib's view.
     */
    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        int color = a.getColor(0, 0xFF000000);
        a.recycle();
        setImageDrawable(new MaterialDrawableBuilder.IconDrawable(icon, color));
    }
}
