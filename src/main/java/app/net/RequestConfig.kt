package app.net

import bv.f0_2
import bv.x_2
import to.f_2

/**
 * Configuration for the client created by [ClientPlugin].
 */
class RequestConfig : f_2() {

    /**
     * The [x_2] instance to use; null unless set.
     */
    var request: x_2? = null

    /**
     * Initial value set to 10.
     */
    var maxAttempts: Int = 10

    /**
     * The [f0_2.a_2] instance to use; null unless set.
     */
    var body: f0_2.a_2? = null

    /**
     * Block applied to an [x_2.a_2]; by default it calls f(false), g(false) and O(true).
     */
    var configBlock: x_2.a_2.() -> Unit = {
        f(false)
        g(false)
        O(true)
    }
}
