// Platform stand-in: a writable view of a dictionary.
package com.torneno.type.value;

public interface Facade<T> {

    void set(String key, T value);

    T wrapped();
}
