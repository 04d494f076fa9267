/*
 * Renders RADTextFieldImp and several Compose atoms in an activity and reads what they show
 * through the Compose semantics tree. show builds a field and idles the looper so its composition
 * runs. nodes walks the tree, texts collects its plain and editable texts, and type sets text
 * through the field's SetText action. Each check that reads texts idles the looper first, so it
 * sees the state after the last setter call or typed value.
 */
package com.valdato.radsystem.atoms.inputField.imperative

import android.os.Looper
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.theme.Color2
import app.inputfield.filled.MetaTextField
import app.theme.PaddingValues
import atoms.RADColumn
import atoms.Size
import atoms.inputfield.RADTextFieldStyle
import atoms.inputfield.TextFieldMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RADTextFieldImpTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * The field goes first in a vertical LinearLayout, followed by any extra views, and the looper
     * is idled so they compose before the field is returned.
     */
    private fun show(attrs: AttributeSet?, vararg extra: android.view.View): RADTextFieldImp {
        val field = RADTextFieldImp(activity, attrs)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(field)
            extra.forEach { addView(it) }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return field
    }

    /**
     * Idles first, then takes the ComposeView's first child as its test root and walks the
     * unmerged tree one level at a time. The sequence ends when a level has no children, because
     * ifEmpty answers null.
     */
    private fun nodes(view: ComposeView): List<SemanticsNode> {
        shadowOf(Looper.getMainLooper()).idle()
        val root = (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        return generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }
            .flatten().toList()
    }

    /**
     * Both plain Text values, such as hints and messages, and the field's EditableText are
     * included, so a hint and a typed value can both appear.
     */
    private fun texts(view: ComposeView): List<String> = nodes(view).flatMap { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
    }

    /** Types as the keyboard would: through the field's set-text action. */
    private fun type(field: RADTextFieldImp, text: String) {
        // The first node offering SetText is the editable field; invoking its action goes through
        // the same change handling as keyboard input.
        nodes(field.composeView).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun radInputViewAndComposeAtomRenderInAnActivity() {
        val atom = ComposeView(activity).apply {
            setContent { TextFieldMessage(RADTextFieldStyle.DEFAULT, "Saved", null, Color2("#40872B")) }
        }
        // The hint comes from android:hint in the attribute set, as it would from a layout file.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.hint, "Postcode").build()
        val field = show(attrs, atom)
        field.setText("10431")

        assertTrue(texts(field.composeView).containsAll(listOf("Postcode", "10431")))
        assertEquals(listOf("Saved"), texts(atom))
    }

    @Test
    fun editsAreKeptOnlyWhenTheyPassDigitsMaxLengthAndTheValidator() {
        // android:digits and android:maxLength in the attribute set limit the characters and the
        // length of what the field accepts.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.digits, "0123456789")
            .addAttribute(android.R.attr.maxLength, "5")
            .build()
        val field = show(attrs)
        val changes = mutableListOf<String>()
        field.setOnTextChangeListener { changes += it }
        field.setOnTextChangeValidations { !it.startsWith("0") }
        field.setText("")

        // "104" passes every rule. "104a" has a character outside the digits, "104319" is 6
        // characters against a maximum of 5, and "0104" fails the validator. Only the first edit
        // is kept and reported.
        type(field, "104")
        type(field, "104a")
        type(field, "104319")
        type(field, "0104")

        assertEquals("104", field.getText())
        assertEquals(listOf("104"), changes)
        assertTrue("104" in texts(field.composeView))
    }

    @Test
    fun messagesFollowTheSettersWithErrorFirst() {
        val field = show(null)
        field.setSuccess("Looks good")
        assertTrue("Looks good" in texts(field.composeView))

        // The error replaces the success message, which is still set, as the next assertion shows.
        field.setError("Required")
        assertTrue("Required" in texts(field.composeView))
        assertFalse("Looks good" in texts(field.composeView))

        // Both messages have to be cleared before neither text remains.
        field.setError(null)
        field.setSuccess(null)
        assertFalse(texts(field.composeView).any { it == "Required" || it == "Looks good" })
    }

    /** The caller keeps only the typed value and marks the field as an error until it is five digits long. */
    @Test
    fun aMetaFieldWithItsOwnStatesKeepsWhatIsTyped() {
        val style = RADTextFieldStyle.DEFAULT
        val typed = mutableStateOf("")
        val field = ComposeView(activity).apply {
            setContent {
                // typed.value is read during composition, so the change callback's write
                // recomposes the field. The error flag typed.value.length < 5 is recomputed then,
                // true until five characters are typed.
                MetaTextField(Modifier, { typed.value = it }, null, style, Size.Fill, null, "Postcode", null, null, false, false,
                    KeyboardOptions.Default, KeyboardActions.Default, 1, null, null, null, null, null, null,
                    true, false, false, typed.value.length < 5, false, passwordIcon = style.passwordOnIcon)
            }
        }
        activity.setContentView(LinearLayout(activity).apply { addView(field) })
        // nodes idles before reading, so the field is composed by the time its SetText action is
        // invoked.
        nodes(field).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("10431"))

        assertEquals("10431", typed.value)
        // texts idles the looper first, so this checks the field after it has recomposed with
        // "10431".
        assertFalse("Postcode" in texts(field))
    }

    @Test
    fun aColumnsPaddingInsetsItsContentOnce() {
        val column = ComposeView(activity).apply {
            setContent { RADColumn(padding = PaddingValues(8.dp)) { Box(Modifier.size(10.dp)) } }
        }
        activity.setContentView(LinearLayout(activity).apply { addView(column) })
        shadowOf(Looper.getMainLooper()).idle()

        // A 10 dp box with 8 dp on each side is 26 dp wide. Padding applied twice would give 42
        // dp. toInt truncates the pixel figure at the display density.
        assertEquals((26 * activity.resources.displayMetrics.density).toInt(), column.width)
    }
}
