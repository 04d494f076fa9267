/*
 * Holds a palette of named theme colors as Color2 values built from hex strings: primary and
 * secondary shades, light and dark status pairs, grayscale steps, surfaces and the matching
 * foreground onColors entries.
 */
package app.theme

/**
 * Every property has a default, so a bare constructor call gives the full palette; copy with named
 * arguments makes a variant, while assigning a var changes the one instance for all holders.
 */
data class RADColors(
    var primaryLight: Color2 = Color2("#415160"),
    var primaryBase: Color2 = Color2("#1F2F3F"),
    var primaryDark: Color2 = Color2("#131C26"),
    var secondaryLight: Color2 = Color2("#EC796C"),
    var secondaryBase: Color2 = Color2("#E8594A"),
    var secondaryDark: Color2 = Color2("#B33E32"),
    var complementarySuccessDark: Color2 = Color2("#40872B"),
    var complementarySuccessLight: Color2 = Color2("#DCEFD7"),
    var complementaryWarningDark: Color2 = Color2("#EB8C1C"),
    var complementaryWarningLight: Color2 = Color2("#F9DDBB"),
    var complementaryInfoDark: Color2 = Color2("#3E559B"),
    var complementaryInfoLight: Color2 = Color2("#B2BBD7"),
    var complementaryDangerDark: Color2 = Color2("#BD2214"),
    var complementaryDangerLight: Color2 = Color2("#E5A7A1"),
    var grayscale5: Color2 = Color2("#DDDDDD"),
    var grayscale4: Color2 = Color2("#B0B0B0"),
    var grayscale3: Color2 = Color2("#868686"),
    var grayscale2: Color2 = Color2("#5E5E5E"),
    var grayscale1: Color2 = Color2("#333333"),
    // Fully transparent: explicit zero alpha
    var transparent: Color2 = Color2("000000", 0.0f),
    var surfacesSurface: Color2 = Color2("#FFFFFF"),
    var surfacesBackground: Color2 = Color2("#F9F9F9"),
    var onColorsPrimary: Color2 = Color2("FFFFFF"),
    var onColorsSecondary: Color2 = Color2("FFFFFF"),
    var onColorsSuccess: Color2 = Color2("333333"),
    var onColorsWarning: Color2 = Color2("333333"),
    var onColorsInfo: Color2 = Color2("333333"),
    var onColorsDanger: Color2 = Color2("FFFFFF"),
    var onColorsSurfaceHighEmphasis: Color2 = Color2("333333"),
    var onColorsSurfaceLowEmphasis: Color2 = Color2("696969")
)
