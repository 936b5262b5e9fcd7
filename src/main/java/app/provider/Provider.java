/*
 * Declares a resolve method that takes a nested Supplier yielding a value of type T.
 */
package app.provider;

public interface Provider {
    <T> T resolve(Supplier<T> dependency);

    interface Supplier<T> {
        T get();
    }
}
