/*
 * An empty interface that declares no methods.
 */
package app.provider;

public interface Provider { }
