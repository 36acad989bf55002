package com.evsanor.pressreader.android.core;

/**
 * Unlike java.util.Optional, of accepts null and getValue returns null when empty.
 */
@SuppressWarnings("unused")
public final class Optional<T> {

    private final T mValue;
    /**
     * One shared empty instance, cast to any element type by empty.
     */
    private static final Optional<?> EMPTY = new Optional<>(null);

    private Optional(T value) {
        mValue = value;
    }

    /**
     * Returns an empty {@code Optional} instance.  No value is present for this
     * Optional.
     *
     * @param <T> Type of the non-existent value
     * @return an empty {@code Optional}
     */
    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    /**
     * Returns an {@code Optional} describing the specified value, if non-null,
     * otherwise returns an empty {@code Optional}.
     *
     * @param value The possibly-null value to describe
     * @param <T>   The type of the value
     * @return an {@code Optional} with a present value if the specified value
     * is non-null, otherwise an empty {@code Optional}
     */
    public static <T> Optional<T> of(T value) {
        // Null maps to the shared EMPTY instance so emptiness can be tested by identity.
        if (value == null) {
            return empty();
        }

        return new Optional<>(value);
    }

    public T getValue() {
        return mValue;
    }
}
