package atoms.inputfield

import app.theme.Color2
import app.theme.FoundationsHolder
import app.theme.RadCorners
import app.theme.TextStyle
import atoms.ImageSpec

/**
 * Every default is read from FoundationsHolder.foundations when an instance is constructed, so two
 * styles built at different times can differ if the foundations change in between. Being a data
 * class, copy() overrides single fields and keeps the rest.
 */
data class RADTextFieldStyle(
    val type: TextFieldType = TextFieldType.Outlined,
    val focusedBackgroundColor: Color2 = FoundationsHolder.foundations.colors().background(),
    val unfocusedBackgroundColor: Color2 = FoundationsHolder.foundations.colors().background(),
    val readOnlyBackgroundColor: Color2 = FoundationsHolder.foundations.colors().readOnlyBackground(),
    val primaryBaseColor: Color2 = FoundationsHolder.foundations.colors().primary(),
    val placeholderColor: Color2 = FoundationsHolder.foundations.colors().placeholder(),
    val textColor: Color2 = FoundationsHolder.foundations.colors().text(),
    val outlineColor: Color2 = FoundationsHolder.foundations.colors().outline(),
    val focusedOutlineColor: Color2 = FoundationsHolder.foundations.colors().info(),
    val successColor: Color2 = FoundationsHolder.foundations.colors().success(),
    val errorColor: Color2 = FoundationsHolder.foundations.colors().error(),
    val warningColor: Color2 = FoundationsHolder.foundations.colors().warning(),
    val infoColor: Color2 = FoundationsHolder.foundations.colors().info(),
    val nonFocusedLabelColor: Color2 = FoundationsHolder.foundations.colors().placeholder(),
    val errorIconColor: Color2 = FoundationsHolder.foundations.colors().error(),
    val normalIconColor: Color2 = FoundationsHolder.foundations.colors().text(),
    val warningIconColor: Color2 = FoundationsHolder.foundations.colors().warning(),
    val infoIconColor: Color2 = FoundationsHolder.foundations.colors().info(),

    val errorIcon: ImageSpec? = null,
    val successIcon: ImageSpec? = null,
    val warningIcon: ImageSpec? = null,
    val infoIcon: ImageSpec? = null,
    val passwordOnIcon: ImageSpec = ImageSpec(a1.a_2.a(z0.a_2.a)),
    val passwordOffIcon: ImageSpec = ImageSpec(a1.b_2.a(z0.a_2.a)),

    val labelStyle: TextStyle = FoundationsHolder.foundations.typography().label(),
    val placeholderStyle: TextStyle = FoundationsHolder.foundations.typography().body(),
    val textInputStyle: TextStyle = FoundationsHolder.foundations.typography().body(),
    val messageStyle: TextStyle = FoundationsHolder.foundations.typography().message(),
    val cornerRadius: RadCorners = RadCorners()
    ) {
    companion object {
        /**
         * Built once, on first access to the companion, so it keeps the colors, typography and
         * icons of the foundations present then and never follows later changes.
         */
        val DEFAULT = RADTextFieldStyle()
    }
}
