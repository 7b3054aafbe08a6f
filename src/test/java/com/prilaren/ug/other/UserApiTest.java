/*
 * Points two static URL fields at a test host, then calls UserApi.login for an unknown number and
 * for a known one, and then MessageRepository.fetchTopMessage. It checks the result codes, the
 * reason text, the stored ApiConfig.userAccount and fields of the returned map. userAccount is
 * checked after each login, so the unknown number must go first to see it still null.
 */
package com.prilaren.ug.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.config.AltApiConfig;
import com.prilaren.ug.config.ApiConfig;
import com.prilaren.ug.models.TerminalResponse;
import com.prilaren.ug.net.MessageRepository;
import com.prilaren.ug.net.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

/**
 * I3: net.UserApi and net.MessageRepository, which nothing in the app calls yet, with their URL
 * fields (the setting) pointed at the stand-in's host. Each test has a sandbox of its own
 * (AppTestRunner), so the changed fields reach no other test.
 */
@RunWith(AppTestRunner.class)
public class UserApiTest {

    @Test
    public void loginAndTopMessageReachTheServer() {
        // replace swaps only the serverBase prefix and leaves each path as it was; the fields are
        // static, so every later request in this test uses the new host.
        ApiConfig.projectIndexUrl = ApiConfig.projectIndexUrl.replace(ApiConfig.serverBase, "http://api.app.example");
        AltApiConfig.getActDetailsUrl = AltApiConfig.getActDetailsUrl.replace(AltApiConfig.serverBase, "http://api.app.example");
        UserApi api = new UserApi();

        TerminalResponse unknown = api.login(null, "13900000000");
        assertEquals("2", unknown.getResultcode());
        // A refused login reports api.errorMessage as its reason; the unknown number gives result
        // code 2, while the known one below gives 1.
        assertEquals(api.errorMessage, unknown.getReason());
        assertNull(ApiConfig.userAccount);

        TerminalResponse known = api.login(null, "13800000001");
        assertEquals("1", known.getResultcode());
        assertEquals(1, ((List<?>) known.getData()).size());
        assertEquals("13800000001", ApiConfig.userAccount); // the session task.HttpHelper keeps

        // The top message data is a map read by key; title and resultEnroll are compared as
        // strings.
        Map<?, ?> activity = (Map<?, ?>) new MessageRepository().fetchTopMessage("1101", "1001").getData();
        assertEquals("周末亲子手工坊", activity.get("title"));
        assertEquals("1", activity.get("resultEnroll"));
    }
}
