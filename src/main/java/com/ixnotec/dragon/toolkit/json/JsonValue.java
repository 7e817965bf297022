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

public abstract class JsonValue implements Serializable {

    /**
     * Boolean values carry type code 7, which getType reports and which toJson writes under
     * "type".
     */
    public static final class JsonBoolean extends JsonValue {
        public final boolean value;

        public JsonBoolean(boolean value2) {
            super((short) 7);
            this.value = value2;
        }

        public boolean getValue() {
            return this.value;
        }

        @Override
        public String format(String str) {
            return String.valueOf(this.value);
        }

        /**
         * Mixes the base hash, derived from the type code, with the boolean's own hash so that
         * true and false hash differently.
         */
        public int hashCode() {
            return (super.hashCode() * 31) + new Boolean(this.value).hashCode();
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!super.equals(obj) || getClass() != obj.getClass()) {
                return false;
            }
            return this.value == ((JsonBoolean) obj).value;
        }

        @Override
        protected void fillJson(JSONObject jSONObject) throws JSONException {
            jSONObject.put("value", this.value);
        }
    }

    /**
     * Double values carry type code 6.
     */
    public static final class JsonDouble extends JsonValue {
        public final double value;

        public JsonDouble(double d) {
            super((short) 6);
            this.value = d;
        }

        public double getValue() {
            return this.value;
        }

        @Override
        public String format(String str) {
            return String.valueOf(this.value);
        }

        public int hashCode() {
            int hashCode = super.hashCode() * 31;
            double d = this.value;
            return hashCode + new Double(d).hashCode();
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
        protected void fillJson(JSONObject jSONObject) throws JSONException {
            jSONObject.put("value", this.value);
        }
    }

    /**
     * Int values carry type code 192, which the typed getters and writeJson test for.
     */
    public static final class JsonInt extends JsonValue {
        public final int value;

        public JsonInt(int i) {
            super((short) 192);
            this.value = i;
        }

        public int getValue() {
            return this.value;
        }

        @Override
        public String format(String str) {
            return String.valueOf(this.value);
        }

        public int hashCode() {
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
        protected void fillJson(JSONObject jSONObject) throws JSONException {
            jSONObject.put("value", this.value);
        }
    }

    /**
     * Null carries type code 5 and no payload. Any two instances are equal under the base equals.
     */
    public static final class JsonNull extends JsonValue {
        public JsonNull() {
            super((short) 5);
        }

        @Override
        public String format(String str) {
            // Used by toString and by the container formatters, so a null member prints as [null]
            // without quotes.
            return "[null]";
        }

        /**
         * Writes nothing, so toJson on a null yields an object holding only "type".
         */
        @Override
        protected void fillJson(JSONObject jSONObject) throws JSONException {
        }
    }

    /**
     * String values carry type code 193. The containers quote any value of this type when
     * formatting and write it as a plain string in untyped output.
     */
    public static final class JsonString extends JsonValue {
        public String value;

        public JsonString(String str) {
            super((short) 193);
            // A null value is rejected here, but the field is public and not final, so it can
            // still be set to null later. hashCode and equals handle that case.
            Preconditions.checkNotNull("value", (Object) str);
            this.value = str;
        }

        @Override
        public String format(String str) {
            return this.value;
        }

        public int hashCode() {
            int hashCode = super.hashCode() * 31;
            String str = this.value;
            return hashCode + (str == null ? 0 : str.hashCode());
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!super.equals(obj) || getClass() != obj.getClass()) {
                return false;
            }
            String str = this.value;
            String str2 = ((JsonString) obj).value;
            if (str == null) {
                if (str2 != null) {
                    return false;
                }
            } else if (!str.equals(str2)) {
                return false;
            }
            return true;
        }

        @Override
        protected void fillJson(JSONObject jSONObject) throws JSONException {
            jSONObject.put("value", this.value);
        }
    }

    /**
     * Keys keep insertion order, which controls both format output and writeJson output.
     */
    public static final class JsonObject extends JsonValue {
        private final Map<String, JsonValue> entries;

        public JsonObject() {
            this((Map) null);
        }

        public JsonObject(Map<String, JsonValue> map) {
            super((short) 224);
            // The caller's map is copied, so later changes to it do not reach this object. A null
            // map gives an empty object.
            this.entries = new LinkedHashMap();
            if (map != null) {
                this.entries.putAll(map);
            }
        }

        /**
         * Only the key is checked. A null value is stored as a JsonNull.
         */
        public void put(String str, JsonValue jsonValue) {
            Preconditions.checkNotNull("key", (Object) str);
            this.entries.put(str, jsonValue == null ? new JsonNull() : jsonValue);
        }

        public void putString(String str, String str2) {
            Preconditions.checkNotNull("key", (Object) str);
            this.entries.put(str, new JsonString(str2));
        }

        public void putInt(String str, int i) {
            Preconditions.checkNotNull("key", (Object) str);
            this.entries.put(str, new JsonInt(i));
        }

        /**
         * Returns a live view. Removing through it removes entries from this object.
         */
        public Set<Map.Entry<String, JsonValue>> entrySet() {
            return this.entries.entrySet();
        }

        public JsonValue get(String str) {
            return this.entries.get(str);
        }

        /**
         * Returns null both when the key is absent and when the stored value has another type.
         * Callers cannot tell the two cases apart.
         */
        public JsonString getString(String str) {
            JsonValue jsonValue = get(str);
            if (jsonValue == null || jsonValue.getType() != 193) {
                return null;
            }
            return (JsonString) jsonValue;
        }

        public JsonArray getArray(String str) {
            JsonValue jsonValue = get(str);
            if (jsonValue == null || jsonValue.getType() != 16) {
                return null;
            }
            return (JsonArray) jsonValue;
        }

        public JsonObject getObject(String str) {
            JsonValue jsonValue = get(str);
            if (jsonValue == null || jsonValue.getType() != 224) {
                return null;
            }
            return (JsonObject) jsonValue;
        }

        /**
         * str is the indentation of the enclosing level. Members are written one level deeper, and
         * the closing brace is written at str.
         */
        @Override
        protected String format(String str) {
            StringBuilder sb = new StringBuilder();
            sb.append("{\n");
            String str2 = str + "  ";
            for (Map.Entry<String, JsonValue> entry : this.entries.entrySet()) {
                // "{\n" is 2 chars long, so the length passes 3 only after the first member has
                // been written. The comma therefore goes in front of every member but the first,
                // at the start of its line.
                if (sb.length() > 3) {
                    sb.append(",");
                }
                sb.append(str2);
                sb.append("\"");
                sb.append(entry.getKey());
                sb.append("\"");
                sb.append(" : ");
                JsonValue value = entry.getValue();
                short type = value.getType();
                // String-typed members are wrapped in quotes and formatted with an empty indent.
                // Other values get an indent two levels deeper, so their own members sit under the
                // key.
                if (type == 22 || type == 193) {
                    sb.append(str);
                    sb.append("\"");
                    sb.append(value.format(""));
                    sb.append("\"");
                } else {
                    sb.append(value.format(str2 + "  "));
                }
                sb.append("\n");
            }
            sb.append(str);
            sb.append("}");
            return sb.toString();
        }

        public int hashCode() {
            int hashCode = super.hashCode() * 31;
            Map<String, JsonValue> map = this.entries;
            return hashCode + (map == null ? 0 : map.hashCode());
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!super.equals(obj) || getClass() != obj.getClass()) {
                return false;
            }
            Map<String, JsonValue> map = this.entries;
            Map<String, JsonValue> map2 = ((JsonObject) obj).entries;
            if (map == null) {
                if (map2 != null) {
                    return false;
                }
            } else if (!map.equals(map2)) {
                return false;
            }
            return true;
        }

        /**
         * With z set, entries are written as typed values under "value";
         * otherwise they are written as plain JSON values and bytes are skipped.
         */
        public void writeJson(JSONObject jSONObject, boolean z) throws JSONException {
            // In typed mode the children go into this separate object, which is then stored under
            // "value". In plain mode they are written straight into the target object.
            JSONObject jSONObject2 = new JSONObject();
            if (z) {
                // A JSONException stops the loop and is dropped. The output then holds what was
                // written so far, and in typed mode it has no "value" at all.
                try {
                    for (Map.Entry<String, JsonValue> entry : this.entries.entrySet()) {
                        jSONObject2.put(entry.getKey(), entry.getValue().toJson());
                    }
                    jSONObject.put("value", jSONObject2);
                } catch (JSONException unused) {
                }
            } else {
                try {
                    for (Map.Entry<String, JsonValue> entry2 : this.entries.entrySet()) {
                        short type = entry2.getValue().getType();
                        if (type == 16) {
                            JSONArray jSONArray = new JSONArray();
                            ((JsonArray) entry2.getValue()).fillJsonArray(jSONArray);
                            jSONObject.put(entry2.getKey(), jSONArray);
                        } else if (type == 5) {
                            jSONObject.put(entry2.getKey(), JSONObject.NULL);
                        } else if (type == 22 || type == 193) {
                            // toString calls format(""), which for a JsonString gives the raw text
                            // with no quotes added.
                            jSONObject.put(entry2.getKey(), entry2.getValue().toString());
                        } else if (type == 192) {
                            jSONObject.put(entry2.getKey(), ((JsonInt) entry2.getValue()).getValue());
                        } else if (type == 6) {
                            jSONObject.put(entry2.getKey(), ((JsonDouble) entry2.getValue()).getValue());
                        } else if (type == 7) {
                            jSONObject.put(entry2.getKey(), ((JsonBoolean) entry2.getValue()).getValue());
                        } else if (type == 224) {
                            JSONObject jSONObject3 = new JSONObject();
                            ((JsonObject) entry2.getValue()).writeJson(jSONObject3, false);
                            jSONObject.put(entry2.getKey(), jSONObject3);
                        }
                    }
                } catch (JSONException unused2) {
                }
            }
        }

        @Override
        protected void fillJson(JSONObject jSONObject) throws JSONException {
            // toJson always uses typed mode, so every nested value keeps its own "type".
            writeJson(jSONObject, true);
        }
    }

    /**
     * Arrays carry type code 16.
     */
    public static final class JsonArray extends JsonValue {
        private final List<JsonValue> items;

        public JsonArray() {
            this((List) null);
        }

        /**
         * The caller's list is copied. A null list gives an empty array.
         */
        public JsonArray(List<JsonValue> list) {
            super((short) 16);
            this.items = new ArrayList();
            if (list != null) {
                this.items.addAll(list);
            }
        }

        public void add(JsonValue jsonValue) {
            this.items.add(jsonValue == null ? new JsonNull() : jsonValue);
        }

        /**
         * Returns the live list. Adding to it or removing from it changes this array.
         */
        public List<JsonValue> getItems() {
            return this.items;
        }

        /**
         * An index out of range throws, as List.get does. A value of another type returns null.
         */
        public JsonInt getInt(int i) {
            JsonValue jsonValue = this.items.get(i);
            if (jsonValue.getType() == 192) {
                return (JsonInt) jsonValue;
            }
            return null;
        }

        public JsonString getString(int i) {
            JsonValue jsonValue = this.items.get(i);
            if (jsonValue.getType() == 193) {
                return (JsonString) jsonValue;
            }
            return null;
        }

        public JsonArray getArray(int i) {
            JsonValue jsonValue = this.items.get(i);
            if (jsonValue.getType() == 16) {
                return (JsonArray) jsonValue;
            }
            return null;
        }

        public JsonObject getObject(int i) {
            JsonValue jsonValue = this.items.get(i);
            if (jsonValue.getType() == 224) {
                return (JsonObject) jsonValue;
            }
            return null;
        }

        public int size() {
            return this.items.size();
        }

        @Override
        public String format(String str) {
            StringBuilder sb = new StringBuilder();
            sb.append("[\n");
            String str2 = str + "  ";
            for (JsonValue jsonValue : this.items) {
                // "[\n" is 2 chars long, so a separator is added only from the second item on.
                // Here the separator also breaks the line, so items end up with a blank line
                // between them.
                if (sb.length() > 3) {
                    sb.append(",\n");
                }
                sb.append(str2);
                short type = jsonValue.getType();
                if (type == 22 || type == 193) {
                    sb.append(str);
                    sb.append("\"");
                    sb.append(jsonValue.format(""));
                    sb.append("\"");
                } else {
                    sb.append(jsonValue.format(str2 + "  "));
                }
                sb.append("\n");
            }
            sb.append(str);
            sb.append("]");
            return sb.toString();
        }

        public int hashCode() {
            int hashCode = super.hashCode() * 31;
            List<JsonValue> list = this.items;
            return hashCode + (list == null ? 0 : list.hashCode());
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!super.equals(obj) || getClass() != obj.getClass()) {
                return false;
            }
            List<JsonValue> list = this.items;
            List<JsonValue> list2 = ((JsonArray) obj).items;
            if (list == null) {
                if (list2 != null) {
                    return false;
                }
            } else if (!list.equals(list2)) {
                return false;
            }
            return true;
        }

        /**
         * This is the plain form used by writeJson. Items become bare JSON values, and nested
         * containers recurse in plain mode.
         */
        public void fillJsonArray(JSONArray jSONArray) throws JSONException {
            for (JsonValue jsonValue : this.items) {
                short type = jsonValue.getType();
                if (type == 16) {
                    JSONArray jSONArray2 = new JSONArray();
                    ((JsonArray) jsonValue).fillJsonArray(jSONArray2);
                    jSONArray.put(jSONArray2);
                } else if (type == 5) {
                    jSONArray.put(JSONObject.NULL);
                } else if (type == 22 || type == 193) {
                    jSONArray.put(jsonValue.toString());
                } else if (type == 192) {
                    jSONArray.put(((JsonInt) jsonValue).getValue());
                } else if (type == 6) {
                    jSONArray.put(((JsonDouble) jsonValue).getValue());
                } else if (type == 7) {
                    jSONArray.put(((JsonBoolean) jsonValue).getValue());
                } else if (type == 224) {
                    JSONObject jSONObject = new JSONObject();
                    ((JsonObject) jsonValue).writeJson(jSONObject, false);
                    jSONArray.put(jSONObject);
                }
            }
        }

        @Override
        protected void fillJson(JSONObject jSONObject) throws JSONException {
            // Each item is written in its typed form, which is the object toJson returns for it.
            JSONArray jSONArray = new JSONArray();
            for (JsonValue jsonValue : this.items) {
                jSONArray.put(jsonValue.toJson());
            }
            jSONObject.put("value", jSONArray);
        }
    }

    /**
     * Bytes carry type code 4.
     */
    public static final class JsonBytes extends JsonValue {
        private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        public byte[] bytes;

        public JsonBytes(byte[] bArr) {
            super((short) 4);
            Preconditions.checkNotNull("bytes", bArr);
            // The input is copied, so changing the caller's array afterwards does not change this
            // value.
            byte[] bArr2 = new byte[bArr.length];
            this.bytes = bArr2;
            System.arraycopy(bArr, 0, bArr2, 0, bArr.length);
        }

        @Override
        public String format(String str) {
            StringBuilder sb = new StringBuilder();
            sb.append("0x");
            for (byte b : this.bytes) {
                // The & 15 removes the sign extension from the shift. For example, {10, -1}
                // formats as "0x0aff".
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
            // The arrays are compared by content, not by reference.
            if (Arrays.equals(this.bytes, ((JsonBytes) obj).bytes)) {
                return true;
            }
            return false;
        }

        @Override
        protected void fillJson(JSONObject jSONObject) throws JSONException {
            // Bytes are written as signed decimals joined by commas. For example, {10, -1} becomes
            // "10,-1", and an empty array becomes "".
            StringBuilder sb = new StringBuilder();
            byte[] bArr = this.bytes;
            int length = bArr.length;
            boolean z = true;
            int i = 0;
            while (i < length) {
                byte b = bArr[i];
                if (!z) {
                    sb.append(',');
                }
                sb.append((int) b);
                i++;
                z = false;
            }
            jSONObject.put("value", sb.toString());
        }
    }

    private short type;

    /**
     * The constructor is package-private, so only the nested subclasses above set a type. The code
     * is fixed for the life of the value.
     */
    JsonValue(short s) {
        this.type = s;
    }

    public final short getType() {
        return this.type;
    }

    /**
     * This is final, so every subclass prints through format with an empty top-level indent.
     */
    public final String toString() {
        return format("");
    }

    protected abstract void fillJson(JSONObject jSONObject) throws JSONException;

    protected abstract String format(String str);

    /**
     * The hash depends only on the type code. Each subclass multiplies it by 31 and adds the hash
     * of its payload.
     */
    public int hashCode() {
        return this.type + 31;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Both sides must be of the same class and carry the same type code. The subclasses then
        // also compare their payloads.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (this.type == ((JsonValue) obj).type) {
            return true;
        }
        return false;
    }

    /**
     * The result has the shape {"value": payload, "type": code}. "type" is added after fillJson,
     * so if fillJson throws, the error is only logged and the object is returned without "type".
     */
    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            fillJson(jSONObject);
            jSONObject.put("type", (int) this.type);
        } catch (JSONException e) {
            Log2.verboseWithCause(this, "Error adding to JSON", e);
        }
        return jSONObject;
    }
}
