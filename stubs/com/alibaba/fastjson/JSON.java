/**
 * Stand-in for fastjson's JSON: parsing and bean mapping hand on to jackson-databind (written
 * from this module's calls). Beans map through their public getters, setters and fields;
 * unknown properties are ignored, and null values are left out when writing. A parsed object
 * or array comes out as a JSONObject or JSONArray, also nested and in a bean's untyped value.
 * Text that is not JSON throws an UncheckedIOException.
 */
package com.alibaba.fastjson;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

public class JSON {

    // Setters count only when public (TrackArgs' private setExposureTag(View) is no property); a
    // bean with no properties, such as the history's click listener, is written as {}.
    private static final ObjectMapper MAPPER = JsonMapper.builder()
            .visibility(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.PUBLIC_ONLY)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .defaultPropertyInclusion(JsonInclude.Value.construct(Include.NON_NULL, Include.NON_NULL))
            .addModule(new SimpleModule().addDeserializer(Object.class, new ValueDeserializer()))
            .build();

    /** A JSONObject, a JSONArray, a String, a Number or a Boolean. */
    public static Object parse(String text) {
        return read(text, MAPPER.constructType(Object.class));
    }

    public static JSONObject parseObject(String text) {
        return read(text, MAPPER.constructType(JSONObject.class));
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return read(text, MAPPER.constructType(clazz));
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return read(text, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
    }

    public static String toJSONString(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static <T> T read(String text, JavaType type) {
        try {
            // Null or empty text throws here, where fastjson returns null; bad text throws
            // UncheckedIOException, not JSONException.
            return MAPPER.readValue(text, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads an untyped value: objects as JSONObject, arrays as JSONArray, decimals exactly. */
    private static final class ValueDeserializer extends StdDeserializer<Object> {

        ValueDeserializer() {
            super(Object.class);
        }

        @Override
        public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            JsonToken token = p.currentToken();
            if (token == JsonToken.START_OBJECT || token == JsonToken.FIELD_NAME) {
                JSONObject object = new JSONObject();
                String name = token == JsonToken.START_OBJECT ? p.nextFieldName() : p.currentName();
                for (; name != null; name = p.nextFieldName()) {
                    p.nextToken();
                    object.put(name, deserialize(p, ctxt));
                }
                return object;
            }
            if (token == JsonToken.START_ARRAY) {
                JSONArray array = new JSONArray();
                while (p.nextToken() != JsonToken.END_ARRAY) {
                    array.add(deserialize(p, ctxt));
                }
                return array;
            }
            switch (token) {
                case VALUE_STRING:
                    return p.getText();
                case VALUE_NUMBER_INT:
                    return p.getNumberValue();
                case VALUE_NUMBER_FLOAT:
                    return p.getDecimalValue();
                case VALUE_TRUE:
                    return Boolean.TRUE;
                case VALUE_FALSE:
                    return Boolean.FALSE;
                case VALUE_NULL:
                    return null;
                default:
                    return ctxt.handleUnexpectedToken(Object.class, p);
            }
        }
    }
}
