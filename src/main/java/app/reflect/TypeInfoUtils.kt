package app.reflect

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.javaType

/**
 * The Java [Type] corresponding to this [KType].
 */
@OptIn(ExperimentalStdlibApi::class)
public val KType.platformType: Type
    get() = javaType

/**
 * The parameter order differs from the constructor: reifiedType comes first here and second in
 * TypeInfo.
 */
public fun typeInfo(reifiedType: Type, kClass: KClass<*>, kType: KType?): TypeInfo {
    return TypeInfo(kClass, reifiedType, kType)
}

/**
 * Checks if an object is an instance of a KClass, e.g.:
 * `obj.isInstanceOf(SomeClass::class)` is equivalent to `obj is SomeClass`.
 * Unlike direct check based on the latter syntax, this is possible when the KClass itself
 * is only known at run-time.
 */
internal fun Any.isInstanceOf(type: KClass<*>): Boolean {
    return type.java.isInstance(this)
}
