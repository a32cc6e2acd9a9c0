/*
 * Checks how Gson parses ApiResult: dm_error 0 makes isSuccess() true and exposes data, while
 * dm_error 603 makes it false and exposes error_msg through getErrorMsg().
 */
package com.galleza.windmoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

public class ApiResultTest {

    @Test
    public void dmErrorZeroIsSuccessAnyOtherIsFailure() {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the String type argument, which Gson needs in
        // order to parse the generic data field.
        ApiResult<String> ok = gson.fromJson("{\"dm_error\":0,\"data\":\"x\"}",
                new TypeToken<ApiResult<String>>() { }.getType());
        ApiResult<String> failed = gson.fromJson("{\"dm_error\":603,\"error_msg\":\"expired\"}",
                new TypeToken<ApiResult<String>>() { }.getType());
        assertTrue(ok.isSuccess());
        assertEquals("x", ok.getData());
        assertFalse(failed.isSuccess());
        assertEquals("expired", failed.getErrorMsg());
    }
}
