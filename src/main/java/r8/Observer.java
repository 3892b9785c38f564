/*
 * An empty interface that declares no methods.
 */
package r8;

public interface Observer { }
