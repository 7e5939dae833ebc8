/*
 * Feeds c.a a full message, a null and a message whose keys are missing, and asserts the text each
 * nested field then holds.
 */
package com.taptap.sdk.o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

public class MessageParserTest {
    @Test
    public void parsesEveryField() throws Exception {
        c message = c.a(new JSONObject("{\"type\":\"notice\",\"message_id\":\"m-1\","
                + "\"data\":{\"XUA\":\"ua\",\"CGPN\":{\"login\":\"on\",\"pay\":\"off\"}}}"));
        assertEquals("notice", message.a);
        assertEquals("m-1", message.b_3);
        assertEquals("ua", message.c_2.a);
        assertEquals("on", message.c_2.b.a);
        assertEquals("off", message.c_2.b.b);
    }

    @Test
    public void nullGivesNullFieldsAndAbsentKeysGiveEmptyText() throws Exception {
        // A null argument is expected to leave every field null, c_2 included.
        c none = c.a(null);
        assertNull(none.a);
        assertNull(none.b_3);
        assertNull(none.c_2);

        // Here data and CGPN exist but are empty, so nested objects are expected with empty text,
        // not null, in each field.
        c empty = c.a(new JSONObject("{\"data\":{\"CGPN\":{}}}"));
        assertEquals("", empty.a);
        assertEquals("", empty.b_3);
        assertEquals("", empty.c_2.a);
        assertEquals("", empty.c_2.b.a);
        assertEquals("", empty.c_2.b.b);
    }
}
