package app.viewmodel;

import r8.Initializer;
import s8.Intrinsics;

/**
 * Represents initializer for a view model with class [clazz]
 * and initialization lambda [initializer]
 */
public final class InitializerEntry {

	private final Class modelClass;
	private final Initializer initializer;

	/**
	 * Both arguments are checked for null, so the getters never return null.
	 */
	public InitializerEntry(Class clazz, Initializer initializer) {
		Intrinsics.checkNotNullParameter(clazz, "clazz");
		Intrinsics.checkNotNullParameter(initializer, "initializer");
		this.modelClass = clazz;
		this.initializer = initializer;
	}

	public final Class getModelClass() {
		return modelClass;
	}

	public final Initializer getInitializer() {
		return initializer;
	}
}
