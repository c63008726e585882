package stubs.server.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The login service stand-in answers from its state: tickets, sessions, entitlements; refuses wrong passwords. */
public class LoginServerTest {
    private LoginServer server;

    @Before
    public void setUp() throws IOException {
        server = new LoginServer().start(0);
        server.addUser("anna@example.com", "geheim", "premium-digital");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String[] call(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        return new String[]{String.valueOf(code), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
    }

    private static String field(String json, String name) {
        int i = json.indexOf("\"" + name + "\":\"") + name.length() + 4;
        return json.substring(i, json.indexOf('"', i));
    }

    @Test
    public void loginSessionEntitlementsLogout() throws IOException {
        String ticket = field(call("POST", "api/auth/ticket/login", "{}")[1], "login_ticket");
        String[] wrong = call("POST", "api/auth/session/global", "{\"login_ticket\":\"" + ticket + "\",\"login\":\"anna@example.com\",\"password\":\"x\"}");
        assertEquals("401", wrong[0]);
        assertTrue(wrong[1].contains("\"status\":\"error\""));

        ticket = field(call("POST", "api/auth/ticket/login", "{}")[1], "login_ticket");
        String[] session = call("POST", "api/auth/session/global", "{\"login_ticket\":\"" + ticket + "\",\"login\":\"anna@example.com\",\"password\":\"geheim\"}");
        assertEquals("200", session[0]);
        String sessionId = field(session[1], "id");
        String userId = field(session[1].substring(session[1].indexOf("\"user\"")), "id");
        assertEquals("200", call("GET", "api/auth/session/global/" + sessionId, null)[0]);
        assertTrue(call("GET", "api/user/" + userId + "/entitlements", null)[1].contains("premium-digital"));

        assertEquals("204", call("DELETE", "api/auth/session/global/" + sessionId, null)[0]);
        assertEquals("404", call("GET", "api/auth/session/global/" + sessionId, null)[0]);
        assertEquals("401", call("GET", "api/user/" + userId + "/entitlements", null)[0]);
    }
}
