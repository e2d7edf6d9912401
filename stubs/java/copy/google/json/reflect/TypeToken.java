package copy.google.json.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Stands in for the renamed copy of Gson's TypeToken: captures the type argument of an anonymous subclass. */
public class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        // A subclass without a type argument fails with ClassCastException here; Gson reports the
        // missing type parameter.
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
