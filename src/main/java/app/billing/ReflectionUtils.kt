/*
 * Wraps Java reflection lookups and calls so that each returns null instead of throwing. The
 * failure each call expects (class or method not found, inaccessible method, exception thrown by
 * the invoked method) is dropped silently, and any other throwable goes to CrashReporter.report.
 * Every method returns null straight away while CrashReporter.isCrashing reports true for this
 * class, so callers must treat null as both "not found" and "failed".
 */
package app.billing

import android.content.Context
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import crash.CrashReporter

class ReflectionUtils{
    companion object {
        fun findClass(className: String) : Class<out Any>? {
            if (CrashReporter.isCrashing(ReflectionUtils::class.java)) {
                return null
            }
            try {
                // Class.forName resolves through this class's own loader and initializes the class
                // it finds; findClassInContext resolves through the given context's loader
                // instead.
                return Class.forName(className)
            } catch (e: ClassNotFoundException) {
            } catch (t: Throwable) {
                CrashReporter.report(t, ReflectionUtils::class.java)
            }
            return null
        }

        fun findClassInContext(context: Context, className: String) : Class<out Any>? {
            if (CrashReporter.isCrashing(ReflectionUtils::class.java)) {
                return null
            }
            try {
                return context.classLoader.loadClass(className)
            } catch (e: ClassNotFoundException) {
            } catch (t: Throwable) {
                CrashReporter.report(t, ReflectionUtils::class.java)
            }
            return null;
        }

        fun findDeclaredMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>?) : Method? {
            if (CrashReporter.isCrashing(ReflectionUtils::class.java)) {
                return null
            }
            try {
                // getDeclaredMethod matches methods of any visibility, but only those declared on
                // clazz itself, not inherited ones.
                return clazz.getDeclaredMethod(methodName, *args)
            } catch (e: NoSuchMethodException) {
            } catch (t: Throwable) {
                CrashReporter.report(t, ReflectionUtils::class.java)
            }
            return null;
        }

        fun findMethod(clazz: Class<*>, methodName: String, vararg args: Class<*>?) : Method? {
            if (CrashReporter.isCrashing(ReflectionUtils::class.java)) {
                return null
            }
            try {
                // getMethod finds only public methods, inherited ones included.
                return clazz.getMethod(methodName, *args)
            }catch (e: NoSuchMethodException) {
            } catch (t: Throwable) {
                CrashReporter.report(t, ReflectionUtils::class.java)
            }
            return null;
        }

        fun invokeMethod(clazz: Class<*>, method: Method, obj: Any?, vararg args: Any?) : Any? {
            if (CrashReporter.isCrashing(ReflectionUtils::class.java)) {
                return null
            }
            try {
                // A non-null obj is first cast to clazz, so an instance of another type throws
                // ClassCastException, which is reported; pass null for static methods. A null
                // result cannot be told apart from a method that itself returned null.
                return method.invoke(obj?.let { clazz.cast(it) }, *args)
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
            } catch (t: Throwable) {
                CrashReporter.report(t, ReflectionUtils::class.java)
            }
            return null;
        }
    }
}
