// Platform stand-in: a Facade over a dictionary TypedValue.
package com.torneno.type.value;

import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.ExtendedDataTypeProvider;

import java.util.Map;

public final class TvFacade implements Facade<TypedValue> {

    private final TypedValue dictionary;

    private TvFacade(TypedValue dictionary) {
        this.dictionary = dictionary;
    }

    public static Facade<TypedValue> create(TypedValue dictionary, ExtendedDataTypeProvider typeProvider) {
        return new TvFacade(dictionary);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void set(String key, TypedValue value) {
        ((Map<String, TypedValue>) dictionary.getValue()).put(key, value);
    }

    @Override
    public TypedValue wrapped() {
        return dictionary;
    }
}
