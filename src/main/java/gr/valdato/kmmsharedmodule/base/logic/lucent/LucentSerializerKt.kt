/*
 * Declares a private zero constant under the JVM class name LucentSerializerKt.
 */
@file:JvmName("LucentSerializerKt")

package gr.valdato.kmmsharedmodule.base.logic.lucent

private const val ZERO = 0
