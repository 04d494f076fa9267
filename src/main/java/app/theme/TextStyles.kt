/*
 * RADTextStyles gathers one TextStyle per typographic role, each defaulting to three integer
 * arguments whose first is 0. As a data class, it lets callers override single roles through named
 * arguments or copy.
 */
package app.theme

/**
 * Some roles have identical defaults: bodyMStrong and bodyMNormal are both (0, 18, 22), and
 * assistiveM and assistiveS are both (0, 12, 12). They differ only when a caller passes its own
 * value.
 */
data class RADTextStyles(
    val displayL: TextStyle = TextStyle(0, 64, 68),
    val displayM: TextStyle = TextStyle(0, 52, 56),
    val displayS: TextStyle = TextStyle(0, 44, 48),
    val headlineL: TextStyle = TextStyle(0, 32, 40),
    val headlineM: TextStyle = TextStyle(0, 24, 32),
    val headlineS: TextStyle = TextStyle(0, 22, 26),
    val titleL: TextStyle = TextStyle(0, 20, 24),
    val titleM: TextStyle = TextStyle(0, 16, 20),
    val titleS: TextStyle = TextStyle(0, 14, 18),
    val bodyMStrong: TextStyle = TextStyle(0, 18, 22),
    val bodyMNormal: TextStyle = TextStyle(0, 18, 22),
    val bodySStrong: TextStyle = TextStyle(0, 14, 18),
    val bodySNormal: TextStyle = TextStyle(0, 14, 16),
    val assistiveM: TextStyle = TextStyle(0, 12, 12),
    val assistiveS: TextStyle = TextStyle(0, 12, 12),
    val buttonL: TextStyle = TextStyle(0, 18, 20),
    val buttonM: TextStyle = TextStyle(0, 14, 16),
    val buttonS: TextStyle = TextStyle(0, 12, 14),
)
