/*
 * Builds a tree of typed JSON-like values and turns it into readable text or into org.json
 * objects. Each subclass passes a fixed short type code to the JsonValue constructor. The
 * containers read it through getType to cast children, choose how to format them and pick a
 * conversion. There are two JSON shapes. toJson wraps every node as an object holding "type" and,
 * through fillJson, "value". JsonObject.writeJson with typed false and JsonArray.fillJsonArray
 * write plain JSON with no type codes. toString renders an indented text form through format.
 */
package com.ixnotec.dragon.toolkit.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixnotec.dragon.toolkit.platform.api.Log2;
import com.ixnotec.dragon.toolkit.platform.api.util.Preconditions;

/**
 * Root of every node kind. Equality and hashing start from the type code, and each subclass folds
 * its own payload into super's result.
 */
public abstract class JsonValue implements Serializable {

    public static final class JsonBoolean extends JsonValue {
        public final boolean value;

        public JsonBoolean(boolean value) {
            super((short) 7);
            this.value = value;
        }

        public boolean getValue() {
            return this.value;
        }

        @Override
        public String format(String indent) {
            return String.valueOf(this.value);
        }

        public int hashCode() {
            // Example: for JsonBoolean(true) the base hash is 7 + 31 = 38. Times 31 gives 1178,
            // and Boolean's 1231 for true brings it to 2409.
            return (super.hashCode() * 31) + new Boolean(this.value).hashCode();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // super.equals already rejects null, another class and another type code, so the cast
            // below cannot fail.
            if (!super.equals(obj) || getClass() != obj.getClass()) {
                return false;
            }
            return this.value == ((JsonBoolean) obj).value;
        }

        @Override
        protected void fillJson(JSONObject json) throws JSONException {
            json.put("value", this.value);
        }
    }

    public static final class JsonDouble extends JsonValue {
        public final double value;

        public JsonDouble(double value) {
            super((short) 6);
            this.value = value;
        }

        public double getValue() {
            return this.value;
        }

        @Override
        public String format(String indent) {
            // Uses Java's double text, so 1 is rendered as "1.0", not "1".
            return String.valueOf(this.value);
        }

        public int hashCode() {
            int hashCode = super.hashCode() * 31;
            return hashCode + new Double(this.value).hashCode();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!super.equals(obj) || getClass() != obj.getClass()) {
                return false;
            }
            return this.value == ((JsonDouble) obj).value;
        }

