/*
 * JVM checks of the input-field rule functions: an inclusive maximum length, an allowed-character
 * set, a whole-text regex and a client validator. Each rule accepts any text when its limit is
 * null.
 */
package atoms.inputfield

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class InputFieldRulesJvmTest {
    @Test
    fun maxLengthIsInclusiveAndOptional() {
        assertTrue("abc".withinMaxLength(3))
        assertFalse("abcd".withinMaxLength(3))
        assertTrue("abcd".withinMaxLength(null))
    }

    @Test
    fun allowedCharactersFilterEveryCharacter() {
        assertTrue("2104".containsOnlyAllowed("0123456789"))
        assertFalse("12a".containsOnlyAllowed("0123456789"))
        // An empty allowed set still accepts the empty text, since no character fails, but rejects
        // any character.
        assertTrue("".containsOnlyAllowed(""))
        assertFalse("1".containsOnlyAllowed(""))
        assertTrue("any text".containsOnlyAllowed(null))
    }

    @Test
    fun regexMustMatchTheWholeTextAndTheValidatorDecides() {
        assertTrue(matchesRegex("123", "[0-9]{3}"))
        // "1234" contains a three-digit run, yet fails, because the regex must match the whole
        // text.
        assertFalse(matchesRegex("1234", "[0-9]{3}"))
        assertTrue(matchesRegex("anything", null))
        // A validator that returns false for "0" rejects it; with no validator, the same text
        // passes.
        assertFalse(isValidClient("0", { it != "0" }))
        assertTrue(isValidClient("0", null))
    }
}
