package app.core2

import validation.isValidEmail
import validation.isValidPassword

/**
 * The account forms' field rules (names, phone, e-mail, password); a null value is never valid.
 */
class EmailValidator {
    private val namePattern = Regex("^[\\p{L}][\\p{L} .'-]*$")
    private val phonePattern = Regex("^\\+?[0-9]{10,15}$")

    fun isValidName(value: String?): Boolean = value != null && namePattern.matches(value.trim())

    fun isValidPhone(value: String?): Boolean = value != null && phonePattern.matches(value.replace(" ", ""))

    fun isValidEmail(value: String?): Boolean = value?.isValidEmail() == true

    fun isValidPassword(value: String?): Boolean = value?.isValidPassword() == true

    /** The password rule: NewPasswordFragment checks its new and repeated passwords with it. */
    fun isValid(value: String?): Boolean = isValidPassword(value)
}
