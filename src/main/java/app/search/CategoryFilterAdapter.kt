/*
 * A RecyclerView adapter that always shows one row: a collapsible category header when data is a
 * KmmCategoryFilter or String, otherwise a separator. Tapping the header's arrow flips the
 * expanded flag, rotates the arrow and reports the new state through listener.setExpandedState.
 * The hasItems and subtitle fields, changed by updateEmptyState and setSubtitle, each rebind
 * position 0. When a subtitle is set, a rebind is also posted shortly after the rotation ends, so
 * the subtitle's visibility follows the new expanded state.
 */
package app.search

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valdato.radsystem.atoms.text.RADBaseTextView
import com.valdato.radsystem.atoms.text.RADTextViewH3
import app.theme.TextStyle
import gr.valdato.MVI_Base_Android.helpers.showIfText
import gr.valdato.MVI_Base_Android.utilities.PixelUtils
import gr.valdato.kmmsharedmodule.base.communication.domainResponses.KmmCategoryFilter
import gr.shopflix.mobileApp.R
import utils.DimensionUtils

/**
 * The runtime type of data picks the row kind, so it must be a KmmCategoryFilter or String for a
 * header to appear.
 */
class CategoryFilterAdapter(
    private var data: Any?,
    val listener: FacetListener<in Any>,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts expanded: the arrow rests at 180 degrees and the subtitle stays hidden until the
     * header is collapsed.
     */
    private var expanded = true
    /**
     * When false, both the header and the separator are bound with zero height, which hides the
     * row.
     */
    private var hasItems = true
    private var subtitle: String? = null

    /**
     * Only attaches when a subtitle exists; on end it posts notifyItemChanged(0) 150 ms later on
     * the main looper, so bind reruns with the new expanded value once the arrow has finished
     * turning.
     */
    private fun addRotationListener(rotationAnimator: ObjectAnimator) {
        if (subtitle != null) {
            rotationAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    val handler = Handler(Looper.getMainLooper())

                    handler.postDelayed({
                        notifyItemChanged(0)
                    }, 150)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }
    }

    fun updateEmptyState(empty: Boolean) {
        hasItems = !empty
        notifyItemChanged(0)
    }

    fun setSubtitle(value: String?) {
        subtitle = value
        notifyItemChanged(0)
    }

    /**
     * Exactly one row, always at position 0, which is why every refresh targets item 0.
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * Type 1 (header) and 0 (separator) must match the branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        if (data is KmmCategoryFilter || data is String) {
            return 1
        }
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemData = data
        if (itemData is KmmCategoryFilter || itemData is String) {
            if (holder is CategoryViewHolder) {
                // The last argument is !expanded, so the subtitle can show only while collapsed.
                holder.bind(itemData, hasItems, subtitle, !expanded)
                // Resting angles match the animation end values: 180 when expanded, 360 when
                // collapsed.
                if (expanded) {
                    holder.getToggleButton().rotation = 180f
                } else {
                    holder.getToggleButton().rotation = 360f
                }

                // The click listener is replaced on each bind and captures the current holder.
                holder.getToggleButton().setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {

                        if (!view.isEnabled) {
                            return
                        }

                        // Ignore repeated taps while the toggle is animating
                        view.isEnabled = false
                        // The 400 ms re-enable delay is longer than the 300 ms rotation, so the
                        // next tap starts after the arrow has stopped.
                        Handler().postDelayed({
                            view.isEnabled = (true)
                        }, 400)
                        expanded = !expanded


                        // Collapsing turns 180 to 360 and expanding turns 0 to 180; 0 and 360 look
                        // the same, so the arrow keeps turning in one direction.
                        val rotationAnimator = if (!expanded) {
                            ObjectAnimator.ofFloat(holder.getToggleButton(), "rotation", 180f, 360f)
                        } else {
                            ObjectAnimator.ofFloat(holder.getToggleButton(), "rotation", 0f, 180f)

                        }
                        // Set the duration of the animation
                        rotationAnimator.duration = 300

// Start the animation

                        addRotationListener(rotationAnimator)
                        rotationAnimator.start()
                        // The listener hears the new state right away, while the rotation is still
                        // running.
                        listener.setExpandedState(this@CategoryFilterAdapter, expanded)

                    }
                })


            }
        }
        // Separator height is set only here, from the current hasItems value.
        if (holder is SeparatorViewHolder) {
            holder.applyHeight(hasItems)
        }
    }


    /**
     * viewType 1 inflates the category header layout; any other value gives the separator.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_filter_category, parent, false)
            CategoryViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_separator, parent, false)
            SeparatorViewHolder(view)
        }
    }

    class SeparatorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Height becomes 22 dp converted to pixels when there are items, otherwise 0 to collapse
         * the gap.
         */
        fun applyHeight(hasItems: Boolean) {
            if (hasItems) {
                val param: ViewGroup.LayoutParams = itemView.layoutParams
                param.height = PixelUtils.convertDptoPx(22.0f)
                itemView.layoutParams = param
            } else {
                val param: ViewGroup.LayoutParams = itemView.layoutParams
                param.height = 0
                itemView.layoutParams = param
            }
        }
    }

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: RADTextViewH3 = view.findViewById(R.id.filterCategory)
        private val subtitleView: RADBaseTextView = view.findViewById(R.id.subtitle)
        /**
         * Titles join prefix, name and suffix, with a null part as empty: prefix "A-", name
         * "Shoes", suffix null gives "A-Shoes".
         */
        fun bind(item: Any, hasItems: Boolean, subtitle: String?, show: Boolean) {
            if (item is KmmCategoryFilter) {
                titleView.text =
                    (item.prefix ?: "") + item.name + (item.suffix ?: "")
            } else if (item is String) {
                titleView.text = item
            }
            DimensionUtils.applyTextStyle(subtitleView, TextStyle(
                R.font.roboto_regular,
                16,
                19
            ))
            // Header height is WRAP_CONTENT with items and 0 without, mirroring the separator.
            if (hasItems) {
                val param: ViewGroup.LayoutParams = itemView.layoutParams
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT
                itemView.layoutParams = param
            } else {
                val param: ViewGroup.LayoutParams = itemView.layoutParams
                param.height = 0
                itemView.layoutParams = param
            }
            // While collapsed, visibility is left to showIfText with the subtitle; while expanded,
            // the subtitle is always GONE.
            if (show) {
                subtitleView.showIfText(subtitle)
            } else {
                subtitleView.visibility = View.GONE
            }

        }
        /**
         * Initialised at construction like the other views, even though it is declared after bind.
         */
        private val toggleButton: ImageView = view.findViewById(R.id.toggleButton)
        fun getToggleButton(): ImageView {
            return toggleButton
        }
    }
}
