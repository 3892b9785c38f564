/*
 * Tests InitializerBuilder and this package's CreationExtras types. A built factory runs the
 * initializer registered for the requested class and passes it the extras given to the provider. A
 * later registration replaces an earlier one. A missing initializer and one that returns a
 * non-ViewModel both fail with the same IllegalArgumentException message. The last test covers how
 * MutableCreationExtras copies entries and how it reads nulls.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class ViewModelFactoryTest {

    public static class Model extends ViewModel {
        final Object extras;

        Model(Object extras) {
            this.extras = extras;
        }
    }

    private static Model get(ViewModelProvider.Factory factory) {
        return new ViewModelProvider(new ViewModelStore(), factory).get(Model.class);
    }

    private static void add(InitializerBuilder builder, Function1<Object, Object> initializer) {
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Model.class), initializer);
    }

    @Test
    public void providerReturnsWhatTheInitializerMadeFromTheExtras() {
        InitializerBuilder builder = new InitializerBuilder();
        // With Model::new as the initializer, the model keeps the extras object it receives, so
        // the test can read the key back from it.
        add(builder, Model::new);
        androidx.lifecycle.viewmodel.MutableCreationExtras extras = new androidx.lifecycle.viewmodel.MutableCreationExtras();
        // The androidx extras types are written out in full because this package has its own
        // CreationExtras and MutableCreationExtras, which the last test uses unqualified.
        androidx.lifecycle.viewmodel.CreationExtras.Key<String> key = new androidx.lifecycle.viewmodel.CreationExtras.Key<String>() { };
        extras.set(key, "given");
        Model model = new ViewModelProvider(new ViewModelStore(), builder.build(), extras).get(Model.class);
        assertEquals("given", ((androidx.lifecycle.viewmodel.CreationExtras) model.extras).get(key));
    }

    @Test
    public void lastInitializerWinsAndMissingOrWrongOnesFail() {
        InitializerBuilder builder = new InitializerBuilder();
        // This factory is built before any initializer is added and still fails afterwards, so
        // build takes a snapshot of the registrations made so far.
        ViewModelProvider.Factory empty = builder.build();
        add(builder, extras -> new Model("first"));
        add(builder, extras -> new Model("last"));
        assertEquals("last", get(builder.build()).extras);

        String message = "No initializer set for given class " + Model.class.getName();
        assertEquals(message, assertThrows(IllegalArgumentException.class, () -> get(empty)).getMessage());
        // An initializer that returns a String instead of a ViewModel fails with the same message
        // as having no initializer at all.
        add(builder, extras -> "not a view model");
        assertEquals(message, assertThrows(IllegalArgumentException.class, () -> get(builder.build())).getMessage());
    }

    @Test
    public void mutableExtrasCopyOnceAndReadNullsAsAbsent() {
        CreationExtras.Key key = new CreationExtras.Key() { };
        CreationExtras.Key other = new CreationExtras.Key() { };
        MutableCreationExtras source = new MutableCreationExtras();
        source.set(key, "a");
        // The copy takes the entries present at this moment; later sets on the source never reach
        // it.
        MutableCreationExtras copy = new MutableCreationExtras(source);
        source.set(key, "b");
        source.set(other, "c");
        assertEquals("a", copy.get(key));
        assertNull(copy.get(other));
        // Setting a key to null makes it read as absent.
        copy.set(key, null);
        assertNull(copy.get(key));

        assertNull(CreationExtras.Empty.EMPTY.get(key));
        // EMPTY returns null for any key but throws NullPointerException for a null key.
        assertThrows(NullPointerException.class, () -> CreationExtras.Empty.EMPTY.get(null));
    }
}
