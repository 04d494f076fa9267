/*
 * Declares a public, non-final class that has no members of its own.
 */
package gr.valdato.MVI_Base_Android.helpers;

public class RealmHelper {

}
