package app.viewmodel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * [MutableCreationExtras] is a [CreationExtras] whose values can be set
 */
public final class MutableCreationExtras extends CreationExtras {
	
	/**
	 * Creates [MutableCreationExtras] without initial values
	 */
	public MutableCreationExtras() {
		// Bit 0 of the mask is set, so the null argument is replaced by Empty.EMPTY and the copy
		// starts empty.
		this(null, 1, null);
	}

	// Default-argument constructor: bit 0 of the mask selects the empty extras
	public MutableCreationExtras(CreationExtras initialExtras, int mask, DefaultConstructorMarker el) {
		// When bit 0 is clear, initialExtras is used as given, and a null one fails the check
		// below.
		this((mask & 1) != 0 ? CreationExtras.Empty.EMPTY : initialExtras);
	}

	/**
	 * Creates [MutableCreationExtras] copying initial extras from other [initialExtras] object
	 */
	public MutableCreationExtras(CreationExtras initialExtras) {
		super();
		Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
		// Shallow copy: the entries are copied once, so later changes to initialExtras are not
		// seen here.
		this.getExtras().putAll(initialExtras.getExtras());
	}

	@Override
	public Object get(Key key) {
		Intrinsics.checkNotNullParameter(key, "key");
		return getExtras().get(key);
	}

	/**
	 * Set the value of the key
	 */
	public final void set(Key key, Object t) {
		Intrinsics.checkNotNullParameter(key, "key");
		// A null value is stored as a mapping, and get then returns null, the same as for an
		// absent key.
		getExtras().put(key, t);
	}
}
