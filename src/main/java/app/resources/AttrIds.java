/*
 * Three public static int values; they are not final, so any code may reassign them.
 */
package app.resources;

public abstract class AttrIds {

    public static int toolbarStyle=2130903091,
    dialogStyle=2130903669,
    popupStyle=2130903929;

}
