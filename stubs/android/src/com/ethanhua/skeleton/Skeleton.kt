/*
 * Stand-in for Skeleton (not served): while content loads, a RecyclerView shows rows of a
 * placeholder layout (shimmering when asked) in place of its adapter; hide() puts the real adapter
 * back.
 */
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout

object Skeleton {

    @JvmStatic
    fun bind(recyclerView: RecyclerView): RecyclerViewSkeletonScreen.Builder = RecyclerViewSkeletonScreen.Builder(recyclerView)
}

interface SkeletonScreen {

    fun show()

    fun hide()
}

class RecyclerViewSkeletonScreen private constructor(
    private val recyclerView: RecyclerView,
    private val actualAdapter: RecyclerView.Adapter<*>?,
    private val skeletonAdapter: RecyclerView.Adapter<*>,
) : SkeletonScreen {

    override fun show() {
        recyclerView.adapter = skeletonAdapter
    }

    override fun hide() {
        recyclerView.adapter = actualAdapter
    }

    class Builder internal constructor(private val recyclerView: RecyclerView) {
        private var adapter: RecyclerView.Adapter<*>? = null
        @LayoutRes private var layout = 0
        /**
         * This stub always shows 10 placeholder rows; the Skeleton library's builder also offers a
         * count() setter for this.
         */
        private var count = 10
        private var shimmer = true

        /** The adapter hide() restores. */
        fun adapter(adapter: RecyclerView.Adapter<*>?) = apply { this.adapter = adapter }

        /** The placeholder row. */
        fun load(@LayoutRes layout: Int) = apply { this.layout = layout }

        fun shimmer(shimmer: Boolean) = apply { this.shimmer = shimmer }

        fun show(): RecyclerViewSkeletonScreen =
            RecyclerViewSkeletonScreen(recyclerView, adapter, PlaceholderAdapter(layout, count, shimmer)).also { it.show() }
    }

    private class PlaceholderAdapter(@LayoutRes private val layout: Int, private val count: Int, private val shimmer: Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = count

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            val view = if (!shimmer) row else ShimmerFrameLayout(parent.context).apply {
                layoutParams = row.layoutParams
                addView(row)
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as? ShimmerFrameLayout)?.startShimmer()
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            (holder.itemView as? ShimmerFrameLayout)?.stopShimmer()
        }
    }
}
