/*
 * Holds one public static int, fragment_label, which is not final.
 */
package app.viewmodel;

public abstract class StringIds
{
	public static int fragment_label = 2131296971;
}
