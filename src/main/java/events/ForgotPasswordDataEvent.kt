package events

/**
 * Password-recovery deep link; [payload] is its key.
 */
class ForgotPasswordDataEvent(val ekey: String?) {
    fun payload(): String? = ekey
}
