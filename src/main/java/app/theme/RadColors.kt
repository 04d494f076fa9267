package app.theme

/**
 * Each field defaults to a hex string and can be overridden through the constructor or copy(). The
 * fields are vars, and equals and hashCode use every field. A palette changed after it is stored
 * in a hashed set or map will no longer be found there.
 */
data class RADColors(
    var primaryLight: RADColor = RADColor("#415160"),
    var primaryBase: RADColor = RADColor("#1F2F3F"),
    var primaryDark: RADColor = RADColor("#131C26"),
    var secondaryLight: RADColor = RADColor("#EC796C"),
    var secondaryBase: RADColor = RADColor("#E8594A"),
    var secondaryDark: RADColor = RADColor("#B33E32"),
    var complementarySuccessDark: RADColor = RADColor("#40872B"),
    var complementarySuccessLight: RADColor = RADColor("#DCEFD7"),
    var complementaryWarningDark: RADColor = RADColor("#EB8C1C"),
    var complementaryWarningLight: RADColor = RADColor("#F9DDBB"),
    var complementaryInfoDark: RADColor = RADColor("#3E559B"),
    var complementaryInfoLight: RADColor = RADColor("#B2BBD7"),
    var complementaryDangerDark: RADColor = RADColor("#BD2214"),
    var complementaryDangerLight: RADColor = RADColor("#E5A7A1"),
    var grayscale5: RADColor = RADColor("#DDDDDD"),
    var grayscale4: RADColor = RADColor("#B0B0B0"),
    var grayscale3: RADColor = RADColor("#868686"),
    var grayscale2: RADColor = RADColor("#5E5E5E"),
    var grayscale1: RADColor = RADColor("#333333"),
    // Fully transparent: explicit zero alpha
    var transparent: RADColor = RADColor("000000", 0.0f),
    var surfacesSurface: RADColor = RADColor("#FFFFFF"),
    var surfacesBackground: RADColor = RADColor("#F9F9F9"),
    var onColorsPrimary: RADColor = RADColor("FFFFFF"),
    var onColorsSecondary: RADColor = RADColor("FFFFFF"),
    var onColorsSuccess: RADColor = RADColor("333333"),
    var onColorsWarning: RADColor = RADColor("333333"),
    var onColorsInfo: RADColor = RADColor("333333"),
    var onColorsDanger: RADColor = RADColor("FFFFFF"),
    var onColorsSurfaceHighEmphasis: RADColor = RADColor("333333"),
    var onColorsSurfaceLowEmphasis: RADColor = RADColor("696969")
)
