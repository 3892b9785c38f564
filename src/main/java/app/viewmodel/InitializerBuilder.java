package app.viewmodel;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

public final class InitializerBuilder {

	/**
	 * Kept in call order; several entries for one class are allowed.
	 */
	private final List initializerList = new ArrayList();

	/**
	 * Add the initializer for the view model class [clazz] to this factory
	 * with the initialization [initializingFun]
	 */
	public final void addInitializer(KClass clazz, Function1 initializingFun) {
		Intrinsics.checkNotNullParameter(clazz, "clazz");
		Intrinsics.checkNotNullParameter(initializingFun, "initializer");
		// The KClass is turned into a Class here, because the factory compares plain classes.
		initializerList.add(new InitializerEntry(JvmClassMappingKt.getJavaClass(clazz), initializingFun));
	}

	public final ViewModelProvider.Factory build() {
		Collection c = initializerList;
		// toArray copies the list, so initializers added later do not change a factory already
		// built.
		return new InitializerFactory(
			(InitializerEntry[])c.toArray(new InitializerEntry[c.size()])
			);
	}
}
