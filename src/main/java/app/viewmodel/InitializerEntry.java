package app.viewmodel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents initializer for a view model with class [clazz]
 * and initialization lambda [initializer]
 */
public final class InitializerEntry {

	private final Class modelClass;
	private final Function1 initializer;

	/**
	 * Both arguments are checked for null, so the getters never return null.
	 */
	public InitializerEntry(Class clazz, Function1 initializer) {
		Intrinsics.checkNotNullParameter(clazz, "clazz");
		Intrinsics.checkNotNullParameter(initializer, "initializer");
		this.modelClass = clazz;
		this.initializer = initializer;
	}

	public final Class getModelClass() {
		return modelClass;
	}

	public final Function1 getInitializer() {
		return initializer;
	}
}
