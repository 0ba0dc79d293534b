// Replacement of AndroidX's viewbinding library (androidx.databinding:viewbinding, not served here):
// the interface the generated bindings in com.syvidex.guitartabsearch.databinding implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
