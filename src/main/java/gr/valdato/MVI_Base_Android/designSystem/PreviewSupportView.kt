/*
 * A plain FrameLayout that runs DesignSystem.install when constructed, so layouts containing it
 * get the shared styles.
 */
package gr.valdato.MVI_Base_Android.designSystem

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class PreviewSupportView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        DesignSystem.instance.install()
    }

}
