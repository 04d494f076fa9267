package events

/**
 * Sticky hand-off of a product's pictures to the pictures screen.
 */
class PictureArgs(val pictureUrls: ArrayList<String>, val selectedIndex: Int)
