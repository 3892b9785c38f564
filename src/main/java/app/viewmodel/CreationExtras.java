package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Key/value storage used by [ViewModelProvider.Factory] to create [ViewModel]s.
 */
public abstract class CreationExtras {
	
	/**
	 * Empty [CreationExtras] used when no extras passed.
	 */
	public static final class Empty extends CreationExtras {
		/**
		 * Shared single instance; the private constructor stops any other.
		 */
		public static final Empty EMPTY = new Empty();
		
		private Empty() { }
		
		@Override
		public Object get(Key key) {
			// Still rejects a null key, then always returns null; its map stays empty.
			Intrinsics.checkNotNullParameter(key, "key");
			return null;
		}
	}

	/**
	 * Key for the elements of [CreationExtras]
	 */
	public interface Key { }
	/**
	 * LinkedHashMap keeps insertion order, so copies and iteration follow the order keys were set.
	 */
	private final Map extrasMap = new LinkedHashMap();


	/**
	 * Returns a value associated with a given [key] or `null`.
	 */
	public abstract Object get(Key key);
	

	/**
	 * Returns the live map, not a copy, so writes through it show up in later get calls.
	 */
	public final Map getExtras() {
		return extrasMap;
	}

}
