/*
 * Test helpers for screens whose inputs are RADTextFieldImp fields drawn with Compose. type drains
 * the main looper, locates the field's editable semantics node, and sets its text as the keyboard
 * would. It then drains the looper again so listeners have run before the caller asserts.
 */
package gr.valdato.MVI_Base_Android.activities

import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.valdato.radsystem.atoms.inputField.imperative.RADTextFieldImp
import org.robolectric.Shadows.shadowOf

/** Test helper for the cart and checkout screens: typing into an input field as the keyboard would. */
object CartScreens {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun type(field: RADTextFieldImp, text: String) {
        idle()
        // The ComposeView's first child is its Compose root; the unmerged tree keeps the editable
        // node separate.
        val root = (field.composeView.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        // Walks the semantics tree level by level and stops at the first node offering SetText;
        // first throws if none does.
        generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
            .first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }
}
