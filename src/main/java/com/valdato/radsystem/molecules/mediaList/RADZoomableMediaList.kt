/*
 * Shows a swipeable media pager alongside an optional horizontal thumbnail strip and an optional
 * "n of m" index label, and keeps the three in step. Tapping a thumbnail jumps the pager to that
 * page. Each page change then records the position, refreshes the label, and marks and scrolls to
 * the matching thumbnail. setupMediaList must run after construction to supply the adapters, the
 * list and the starting page.
 */
package com.valdato.radsystem.molecules.mediaList

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.theme.FoundationsHolder
import databinding.ZoomableMediaListBinding
import mediaviewer.MediaListAdapter
import mediaviewer.MediaModel
import mediaviewer.MediaPagerAdapter
import mediaviewer.OnItemClickListener
import gr.shopflix.mobileApp.R

class RADZoomableMediaList @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
 : LinearLayout(context, attrs), OnItemClickListener {
    private var binding: ZoomableMediaListBinding? = null
    private var currentPosition = 0
    /**
     * Read once from the recyclerVisible XML attribute, defaulting to true, and applied only in
     * init.
     */
    private var recyclerVisible: Boolean
    private var indexVisible: Boolean
    init {
        binding = ZoomableMediaListBinding.inflate(LayoutInflater.from(context),this, true)
        // The attributes are read before the visibility updates below because those updates depend
        // on both flags; the typed array is recycled once both values are copied out.
        val customTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RADZoomableMediaList, 0, 0)
        recyclerVisible = customTypedArray.getBoolean(R.styleable.RADZoomableMediaList_recyclerVisible, true)
        indexVisible = customTypedArray.getBoolean(R.styleable.RADZoomableMediaList_indexVisible, false)
        customTypedArray.recycle()
        updateRecyclerVisibility()
        updateIndexVisibility()
        binding?.root?.setBackgroundColor(FoundationsHolder.foundations.colors.surfacesBackground.toColorInt())
        // This view is the thumbnail adapter's click listener, so a thumbnail tap reaches
        // onItemClick and then selectPage.
        binding?.recyclerView?.adapter = MediaListAdapter(this)
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
    override fun onItemClick(item: MediaModel, position: Int) {
        selectPage(position)
    }

    private fun selectPage(selectedPosition: Int) {
        // A pager with no adapter yet counts as zero items, so taps before setupMediaList are
        // ignored. With 5 pages, position 5 or higher is also ignored, and the jump is not
        // animated.
        val maxCount = binding?.viewPager?.adapter?.itemCount ?: 0
        if (maxCount > 0 && selectedPosition < maxCount) {
            binding?.viewPager?.setCurrentItem(selectedPosition, false)
        }
    }
    /**
     * Keeps only the first MediaModel matching [MediaModel.isYoutube], at its original index
     */
    private fun moveSelectedToFront(mediaModelList: ArrayList<MediaModel>) {
        mediaModelList.find {
            it.isYoutube()
        }?.let { mediaModel ->
            val index = mediaModelList.indexOf(mediaModel)
            mediaModelList.removeAll {
                it.isYoutube()
            }
            mediaModelList.add(index, mediaModel)
        }
    }

    fun updateColors(selectedColor: Int, unSelectedColor: Int) {
        val mediaListAdapter = binding?.recyclerView?.adapter
        if (mediaListAdapter is MediaListAdapter) {
            mediaListAdapter.setColors(selectedColor, unSelectedColor)
        }
    }

    fun getIndexTextView() = binding?.indexTextView

    private fun updateRecyclerVisibility() {
        binding?.recyclerView?.visibility = if (recyclerVisible) View.VISIBLE else View.GONE
    }

    private fun updateIndexVisibility() {
        binding?.indexTextView?.visibility = if (indexVisible) View.VISIBLE else View.GONE
    }

    private fun updateIndexText(currentPos: Int) {
        val indexTextView = binding?.indexTextView ?: return
        // The total comes from the thumbnail adapter, not the pager; position 0 with 5 items is
        // formatted with 1 and 5.
        val maxPosition = binding?.recyclerView?.adapter?.itemCount ?: 0
        indexTextView.text = context?.getString(R.string.media_index_format, currentPos+1, maxPosition)
    }

    fun setupMediaList(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        mediaModelList: ArrayList<MediaModel>,
        selectedPosition: Int,
        youtubeApiKey: String
    ) {

        // Reordering happens before either adapter receives the list, so pager pages and
        // thumbnails share the same order and indexes.
        moveSelectedToFront(mediaModelList)
        binding?.viewPager?.adapter = MediaPagerAdapter(fragmentManager, lifecycle, mediaModelList, youtubeApiKey)
        // Registered before selectPage below, so an initial jump to a different page also runs
        // this callback and syncs the thumbnail strip.
        binding?.viewPager?.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                updateIndexText(position)
                (binding?.recyclerView?.adapter as? MediaListAdapter)?.setSelectedPosition(position)
                binding?.recyclerView?.layoutManager?.scrollToPosition(position)
                (binding?.recyclerView?.adapter as? MediaListAdapter)?.notifyDataSetChanged()
            }
        })
        (binding?.recyclerView?.adapter as? MediaListAdapter)?.submitList(mediaModelList)
        selectPage(selectedPosition)
        // Sets the label directly, because no page-change callback fires when the pager already
        // shows selectedPosition, for example position 0.
        updateIndexText(selectedPosition)
    }
}
