/*
 * Creates a ViewModel by calling, with the given extras, the function of the initializer entry
 * whose class equals the requested one.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

/**
 * Simple factory for creating ViewModels using passed initializers
 */
public final class InitializerFactory implements ViewModelProvider.Factory {

	private final InitializerEntry[] initializers;

	public InitializerFactory(InitializerEntry...initializers) {
		Intrinsics.checkNotNullParameter(initializers, "initializers");
		this.initializers = initializers;
	}

	@Override
	public ViewModel create(Class modelClass, CreationExtras extras) {
		Intrinsics.checkNotNullParameter(modelClass, "modelClass");
		Intrinsics.checkNotNullParameter(extras, "extras");
		
		ViewModel viewModel = null;
		// Every entry is checked without stopping, so when several share a class the last one
		// decides, and a match whose function returns something other than a ViewModel leaves
		// null; a null result, or no match, raises IllegalArgumentException.
		for (InitializerEntry it : initializers) {
			if (Intrinsics.areEqual(it.getModelClass(), modelClass)) {
				Object invoked = it.getInitializer().invoke(extras);
				if (invoked instanceof ViewModel) {
					viewModel = (ViewModel) invoked;
				} else {
					viewModel = null;
				}
			}
		}
		if (viewModel == null) {
			throw new IllegalArgumentException("No initializer set for given class "+modelClass.getName());
		}
		return viewModel;
	}
}
