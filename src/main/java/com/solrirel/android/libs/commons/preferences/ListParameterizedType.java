package com.solrirel.android.libs.commons.preferences;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * The type List&lt;cls&gt;, so Gson can read a list whose element class is known only at run time.
 */
public class ListParameterizedType implements ParameterizedType {

    private final Type mType;

    public ListParameterizedType(Type type) {
        mType = type;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[]{mType};
    }

    @Override
    public Type getRawType() {
        return List.class;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
