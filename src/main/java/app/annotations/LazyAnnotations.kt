package app.annotations

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotationOwner
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.storage.MemoizedFunctionToNullable

/**
 * Annotations of [annotationOwner], mapped on demand and cached per annotation.
 */
internal class LazyAnnotations(
    private val c: LazyJavaResolverContext,
    private val annotationOwner: JavaAnnotationOwner,
    private val includeBuiltIns: Boolean = false
) : Annotations {
    /**
     * The mapping may return null for an annotation. Nulls are dropped in iterator and replaced by
     * the fallback in findAnnotation.
     */
    private val annotationCache: MemoizedFunctionToNullable<JavaAnnotation, AnnotationDescriptor> =
        c.components.storageManager.createMemoizedFunctionWithNullableValues { annotation: JavaAnnotation ->
            JavaAnnotationMapper.INSTANCE.mapOrResolveJavaAnnotation(annotation, c, includeBuiltIns)
        }

    override fun isEmpty(): Boolean {
        // Still not empty when the owner has no annotations but isDeprecatedInJavaDoc is true.
        return annotationOwner.annotations.isEmpty() && !annotationOwner.isDeprecatedInJavaDoc
    }

    override fun iterator(): MutableIterator<AnnotationDescriptor> {
        // The sequence is lazy, so mapping happens during iteration. The extra entry from
        // findMappedJavaAnnotation comes last and is dropped if null.
        return annotationOwner.annotations.asSequence()
            .map(annotationCache)
            .plus(
                JavaAnnotationMapper.INSTANCE
                    .findMappedJavaAnnotation(StandardNames.FqNames.deprecated, annotationOwner, c)
            )
            .filterNotNull()
            .iterator() as MutableIterator<AnnotationDescriptor>
    }

    override fun hasAnnotation(fqName: FqName): Boolean = Annotations.DefaultImpls.hasAnnotation(this, fqName)

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        val annotation = annotationOwner.findAnnotation(fqName)
        // findMappedJavaAnnotation is the fallback both when the owner lacks fqName and when the
        // cached mapping is null.
        return if (annotation != null) {
            annotationCache(annotation)
                ?: return JavaAnnotationMapper.INSTANCE.findMappedJavaAnnotation(fqName, annotationOwner, c)
        } else {
            return JavaAnnotationMapper.INSTANCE.findMappedJavaAnnotation(fqName, annotationOwner, c)
        }
    }
}
