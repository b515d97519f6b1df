// Stand-in for Minecraft Forge 36 (a plain replacement of the mod loader for running this mod outside it).
package net.minecraftforge.common.util;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/** A capability handle: the value is made on first use, and invalidate() empties it for every holder. */
public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private Supplier<? extends T> supplier;
    private T resolved;

    private LazyOptional(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<? extends T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    private T resolve() {
        if (resolved == null && supplier != null) {
            resolved = supplier.get();
        }
        return resolved;
    }

    public boolean isPresent() {
        return supplier != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T value = resolve();
        if (value != null) {
            consumer.accept(value);
        }
    }

    /**
     * The mapper runs at once in this stub, while Forge's map defers it until the result is used.
     */
    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        T value = resolve();
        if (value == null) {
            return empty();
        }
        U mapped = mapper.apply(value);
        return mapped == null ? empty() : of(() -> mapped);
    }

    public T orElse(T other) {
        T value = resolve();
        return value != null ? value : other;
    }

    /**
     * No invalidation listeners are called, unlike Forge.
     */
    public void invalidate() {
        if (this != EMPTY) {
            supplier = null;
            resolved = null;
        }
    }
}
