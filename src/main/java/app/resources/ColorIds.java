/*
 * Two public static int values, not final, so any code may reassign them.
 */
package app.resources;

public abstract class ColorIds {

				public static int primaryColor=2131099761,
				accentColor=2131099762;
				
}
