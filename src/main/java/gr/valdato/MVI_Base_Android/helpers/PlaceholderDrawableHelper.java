/*
 * Declares a final class that has no fields, constructors or methods.
 */
package gr.valdato.MVI_Base_Android.helpers;

public final class PlaceholderDrawableHelper {
}
