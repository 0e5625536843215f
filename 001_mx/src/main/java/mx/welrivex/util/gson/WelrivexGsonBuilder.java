/*
 * Builds a GsonBuilder that writes java.util.Date, java.sql.Date and java.sql.Timestamp values as
 * a JSON number of epoch milliseconds. It reads such numbers back into whichever of those classes
 * was requested. One serializer and one deserializer are shared by all three types, and callers
 * can add further settings before calling create.
 */
package mx.welrivex.util.gson;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public final class WelrivexGsonBuilder {

    public static GsonBuilder getGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();
        JsonSerializer<Date> dateSerializer = new JsonSerializer<Date>() {
            @Override
            public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
                return src == null ? null : new JsonPrimitive(src.getTime());
            }
        };

        // The requested type picks the subclass. For example, the number 1500 read as
        // java.sql.Timestamp gives new Timestamp(1500), while a request for java.util.Date falls
        // through to a plain Date.
        JsonDeserializer dateDeserializer = new JsonDeserializer() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                if (json == null) {
                    return null;
                }
                // A JSON value that is not a number makes getAsLong throw, so such input fails
                // instead of yielding a date.
                long millis = json.getAsLong();
                if (typeOfT == java.sql.Timestamp.class) {
                    return new java.sql.Timestamp(millis);
                }
                if (typeOfT == java.sql.Date.class) {
                    return new java.sql.Date(millis);
                }
                return new Date(millis);
            }
        };

        builder.registerTypeAdapter(Date.class, dateSerializer);
        builder.registerTypeAdapter(java.sql.Date.class, dateSerializer);
        builder.registerTypeAdapter(java.sql.Timestamp.class, dateSerializer);
        builder.registerTypeAdapter(Date.class, dateDeserializer);
        builder.registerTypeAdapter(java.sql.Date.class, dateDeserializer);
        builder.registerTypeAdapter(java.sql.Timestamp.class, dateDeserializer);
        return builder;
    }


}
