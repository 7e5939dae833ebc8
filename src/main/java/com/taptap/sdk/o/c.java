/*
 * Builds a three-level object tree from a JSON message. The top level holds "type" and
 * "message_id", the "data" object holds "XUA", and the "CGPN" object inside it holds "login" and
 * "pay". Each factory returns a new instance even for null input, leaving its fields null. Missing
 * string keys become empty strings through optString.
 */
package com.taptap.sdk.o;

import org.json.JSONObject;

public class c {
    public String a;
    public String b_3;
    public b c_2;

    public static c a(JSONObject obj) {
        c result = new c();
        if (obj != null) {
            try {
                result.a = obj.optString("type");
                result.b_3 = obj.optString("message_id");
                // A missing or non-object "data" value makes optJSONObject return null, so c_2
                // becomes a b with null fields rather than null.
                result.c_2 = b.a(obj.optJSONObject("data"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static class b {
        public String a;
        public a_2 b;

        public static b a(JSONObject obj) {
            b result = new b();
            if (obj != null) {
                try {
                    result.a = obj.optString("XUA");
                    result.b = a_2.a(obj.optJSONObject("CGPN"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    public static class a_2 {
        public String a;
        public String b;

        /**
         * The innermost level reads only two string keys, so absent keys give empty strings rather
         * than nulls.
         */
        public static a_2 a(JSONObject obj) {
            a_2 result = new a_2();
            if (obj != null) {
                try {
                    result.a = obj.optString("login");
                    result.b = obj.optString("pay");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }
}
