/*
 * Combines Provider and Observer, exposing a Stage and a combine of two Objects; Stage joins Sink
 * and Observer.
 */
package app.provider;

import r8.Observer;

public interface Transformer extends Provider, Observer {
	
	Stage getStage();
	Object combine(Object a, Object b);
	
	public interface Stage extends Sink, Observer { }
	
}
