/*
 * Holds the mutable visual settings for the address picker: text styles and colors for the header,
 * instructions, help message and suggestion rows, the map image color, and the search card
 * elevation and background. Defaults are read from FoundationsHolder.foundations when an instance
 * is constructed. The elevation default is the blur radius of the elevation2 effect style, and the
 * three card radii default to dpToPx(0).
 */
package addresspicker

import app.theme.FoundationsHolder
import app.theme.TextStyle
import app.theme.Color2

import utils.DimensionUtils

/**
 * Every property is a var with a default, so callers can pass named arguments or reassign fields
 * later; PlaceAutoCompleteAdapter reads the suggestion title and subtitle settings on every row
 * bind.
 */
class AddressPickerStyle(
    var headerTextStyle: TextStyle = FoundationsHolder.foundations.textStyles.headlineS,
    var headerTextColor: Color2 = FoundationsHolder.foundations.colors.primaryBase,
    var instructionsTextStyle: TextStyle = FoundationsHolder.foundations.textStyles.bodySNormal,
    var instructionsTextColor: Color2 = FoundationsHolder.foundations.colors.onColorsSurfaceLowEmphasis,
    var helpMessageTextStyle: TextStyle = FoundationsHolder.foundations.textStyles.bodySNormal,
    var helpMessageTextColor: Color2 = FoundationsHolder.foundations.colors.onColorsSurfaceLowEmphasis,
    var mapImageColor: Color2 = FoundationsHolder.foundations.colors.primaryBase,
    var searchCardElevation: Float = FoundationsHolder.foundations.effectStyles.elevation2.getBlurRadius(),
    var searchCardBackgroundColor: Color2 = FoundationsHolder.foundations.colors.surfacesSurface,
    var suggestionsTitleStyle: TextStyle = FoundationsHolder.foundations.textStyles.titleS,
    var suggestionsTitleColor: Color2 = FoundationsHolder.foundations.colors.primaryBase,
    var suggestionsSubTitleStyle: TextStyle = FoundationsHolder.foundations.textStyles.bodySNormal,
    var suggestionsSubTitleColor: Color2 = FoundationsHolder.foundations.colors.primaryBase,
    var suggestionsCardRadius: Float = DimensionUtils.dpToPx(0),
    var helpMessageCardRadius: Float = DimensionUtils.dpToPx(0),
    var mapOverlayInstructionsCardRadius: Float = DimensionUtils.dpToPx(0),
) {
    /**
     * An empty companion object lets other code declare extension members on AddressPickerStyle
     * itself.
     */
    companion object
}
