/*
 * Value state for a float or int pair; private setters make both read-only outside the class.
 */
package ui.state

class PairState: ValueState() {
    var floatPair: Pair<Float,Float>? = null
        private set
    var intPair: Pair<Int,Int>? = null
        private set
}