        @Override
        protected void fillJson(JSONObject json) throws JSONException {
            json.put("value", this.value);
        }
    }

    public static final class JsonInt extends JsonValue {
        public final int value;

        public JsonInt(int value) {
            super((short) 192);
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        @Override
        public String format(String indent) {
            return String.valueOf(this.value);
        }

        public int hashCode() {
            // Example: for JsonInt(5), (192 + 31) * 31 + 5 gives 6918.
            return (super.hashCode() * 31) + this.value;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!super.equals(obj) || getClass() != obj.getClass()) {
                return false;
            }
            return this.value == ((JsonInt) obj).value;
        }

        @Override
        protected void fillJson(JSONObject json) throws JSONException {
            json.put("value", this.value);
        }
    }

    public static final class JsonNull extends JsonValue {
        public JsonNull() {
            super((short) 5);
        }

        @Override
        public String format(String indent) {
            // This marker only appears in text output. The plain JSON writers emit JSONObject.NULL
            // for this type instead.
            return "[null]";
        }

        /**
         * Writes nothing, so toJson of a JsonNull yields an object holding only "type" with value
         * 5.
         */
        @Override
        protected void fillJson(JSONObject json) throws JSONException {
        }
    }

    public static final class JsonString extends JsonValue {
        /**
         * The field is public and not final, so it can be reassigned after the constructor's null
         * check. hashCode and equals therefore handle null.
         */
        public String value;

        public JsonString(String value) {
            super((short) 193);
            Preconditions.checkNotNull("value", value);
            this.value = value;
        }

        @Override
        public String format(String indent) {
            // Returns the raw text without quotes or escaping. The containers add the quotes
            // themselves.
            return this.value;
        }

        public int hashCode() {
            int hashCode = super.hashCode() * 31;
            return hashCode + (this.value == null ? 0 : this.value.hashCode());
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!super.equals(obj) || getClass() != obj.getClass()) {
                return false;
            }
            String otherValue = ((JsonString) obj).value;
            if (this.value == null) {
                if (otherValue != null) {
                    return false;
                }
            } else if (!this.value.equals(otherValue)) {
                return false;
            }
            return true;
        }

        @Override
        protected void fillJson(JSONObject json) throws JSONException {
            json.put("value", this.value);
        }
    }

    public static final class JsonObject extends JsonValue {
        /**
         * A LinkedHashMap keeps insertion order, and format and writeJson walk entries in that
         * order.
         */
        private final Map<String, JsonValue> entries;

        public JsonObject() {
            this(null);
        }

        public JsonObject(Map<String, JsonValue> map) {
            super((short) 224);
            // Copies the caller's entries, so later changes to that map do not reach this object.
            // The JsonValue instances themselves are shared.
            this.entries = new LinkedHashMap();
            if (map != null) {
                this.entries.putAll(map);
            }
        }

        /**
         * Only the key is checked. A null value is stored as a JsonNull.
         */
        public void put(String key, JsonValue value) {
            Preconditions.checkNotNull("key", key);
            this.entries.put(key, value == null ? new JsonNull() : value);
        }

        public void putString(String key, String value) {
            Preconditions.checkNotNull("key", key);
            // The value is not checked here; it goes through JsonString's own null check.
            this.entries.put(key, new JsonString(value));
        }

        public void putInt(String key, int value) {
            Preconditions.checkNotNull("key", key);
            this.entries.put(key, new JsonInt(value));
        }

        public Set<Map.Entry<String, JsonValue>> entrySet() {
            // Returns a live view of the backing map, so removing through it changes this object.
            return this.entries.entrySet();
        }

        public JsonValue get(String key) {
            return this.entries.get(key);
        }

        public JsonString getString(String key) {
            JsonValue jsonValue = get(key);
            // Returns null both for a missing key and for a value of another type, so callers
            // cannot tell the two apart.
            if (jsonValue == null || jsonValue.getType() != 193) {
                return null;
            }
            return (JsonString) jsonValue;
        }

        public JsonArray getArray(String key) {
            JsonValue jsonValue = get(key);
            if (jsonValue == null || jsonValue.getType() != 16) {
                return null;
            }
            return (JsonArray) jsonValue;
        }

        public JsonObject getObject(String key) {
            JsonValue jsonValue = get(key);
            if (jsonValue == null || jsonValue.getType() != 224) {
                return null;
            }
            return (JsonObject) jsonValue;
        }

        /**
         * indent is the indentation of the enclosing level. Members are written one level deeper,
         * and the closing brace is written at indent.
         */
        @Override
        protected String format(String indent) {
            StringBuilder sb = new StringBuilder();
            sb.append("{\n");
            // Members sit one level (two spaces) deeper than the enclosing indent.
            String childIndent = indent + "  ";
            for (Map.Entry<String, JsonValue> entry : this.entries.entrySet()) {
                // Works as a first-entry test: until an entry is written the builder holds only
                // the two characters "{\n". After that the length is always above 3.
                if (sb.length() > 3) {
                    sb.append(",");
                }
                sb.append(childIndent);
                sb.append("\"");
                sb.append(entry.getKey());
                sb.append("\"");
                sb.append(" : ");
                JsonValue value = entry.getValue();
                short type = value.getType();
                // Codes 22 and 193 are quoted as strings. 193 is JsonString's code. Keys and
                // string text are copied without escaping.
                if (type == 22 || type == 193) {
                    // After childIndent the enclosing indent is also added, so at indent "  " a
                    // string member gets six spaces before its quote.
                    sb.append(indent);
                    sb.append("\"");
                    sb.append(value.format(""));
                    sb.append("\"");
                } else {
                    // Nested containers get an indent two levels past this level. Their closing
                    // bracket lands there, and their own members sit one level further in.
                    sb.append(value.format(childIndent + "  "));
                }
                sb.append("\n");
            }
            sb.append(indent);
            sb.append("}");
            return sb.toString();
        }

        public int hashCode() {
            int hashCode = super.hashCode() * 31;
            // Map hashing sums entry hashes, so two objects with the same entries in different
            // insertion order hash alike.
            return hashCode + (this.entries == null ? 0 : this.entries.hashCode());
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!super.equals(obj) || getClass() != obj.getClass()) {
                return false;
            }
            // Map.equals compares contents, not insertion order.
            Map<String, JsonValue> otherEntries = ((JsonObject) obj).entries;
            if (this.entries == null) {
                if (otherEntries != null) {
                    return false;
                }
            } else if (!this.entries.equals(otherEntries)) {
                return false;
            }
            return true;
        }

        /**
         * With typed set, entries are written as typed values under "value";
         * otherwise they are written as plain JSON values and bytes are skipped.
         */
        public void writeJson(JSONObject json, boolean typed) throws JSONException {
            JSONObject values = new JSONObject();
            if (typed) {
                // In typed form all entries are collected first and put under "value" only if none
                // fails. A JSONException leaves json without "value" and is swallowed, so toJson
                // still adds "type".
                try {
                    for (Map.Entry<String, JsonValue> entry : this.entries.entrySet()) {
                        // Each child's toJson carries its own "type", so the typed form nests type
                        // codes all the way down.
                        values.put(entry.getKey(), entry.getValue().toJson());
                    }
                    json.put("value", values);
                } catch (JSONException ignored) {
                }
            } else {
                try {
                    for (Map.Entry<String, JsonValue> entry : this.entries.entrySet()) {
                        // In the untyped branch keys go straight into json, not under "value". A
                        // type matching no branch below is left out.
                        short type = entry.getValue().getType();
                        if (type == 16) {
                            JSONArray array = new JSONArray();
                            ((JsonArray) entry.getValue()).fillJsonArray(array);
                            json.put(entry.getKey(), array);
                        } else if (type == 5) {
                            json.put(entry.getKey(), JSONObject.NULL);
                        } else if (type == 22 || type == 193) {
                            // toString is format(""), so the raw string text is written.
                            json.put(entry.getKey(), entry.getValue().toString());
                        } else if (type == 192) {
                            json.put(entry.getKey(), ((JsonInt) entry.getValue()).getValue());
                        } else if (type == 6) {
                            json.put(entry.getKey(), ((JsonDouble) entry.getValue()).getValue());
                        } else if (type == 7) {
                            json.put(entry.getKey(), ((JsonBoolean) entry.getValue()).getValue());
                        } else if (type == 224) {
                            JSONObject object = new JSONObject();
                            ((JsonObject) entry.getValue()).writeJson(object, false);
                            json.put(entry.getKey(), object);
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        }

        @Override
        protected void fillJson(JSONObject json) throws JSONException {
            // toJson always uses the typed form. For example, an object holding "a" mapped to
            // JsonInt(1) gives {"value":{"a":{"value":1,"type":192}},"type":224}.
            writeJson(json, true);
        }
    }

    public static final class JsonArray extends JsonValue {
        /**
         * Items keep insertion order, and the index getters rely on that order.
         */
        private final List<JsonValue> items;

        public JsonArray() {
            this(null);
        }

        public JsonArray(List<JsonValue> list) {
            super((short) 16);
            this.items = new ArrayList();
            if (list != null) {
                this.items.addAll(list);
            }
        }

        public void add(JsonValue jsonValue) {
            // Null is replaced by JsonNull, so a null added here never reaches the getType calls
            // in the loops below.
            this.items.add(jsonValue == null ? new JsonNull() : jsonValue);
        }

        public List<JsonValue> getItems() {
            // Returns the live backing list, so changes through it alter this array.
            return this.items;
        }

        public JsonInt getInt(int index) {
            // List.get throws IndexOutOfBoundsException outside 0 to size minus 1. A type mismatch
            // only yields null, as in the other getters.
            JsonValue jsonValue = this.items.get(index);
            if (jsonValue.getType() == 192) {
                return (JsonInt) jsonValue;
            }
            return null;
        }

        public JsonString getString(int index) {
            JsonValue jsonValue = this.items.get(index);
            if (jsonValue.getType() == 193) {
                return (JsonString) jsonValue;
            }
            return null;
        }

        public JsonArray getArray(int index) {
            JsonValue jsonValue = this.items.get(index);
            if (jsonValue.getType() == 16) {
                return (JsonArray) jsonValue;
            }
            return null;
        }

        public JsonObject getObject(int index) {
            JsonValue jsonValue = this.items.get(index);
            if (jsonValue.getType() == 224) {
                return (JsonObject) jsonValue;
            }
            return null;
        }

        public int size() {
            return this.items.size();
        }

        @Override
        public String format(String indent) {
            StringBuilder sb = new StringBuilder();
            sb.append("[\n");
            String childIndent = indent + "  ";
            for (JsonValue jsonValue : this.items) {
                // First-item test, as in JsonObject.format. Between items ",\n" follows the
                // newline already written after the previous item.
                if (sb.length() > 3) {
                    sb.append(",\n");
                }
                sb.append(childIndent);
                short type = jsonValue.getType();
                if (type == 22 || type == 193) {
                    sb.append(indent);
                    sb.append("\"");
                    sb.append(jsonValue.format(""));
                    sb.append("\"");
                } else {
                    sb.append(jsonValue.format(childIndent + "  "));
                }
                sb.append("\n");
            }
            sb.append(indent);
            sb.append("]");
            return sb.toString();
        }

        public int hashCode() {
            int hashCode = super.hashCode() * 31;
            return hashCode + (this.items == null ? 0 : this.items.hashCode());
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!super.equals(obj) || getClass() != obj.getClass()) {
                return false;
            }
            List<JsonValue> otherItems = ((JsonArray) obj).items;
            if (this.items == null) {
                if (otherItems != null) {
                    return false;
                }
            } else if (!this.items.equals(otherItems)) {
                return false;
            }
            return true;
        }

        /**
         * Writes plain JSON items in list order. JsonObject.writeJson uses it for untyped output.
         * Items whose type matches no branch are not appended, so later items move to lower
         * indices.
         */
        public void fillJsonArray(JSONArray array) throws JSONException {
            for (JsonValue jsonValue : this.items) {
                short type = jsonValue.getType();
                if (type == 16) {
                    JSONArray nested = new JSONArray();
                    ((JsonArray) jsonValue).fillJsonArray(nested);
                    array.put(nested);
                } else if (type == 5) {
                    array.put(JSONObject.NULL);
                } else if (type == 22 || type == 193) {
                    array.put(jsonValue.toString());
                } else if (type == 192) {
                    array.put(((JsonInt) jsonValue).getValue());
                } else if (type == 6) {
                    array.put(((JsonDouble) jsonValue).getValue());
                } else if (type == 7) {
                    array.put(((JsonBoolean) jsonValue).getValue());
                } else if (type == 224) {
                    JSONObject object = new JSONObject();
                    ((JsonObject) jsonValue).writeJson(object, false);
                    array.put(object);
                }
            }
        }

        @Override
        protected void fillJson(JSONObject json) throws JSONException {
            // Typed form: each item becomes its own {"value", "type"} object. A JSONException from
            // put propagates to toJson, which logs it.
            JSONArray array = new JSONArray();
            for (JsonValue jsonValue : this.items) {
                array.put(jsonValue.toJson());
            }
            json.put("value", array);
        }
    }

    public static final class JsonBytes extends JsonValue {
        /**
         * Maps a value from 0 to 15 to its lowercase hex digit.
         */
        private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        public byte[] bytes;

        public JsonBytes(byte[] bytes) {
            super((short) 4);
            Preconditions.checkNotNull("bytes", bytes);
            // Copies the bytes, so later changes to the caller's array do not show up here.
            this.bytes = new byte[bytes.length];
            System.arraycopy(bytes, 0, this.bytes, 0, bytes.length);
        }

        @Override
        public String format(String indent) {
            StringBuilder sb = new StringBuilder();
            sb.append("0x");
            for (byte b : this.bytes) {
                // The high nibble is masked after the sign-extending shift. Example: byte -1 gives
                // 15 and 15, so it prints "ff"; bytes {-1, 16} format as "0xff10".
                sb.append(HEX_DIGITS[(b >> 4) & 15]);
                sb.append(HEX_DIGITS[b & 15]);
            }
            return sb.toString();
        }

        public int hashCode() {
            return (super.hashCode() * 31) + Arrays.hashCode(this.bytes);
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!super.equals(obj) || getClass() != obj.getClass()) {
                return false;
            }
            if (Arrays.equals(this.bytes, ((JsonBytes) obj).bytes)) {
                return true;
            }
            return false;
        }

        @Override
        protected void fillJson(JSONObject json) throws JSONException {
            // The typed value is signed decimals joined by commas. Bytes {-1, 16} give "-1,16" and
            // an empty array gives "".
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            int i = 0;
            while (i < this.bytes.length) {
                byte b = this.bytes[i];
                if (!first) {
                    sb.append(',');
                }
                sb.append(b);
                i++;
                first = false;
            }
            json.put("value", sb.toString());
        }
    }

    /**
     * Set once by the constructor. Every subclass passes a constant, so within the shown classes
     * the same class always means the same code.
     */
    private short type;

    /**
     * Package-private, so subclasses can only be declared in this package.
     */
    JsonValue(short type) {
        this.type = type;
    }

    public final short getType() {
        return this.type;
    }

    public final String toString() {
        // Final, so all text output goes through format with an empty starting indent.
        return format("");
    }

    protected abstract void fillJson(JSONObject json) throws JSONException;

    protected abstract String format(String indent);

    public int hashCode() {
        // Base hash that subclasses multiply by 31 before adding their payload hash.
        return this.type + 31;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Reached only when both objects share a class. Given the fixed per-class codes, this
        // comparison holds for any two such objects.
        if (this.type == ((JsonValue) obj).type) {
            return true;
        }
        return false;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // fillJson runs before "type" is added. If it throws, the error is logged and the
            // partly filled object is returned without "type".
            fillJson(json);
            json.put("type", this.type);
        } catch (JSONException e) {
            Log2.verboseWithCause(this, "Error adding to JSON", e);
        }
        return json;
    }
}
