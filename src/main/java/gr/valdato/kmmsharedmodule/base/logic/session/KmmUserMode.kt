/*
 * Login states of a session; KmmSession starts in NEW.
 */
package gr.valdato.kmmsharedmodule.base.logic.session

enum class KmmUserMode {
    REGISTERED_USER,
    GUEST,
    GOOGLE,
    APPLE,
    NEW
}
