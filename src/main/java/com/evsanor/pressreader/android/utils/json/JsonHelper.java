/*
 * Reads typed values out of Gson trees with caller-supplied fallbacks, and builds JsonObject and
 * JsonArray values from Java values. Every key-based getter goes through getJsonElement, which
 * splits the key on dots and walks nested objects, giving null when a step is missing, JSON null
 * or not an object. The Impl methods turn that null into the caller's default and otherwise call
 * Gson's conversion. The FromKeys variants try keys in order and return the first hit. The
 * IgnoreCase variants only lowercase the lookup key, so they match only trees whose keys are
 * already lowercase, for example after keysToLowerCase.
 */
package com.evsanor.pressreader.android.utils.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class JsonHelper {

    public static boolean get(JsonElement obj, String key, boolean def) {
        return getAsBooleanImpl(obj, key, def);
    }

    public static String get(JsonElement obj, String key, String def) {
        return getAsStringImpl(obj, key, def);
    }

    /**
     * Null is the miss marker here, so a key holding any string, even an empty one, wins; with
     * keys ("a", "b") and {"b":"x"} the result is "x", and def comes back only when no key
     * resolves.
     */
    public static String getFromKeys(JsonElement obj, String def, String... keys) {
        for (String key : keys) {
            String res = getAsStringImpl(obj, key, null);
            if (res != null) {
                return res;
            }
        }
        return def;
    }

    public static int get(JsonElement obj, String key, int def) {
        return getAsIntImpl(obj, key, def);
    }

    /**
     * err is the miss marker, so a key whose real value equals err counts as missing: with err =
     * -1, {"a":-1,"b":5} and keys ("a", "b") the result is 5, while keys ("a") alone give def.
     */
    public static int getFromKeys(JsonElement obj, int def, int err, String... keys) {
        for (String key : keys) {
            int res = getAsIntImpl(obj, key, err);
            if (res != err) {
                return res;
            }
        }
        return def;
    }

    public static double get(JsonElement obj, String key, double def) {
        return getAsDoubleImpl(obj, key, def);
    }

    public static long get(JsonElement obj, String key, long def) {
        return getAsLongImpl(obj, key, def);
    }

    /**
     * Same scheme as the int variant: a stored value equal to err is skipped as if absent.
     */
    public static double getFromKeys(JsonElement obj, double def, double err, String... keys) {
        for (String key : keys) {
            double res = getAsDoubleImpl(obj, key, err);
            if (res != err) {
                return res;
            }
        }
        return def;
    }

    /**
     * Same scheme as the int variant: a stored value equal to err is skipped as if absent.
     */
    public static long getFromKeys(JsonElement obj, long def, long err, String... keys) {
        for (String key : keys) {
            long res = getAsLongImpl(obj, key, err);
            if (res != err) {
                return res;
            }
        }
        return def;
    }

    /**
     * The 0 default can't be told apart from a stored 0; use get with a distinct def when that
     * matters.
     */
    public static long getAsLong(JsonElement obj, String key) {
        return getAsLongImpl(obj, key, 0);
    }

    public static int getAsInt(JsonElement obj, String key) {
        return getAsIntImpl(obj, key, 0);
    }

    public static String getAsString(JsonElement obj, String key) {
        return getAsStringImpl(obj, key, "");
    }

    public static boolean getAsBoolean(JsonElement obj, String key) {
        return getAsBooleanImpl(obj, key, false);
    }

    public static double getAsDouble(JsonElement obj, String key) {
        return getAsDoubleImpl(obj, key, 0.0);
    }

    public static JsonObject getAsJsonObject(JsonElement obj, String key) {
        JsonElement elem = getJsonElement(obj, key);
        // There is no type check, unlike getAsJsonArray: a present element that is not an object
        // makes Gson's getAsJsonObject throw IllegalStateException instead of returning null.
        return elem != null ? elem.getAsJsonObject() : null;
    }

    /**
     * Returns the first key that resolves to a present element, or null when none does.
     */
    public static JsonObject getAsJsonObjectFromKeys(JsonElement obj, String... keys) {
        for (String key : keys) {
            JsonObject res = getAsJsonObject(obj, key);
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    public static JsonArray getAsJsonArrayFromKeys(JsonObject obj, String... keys) {
        for (String key : keys) {
            JsonArray res = getAsJsonArray(obj, key);
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    public static JsonPrimitive getAsJsonPrimitive(JsonElement obj, String key) {
        JsonElement elem = getJsonElement(obj, key);
        // As with getAsJsonObject, a present non-primitive element makes Gson throw rather than
        // return null.
        return elem != null ? elem.getAsJsonPrimitive() : null;
    }

    public static JsonPrimitive getAsJsonPrimitiveFromKeys(JsonElement obj, String... keys) {
        for (String key : keys) {
            JsonPrimitive res = getAsJsonPrimitive(obj, key);
            if (res != null) {
                return res;
            }
        }
        return null;
    }

    public static JsonArray getAsJsonArray(JsonElement obj, String key) {
        JsonElement elem = getJsonElement(obj, key);
        // The isJsonArray check turns a present element of another kind into null instead of an
        // exception.
        return elem != null && elem.isJsonArray() ? elem.getAsJsonArray() : null;
    }

    /*
        Helpers for case-insensitive key search
     */

    public static JsonElement getIgnoreCase(JsonElement obj, String key) {
        // Only the key is lowercased, dot path included, so "A.B" looks up "a" then "b"; stored
        // keys with uppercase letters are never matched.
        return getJsonElement(obj, key.toLowerCase());
    }

    public static int getAsIntIgnoreCase(JsonElement obj, String key) {
        return get(obj, key.toLowerCase(), 0);
    }

    public static String getAsStringIgnoreCase(JsonElement obj, String key) {
        return get(obj, key.toLowerCase(), "");
    }

    public static String getAsStringIgnoreCase(JsonElement obj, String key, String def) {
        return get(obj, key.toLowerCase(), def);
    }

    public static boolean getAsBooleanIgnoreCase(JsonElement obj, String key) {
        return get(obj, key.toLowerCase(), false);
    }

    public static JsonObject getAsObjectIgnoreCase(JsonElement obj, String key) {
        return getAsJsonObject(obj, key.toLowerCase());
    }


    private static double getAsDoubleImpl(JsonElement obj, String key, double def) {
        JsonElement elem = getJsonElement(obj, key);
        // Gson's conversion runs on any present element, so a value of the wrong kind (an object,
        // or text such as "abc" for a number) raises Gson's exception rather than giving def.
        return elem != null ? elem.getAsDouble() : def;
    }

    private static int getAsIntImpl(JsonElement obj, String key, int def) {
        JsonElement elem = getJsonElement(obj, key);
        return elem != null ? elem.getAsInt() : def;
    }

    private static boolean getAsBooleanImpl(JsonElement obj, String key, boolean def) {
        JsonElement elem = getJsonElement(obj, key);
        return elem != null ? elem.getAsBoolean() : def;
    }

    private static String getAsStringImpl(JsonElement obj, String key, String def) {
        JsonElement elem = getJsonElement(obj, key);
        return elem != null ? elem.getAsString() : def;
    }

    private static long getAsLongImpl(JsonElement obj, String key, long def) {
        JsonElement elem = getJsonElement(obj, key);
        return elem != null ? elem.getAsLong() : def;
    }

    /**
     * Returns {@code String} list from array string
     *
     * @param jsonArray - JsonArray to parse
     * @return list obtained. If jsonArray is empty, return list with zero size
     */
    public static List<String> getAsStringList(JsonArray jsonArray) {
        // Each element goes through getAsString, so numbers and booleans come back as their text
        // and an object element makes Gson throw.
        if (jsonArray.isJsonNull() || jsonArray.size() == 0) {
            return new ArrayList<>(0);
        }

        List<String> result = new ArrayList<>(jsonArray.size());
        for (int i = 0; i < jsonArray.size(); i++) {
            result.add(jsonArray.get(i).getAsString());
        }
        return result;
    }

    private static JsonElement getJsonElement(JsonElement obj, String key) {
        if (obj == null || obj.isJsonNull()) {
            return null;
        }
        // The key is split on a literal dot: with {"a":{"b":3}}, "a.b" gives 3, while "a.b.c"
        // gives null because 3 is not an object; a key that itself contains a dot can't be
        // reached.
        String[] keys = key.split("\\.");
        JsonElement elem = obj;
        for (String k : keys) {
            if (elem.isJsonObject()) {
                elem = elem.getAsJsonObject().get(k);
                if (elem == null || elem.isJsonNull()) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return elem;
    }

    /**
     * Rewrites keys in place and returns the same instance, recursing through nested objects and
     * array elements; primitives are left as they are. If two keys differ only in case, whichever
     * is handled last overwrites the other, and HashSet order decides which that is.
     */
    public static <T extends JsonElement> T keysToLowerCase(T obj) {
        if (obj.isJsonArray()) {
            for (JsonElement elem : obj.getAsJsonArray()) {
                keysToLowerCase(elem);
            }
        } else if (obj.isJsonObject()) {
            JsonObject converted = obj.getAsJsonObject();
            // The key set is copied because removing and adding entries while iterating the live
            // keySet would throw ConcurrentModificationException.
            for (String k : new HashSet<>(converted.keySet())) {
                // Removing and re-adding moves even an already-lowercase key to the end of the
                // object's insertion order.
                JsonElement toReplace = converted.remove(k);
                converted.add(k.toLowerCase(), toReplace);
                if (toReplace.isJsonObject() || toReplace.isJsonArray()) {
                    keysToLowerCase(toReplace);
                }
            }
        }
        return obj;
    }


    /**
     * Wraps one JsonObject that every add writes into and returns this for chaining; adding an
     * existing key replaces its value. build hands out that same live object, so later adds on the
     * builder still change it.
     */
    public static class JsonBuilder {

        private JsonObject mObject;

        public JsonBuilder() {
            mObject = new JsonObject();
        }

        public JsonBuilder add(String key, String value) {
            mObject.addProperty(key, value);
            return this;
        }

        public JsonBuilder add(String key, Number value) {
            mObject.addProperty(key, value);
            return this;
        }

        public JsonBuilder add(String key, Boolean value) {
            mObject.addProperty(key, value);
            return this;
        }

        public JsonBuilder add(String key, JsonElement value) {
            mObject.add(key, value);
            return this;
        }

        /**
         * The Iterable is converted by buildArray, so an element of an unsupported type throws and
         * nothing is added.
         */
        public <T> JsonBuilder add(String key, Iterable<T> value) {
            mObject.add(key, buildArray(value));
            return this;
        }

        public JsonObject build() {
            return mObject;
        }
    }

    public static class JsonArrayBuilder {

        private JsonArray mJsonArray;

        /**
         * The array is filled once at construction; build returns the same instance every time.
         */
        public <T> JsonArrayBuilder(Iterable<T> array) {
            mJsonArray = new JsonArray();
            mJsonArray.addAll(buildArray(array));
        }

        public JsonArray build() {
            return mJsonArray;
        }
    }

    /**
     * The first element is added before the loop and the rest inside it; each path calls
     * addInternal once per element, so the result holds all elements in iteration order, and an
     * empty Iterable gives an empty array.
     */
    static <T> JsonArray buildArray(Iterable<T> array) {
        JsonArray result = new JsonArray();
        Iterator<T> iterator = array.iterator();
        if (iterator.hasNext()) {
            addInternal(result, iterator);
        } else {
            return result;
        }
        while (iterator.hasNext()) {
            addInternal(result, iterator);
        }
        return result;
    }

    /**
     * Consumes exactly one element. Only Integer, String, Character, Boolean and JsonElement are
     * accepted: a Long, a Double or a null element throws RuntimeException, since null fails every
     * instanceof test.
     */
    static <T> void addInternal(JsonArray result, Iterator<T> iterator) {
        T current = iterator.next();
        if (current instanceof Integer) {
            result.add((Integer) current);
        } else if (current instanceof String) {
            result.add((String) current);
        } else if (current instanceof Character) {
            result.add((Character) current);
        } else if (current instanceof Boolean) {
            result.add((Boolean) current);
        } else if (current instanceof JsonElement) {
            result.add((JsonElement) current);
        } else {
            throw new java.lang.RuntimeException("Invalid json array type");
        }
    }
}
