// Replacement of koleton (skeleton loading library, not served here): the loadSkeleton/hideSkeleton extension
// functions on views. While loading, a plain placeholder covers the view (a list shows placeholder items of the
// given layout instead of its adapter's); hideSkeleton removes it.
package koleton.api

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap

class SkeletonBuilder {
    internal var count = 0
    internal var radius = 0f
    fun itemCount(count: Int) { this.count = count }
    fun cornerRadius(radius: Float) { this.radius = radius }
}

private val covers = WeakHashMap<View, Pair<GradientDrawable, View.OnLayoutChangeListener>>()
private val listAdapters = WeakHashMap<RecyclerView, RecyclerView.Adapter<*>?>()

private fun View.cover(radius: Float) {
    // The cover is a flat light-grey fill that stays still, unlike koleton, whose skeletons
    // shimmer by default.
    val placeholder = GradientDrawable().apply { setColor(Color.LTGRAY); cornerRadius = radius }
    val fit = View.OnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> placeholder.setBounds(0, 0, v.width, v.height) }
    placeholder.setBounds(0, 0, width, height)
    overlay.add(placeholder)
    addOnLayoutChangeListener(fit)
    covers[this] = placeholder to fit
}

fun View.loadSkeleton(builder: SkeletonBuilder.() -> Unit = {}) {
    hideSkeleton()
    cover(SkeletonBuilder().apply(builder).radius)
}

fun RecyclerView.loadSkeleton(layout: Int, builder: SkeletonBuilder.() -> Unit = {}) {
    hideSkeleton()
    val options = SkeletonBuilder().apply(builder)
    listAdapters[this] = adapter
    adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = options.count
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            item.cover(options.radius)
            return object : RecyclerView.ViewHolder(item) {}
        }
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }
}

fun View.hideSkeleton() {
    covers.remove(this)?.let { (placeholder, fit) ->
        overlay.remove(placeholder)
        removeOnLayoutChangeListener(fit)
    }
    if (this is RecyclerView && listAdapters.containsKey(this)) adapter = listAdapters.remove(this)
}
