package app.annotations

/**
 * includeBuiltIns keeps its default of false.
 */
internal fun ds.g_2.createAnnotations(annotationsOwner: hs.d_2): sr.g_2 {
    return LazyAnnotations(this, annotationsOwner)
}
