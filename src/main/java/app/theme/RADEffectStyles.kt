package app.theme

/**
 * Only blur doubles per level (2, 4, 8, 16, 32); y stays 1.
 */
data class RADEffectStyles(
    var elevation1: RADElevation = RADElevation(),
    var elevation2: RADElevation = RADElevation(0, 1, 4, 0, Color2("#000000", .3f)),
    var elevation3: RADElevation = RADElevation(0, 1, 8, 0, Color2("#000000", .3f)),
    var elevation4: RADElevation = RADElevation(0, 1, 16, 0, Color2("#000000", .3f)),
    var elevation5: RADElevation = RADElevation(0, 1, 32, 0, Color2("#000000", .3f)),
)

/*
elevations:
1 -> y = 1, blur = 2
2 -> y = 1, blur = 4
3 -> y = 1, blur = 8
4 -> y = 1, blur = 16
5 -> y = 1, blur = 32
*/
