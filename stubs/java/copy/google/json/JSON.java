package copy.google.json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import copy.google.json.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;

/**
 * Stands in for the SDK's renamed copy of Gson (its "Gson" class is called JSON here). Every call
 * hands on to com.google.gson.Gson, taught to read this package's @SerializedName and to (de)serialize
 * fields of this package's JsonElement types.
 */
public class JSON {
    static final Gson GSON = new com.google.gson.GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field f) {
                    SerializedName name = f.getAnnotation(SerializedName.class);
                    return name != null ? name.value() : f.getName();
                }
            })
            .registerTypeAdapterFactory(new TypeAdapterFactory() {
                @Override
                public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                    if (!JsonElement.class.isAssignableFrom(type.getRawType())) {
                        return null;
                    }
                    final TypeAdapter<com.google.gson.JsonElement> inner = gson.getAdapter(com.google.gson.JsonElement.class);
                    return new TypeAdapter<T>() {
                        @Override
                        public void write(JsonWriter out, T value) throws IOException {
                            inner.write(out, value == null ? null : ((JsonElement) value).element);
                        }

                        @SuppressWarnings("unchecked")
                        @Override
                        public T read(JsonReader in) throws IOException {
                            return (T) JsonElement.wrap(inner.read(in));
                        }
                    };
                }
            })
            .create();

    public <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public <T> T fromJson(Reader json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public <T> T fromJson(JsonElement json, Class<T> type) {
        // A null element throws NullPointerException here, unlike Gson, which returns null.
        return GSON.fromJson(json.element, type);
    }

    public <T> T fromJson(JsonElement json, Type type) {
        return GSON.fromJson(json.element, type);
    }

    public String toJson(Object src) {
        return GSON.toJson(src);
    }
}
