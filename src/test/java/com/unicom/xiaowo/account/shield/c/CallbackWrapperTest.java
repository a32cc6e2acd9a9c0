/*
 * Reports a success whose data is not JSON and expects the caller still to get a JSON result, with
 * code 10002 and the raw data as its traceId.
 */
package com.unicom.xiaowo.account.shield.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A pre-check's success answer whose decrypted data is not JSON. */
@RunWith(RobolectricTestRunner.class)
public class CallbackWrapperTest {

    @Test
    public void dataThatIsNotJsonStillGivesTheCallerAResult() throws Exception {
        String[] got = new String[1];
        // The result comes back synchronously through the lambda, so the array is filled before
        // the asserts.
        new CallbackWrapper(result -> got[0] = result).reportSuccess("ok", "not json");
        assertNotNull(got[0]);
        JSONObject result = new JSONObject(got[0]);
        assertEquals(10002, result.getInt("resultCode"));
        assertEquals("not json", result.getString("traceId"));
    }
}
