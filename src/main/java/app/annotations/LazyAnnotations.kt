package app.annotations

/**
 * Annotations of [annotationOwner], mapped on demand and cached per annotation.
 */
internal class LazyAnnotations(
    private val c: ds.g_2,
    private val annotationOwner: hs.d_2,
    private val includeBuiltIns: Boolean = false
) : sr.g_2 {
    /**
     * The mapping may return null for an annotation. Nulls are dropped in iterator and replaced by
     * the fallback in d.
     */
    private val annotationCache: ht.h_2<hs.a_2, sr.c_2> = c.a().u().f { annotation: hs.a_2 ->
        bs.c_2.e(annotation, c, includeBuiltIns)
    }

    override fun isEmpty(): Boolean {
        // Still not empty when the owner has no annotations but D() is true.
        return annotationOwner.annotations.isEmpty() && !annotationOwner.D()
    }

    override fun iterator(): Iterator<sr.c_2> {
        // The sequence is lazy, so mapping happens during iteration. The extra entry from bs.c_2.a
        // comes last and is dropped if null.
        return annotationOwner.annotations.asSequence()
            .map(annotationCache)
            .plus(bs.c_2.a(or.k_2.a_2.y, annotationOwner, c))
            .filterNotNull()
            .iterator()
    }

    override fun d(fqName: qs.c_2): sr.c_2? {
        val annotation = annotationOwner.d(fqName)
        // bs.c_2.a is the fallback both when the owner lacks fqName and when the cached mapping is
        // null.
        return if (annotation != null) {
            annotationCache(annotation)
                ?: return bs.c_2.a(fqName, annotationOwner, c)
        } else {
            return bs.c_2.a(fqName, annotationOwner, c)
        }
    }
}
