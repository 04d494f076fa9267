package addresspicker

import app.theme.FoundationsHolder
import app.theme.TextStyle
import theme.ThemeColor

import utils.DimensionUtils

/**
 * Every default is read from FoundationsHolder.foundations when an instance is created, so the
 * theme must be ready by then. The vars can be overridden afterwards.
 */
class AddressPickerStyle(
    var headerTextStyle: TextStyle = FoundationsHolder.foundations.typography().header(),
    var headerTextColor: ThemeColor = FoundationsHolder.foundations.colors().primary(),
    var instructionsTextStyle: TextStyle = FoundationsHolder.foundations.typography().body(),
    var instructionsTextColor: ThemeColor = FoundationsHolder.foundations.colors().secondary(),
    var helpMessageTextStyle: TextStyle = FoundationsHolder.foundations.typography().body(),
    var helpMessageTextColor: ThemeColor = FoundationsHolder.foundations.colors().secondary(),
    var mapImageColor: ThemeColor = FoundationsHolder.foundations.colors().primary(),
    var searchCardElevation: Float = FoundationsHolder.foundations.elevations().card().value(),
    var searchCardBackgroundColor: ThemeColor = FoundationsHolder.foundations.colors().surface(),
    var suggestionsTitleStyle: TextStyle = FoundationsHolder.foundations.typography().title(),
    var suggestionsTitleColor: ThemeColor = FoundationsHolder.foundations.colors().primary(),
    var suggestionsSubTitleStyle: TextStyle = FoundationsHolder.foundations.typography().subtitle(),
    var suggestionsSubTitleColor: ThemeColor = FoundationsHolder.foundations.colors().primary(),
    var suggestionsCardRadius: Float = DimensionUtils.dpToPx(0),
    var helpMessageCardRadius: Float = DimensionUtils.dpToPx(0),
    var mapOverlayInstructionsCardRadius: Float = DimensionUtils.dpToPx(0),
) {
    /**
     * An empty companion lets extension functions attach to AddressPickerStyle itself.
     */
    companion object
}
