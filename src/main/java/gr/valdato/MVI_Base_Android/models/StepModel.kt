/*
 * Numbered step with a title, a completion flag and an optional tag. The first and third
 * constructors take a zero-based order, store it one-based and mark only step 1 complete. The
 * second constructor stores the order and the flag unchanged. Equality and hash code use order
 * alone.
 */
package gr.valdato.MVI_Base_Android.models

class StepModel {
    var order = 0
    var title: String? = null
    var isStepComplete = false

    constructor(order: Int, title: String?) {
        this.order = order + 1 //we always start from 0
        this.title = title
        // For example, order 0 becomes 1 and is complete, while order 2 becomes 3 and is not.
        isStepComplete = this.order == 1
    }

    constructor(order: Int, title: String?, stepComplete: Boolean) {
        this.order = order
        this.title = title
        this.isStepComplete = stepComplete
    }


    var tag: Any? = null

    constructor(order: Int, title: String?, tag: Any?) : this(order, title) {
        this.tag = tag
    }


    /**
     * Steps with the same order are equal even when their title, flag or tag differ.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null) return false
        if (javaClass != o.javaClass) return false
        val other = o as StepModel
        return if (order != other.order) false else true
    }

    override fun hashCode(): Int {
        val prime = 31
        var result = 1
        result = prime * result + order
        return result
    }
}
