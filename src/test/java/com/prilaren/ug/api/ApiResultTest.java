/*
 * Checks ApiResult.parse on reply bodies: a success keeps its data string as given, a failure
 * keeps its reason, and a missing data field becomes an empty string.
 */
package com.prilaren.ug.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The reply envelope that every ApiService caller reads: resultcode 1 carries data, others a reason. */
public class ApiResultTest {

    @Test
    public void successCarriesDataAndFailureCarriesReason() {
        ApiResult ok = ApiResult.parse("{\"resultcode\":1,\"reason\":\"\",\"data\":\"[1,2]\"}");
        assertEquals(ApiResult.RESULT_SUCCESS, ok.resultCode);
        assertEquals("[1,2]", ok.data);

        ApiResult bad = ApiResult.parse("{\"resultcode\":0,\"reason\":\"密码错误\"}");
        assertEquals(ApiResult.RESULT_FAILURE, bad.resultCode);
        assertEquals("密码错误", bad.reason);
        assertEquals("", bad.data);
    }

    @Test
    public void emptyOrMalformedBodies() {
        // An empty body gives null, while a body that is not JSON gives a failure result, so
        // callers must handle both outcomes.
        assertNull(ApiResult.parse(""));
        assertEquals(ApiResult.RESULT_FAILURE, ApiResult.parse("<html>").resultCode);
    }
}
