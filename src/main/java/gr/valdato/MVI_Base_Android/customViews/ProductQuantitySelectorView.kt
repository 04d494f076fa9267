/*
 * A plus/minus quantity stepper that reports changes to a QuantityListener, with an optional bin
 * button that replaces minus at quantity one. The buttons do nothing until configure wires their
 * click listeners, and each new call to configure replaces those listeners and resets value. By
 * default the view keeps the count itself and reports the new value. With reflectUIValueChange
 * false, it leaves value and the label unchanged and only reports the requested value, so the
 * number shown changes only when configure runs again.
 */
package gr.valdato.MVI_Base_Android.customViews

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ui.binding.ProductQuantityLabelBinding
import app.ui.QuantityListener

class ProductQuantitySelectorView @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet?,
                                                            defStyleAttr: Int = 0,
                                                            parent: ViewGroup? = null) : FrameLayout(context, attrs, defStyleAttr) {

    var value: Int = 1
    var listener: QuantityListener? = null
    var binding: ProductQuantityLabelBinding?

    init {
        // Inflated with no parent, then added as the only child.
        binding = ProductQuantityLabelBinding.inflate(LayoutInflater.from(context))
        addView(binding?.root)
    }

    fun configure(startingValue: Int, valueListener: QuantityListener, binIconActive: Boolean = false, reflectUIValueChange: Boolean = true) {
        this.value = startingValue
        this.binding?.productQuantityLabelText?.text = startingValue.toString()
        this.listener = valueListener

        if (binIconActive) {
            // At quantity one the bin replaces the minus button.
            setBinIconVisible(value == 1)
        }

        binding?.productQuantityLabelAdd?.setOnClickListener {
            if (reflectUIValueChange) {
                value++
            }
            if (binIconActive) {
                setBinIconVisible(value == 1)
            }
            binding?.productQuantityLabelText?.text = value.toString()
            // At 3, for example, the listener receives 4 in both modes, but only the default mode
            // also stores it.
            listener?.onQuantityChanged(if (reflectUIValueChange) value else value + 1)
        }
        binding?.productQuantityLabelRemove?.setOnClickListener {
            // One is the floor for minus, so reaching zero is possible only through the bin view.
            if (value == 1) {
                return@setOnClickListener
            }
            if (reflectUIValueChange) {
                value--
            }
            if (binIconActive) {
                setBinIconVisible(value == 1)
            }
            binding?.productQuantityLabelText?.text = value.toString()
            listener?.onQuantityChanged(if (reflectUIValueChange) value else value - 1)
        }
        binding?.binView?.let { binView ->
            binView.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    if (!binView.isEnabled) {
                        return
                    }
                    val enabled = binView.isEnabled
                    // The bin is disabled for 400 ms so that rapid taps report 0 only once, then
                    // its earlier enabled state is restored.
                    binView.isEnabled = false
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            binView.isEnabled = enabled
                        }
                    }, 400)
                    // Zero is reported to the listener, while value itself is left unchanged.
                    listener?.onQuantityChanged(0)
                }
            })
        }
    }

    fun setBinIconVisible(show: Boolean) {
        if (show) {
            binding?.minusCardView?.visibility = View.GONE
            binding?.binView?.visibility = View.VISIBLE
        } else {
            binding?.minusCardView?.visibility = View.VISIBLE
            binding?.binView?.visibility = View.GONE
        }
    }
}
