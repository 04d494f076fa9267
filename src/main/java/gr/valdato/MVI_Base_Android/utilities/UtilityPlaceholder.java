/*
 * Declares an empty final class with no members or behavior.
 */
package gr.valdato.MVI_Base_Android.utilities;

public final class UtilityPlaceholder {

}
