/*
 * Wraps a Java element's annotations in a LazyAnnotations bound to this resolver context, keeping
 * its default of leaving built-ins out.
 */
package app.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner

internal fun LazyJavaResolverContext.createAnnotations(annotationsOwner: JavaAnnotationOwner): Annotations {
    return LazyAnnotations(this, annotationsOwner)
}
