package validation

private val EMAIL_PATTERN = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
private const val MIN_PASSWORD_LENGTH = 6

/**
 * An address with one @, a name before it and a dotted domain after it, such as a.b@example.com.
 */
fun String.isValidEmail(): Boolean = EMAIL_PATTERN.matches(trim())

/**
 * The backend takes passwords of six characters or more.
 */
fun String.isValidPassword(): Boolean = length >= MIN_PASSWORD_LENGTH
