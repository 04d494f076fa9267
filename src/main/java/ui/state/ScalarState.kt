/*
 * Value state for one float or int value; private setters make both read-only outside the class.
 */
package ui.state

class ScalarState: ValueState(){
    var floatValue: Float? = null
        private set
    var intValue: Int? = null
        private set
}
