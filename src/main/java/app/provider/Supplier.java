/*
 * Combines Provider and Action into one type that hands out an Object from get.
 */
package app.provider;

import r8.Action;

public interface Supplier extends Provider, Action {
	Object get();
}
