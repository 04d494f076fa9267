package config

/**
 * Carousel spacing, in pixels: each card keeps horizontalMargin on its sides and verticalMargin
 * above and below, the outer sides of the first and last cards keep firstAndLastMargin, and
 * nextPageHint of a neighbouring card stays visible beside a card.
 */
data class CardConfig(
    val nextPageHint: Int,
    val horizontalMargin: Int,
    val verticalMargin: Int,
    val firstAndLastMargin: Int,
) {
    /** Width left out of the display by a lone card. */
    val singleCardMargin: Int
        get() = 2 * firstAndLastMargin

    /** Width left out by the first or last card: its outer margin, the gap and the next card's hint. */
    val firstOrLastCardMargin: Int
        get() = firstAndLastMargin + 2 * horizontalMargin + nextPageHint

    /** Width left out by a middle card: the gaps and hints on both sides. */
    val plainCardMargin: Int
        get() = 4 * horizontalMargin + 2 * nextPageHint
}
