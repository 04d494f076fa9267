/*
 * A LinearLayoutManager that always reports support for predictive item animations, so
 * RecyclerView runs its pre-layout pass and animates items as they are added, removed or moved.
 */
package gr.valdato.MVI_Base_Android.adapters.LayoutManagers

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager

class AlwaysAnimatedLinearLayoutManager : LinearLayoutManager {
    val animated: Boolean = true

    constructor(context: Context?)
        : super(context)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
        : super(context, attrs, defStyleAttr, defStyleRes)

    override fun supportsPredictiveItemAnimations(): Boolean {
        return true
    }

    companion object
}
