/*
 * Tests for the API client. Each service is built from an ApiConfig carrying a token, conference
 * 42 and locale "en". Every failure comes out as a GalvotorError whose code, client-error flag and
 * body tell HTTP refusals, server faults and network failures apart. The form-encoded body of
 * MessageForm is also checked.
 */
package com.galvotor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galvotor.AppTestCase;
import com.galvotor.api.config.ApiConfig;
import com.galvotor.api.forms.MessageForm;

import org.junit.Test;

import okio.Buffer;

public class GalvotorTest extends AppTestCase {
    private static GalvotorService service(String token) {
        // A new ApiConfig is built for each call, so a test can switch between anonymous and
        // token-bearing services.
        return Galvotor.getInstance(new ApiConfig(token, 42, null, "en")).getService();
    }

    /**
     * This runs the call and returns the GalvotorError it throws. fail() throws if nothing was
     * thrown, so the final return is never reached.
     */
    private static GalvotorError errorOf(Runnable call) {
        try {
            call.run();
        } catch (GalvotorError e) {
            return e;
        }
        fail("no GalvotorError");
        return null;
    }

    @Test
    public void sendsTheTokenAndConferenceOfItsConfig() {
        String token = service(null).login("ada@example.com", "secret1").body().token;

        // The token from a successful login lets the messages call return two items, and the
        // request carries conference_id=42 from the config.
        assertEquals(2, service(token).getMessages(1, "2002").body().size());
        assertTrue(server.requests.get(server.requests.size() - 1).contains("conference_id=42"));
        // The same call without a token is refused with 401.
        assertEquals(401, errorOf(() -> service(null).getMessages(1, "2002")).getCode());
    }

    @Test
    public void clientErrorCarriesTheServersMessage() {
        GalvotorError error = errorOf(() -> service(null).login("ada@example.com", "wrong"));

        assertTrue(error.isClientError());
        // A 4xx refusal exposes the server's message text through getErrorBody.
        assertEquals("Invalid email or password", error.getErrorBody());
    }

    @Test
    public void serverAndNetworkFailuresAreNotClientErrors() {
        // Removing the theme data makes the server answer 500, which is not a client error.
        server.data.remove("theme");
        assertEquals(500, errorOf(() -> service(null).getTheme()).getCode());
        assertFalse(errorOf(() -> service(null).getTheme()).isClientError());

        serverUnreachable();
        GalvotorError offline = errorOf(() -> service(null).getTheme());
        assertFalse(offline.isClientError());
        // With no response at all, the code is 0 and the error is not a client error either.
        assertEquals(0, offline.getCode());
    }

    @Test
    public void messageFormSendsBracketedNames() throws Exception {
        MessageForm form = new MessageForm();
        form.setExhibitorFlag("1");
        form.setExhibitorId(5);
        form.setSubject("Hi there");
        form.setBody("See you");
        form.setToUserId(7);
        form.setToExhibitorId(9);
        Buffer body = new Buffer();
        // The request body is written into an okio Buffer so its encoded text can be compared.
        form.getBody().writeTo(body);

        // Message fields are sent as message[...] with the brackets encoded as %5B and %5D and
        // spaces as %20, while exhibitor and exhibitor_id stay unbracketed at the front.
        assertEquals("exhibitor=1&exhibitor_id=5&message%5Bsubject%5D=Hi%20there&message%5Bbody%5D=See%20you"
                + "&message%5Bto_user_id%5D=7&message%5Bto_exhibitor_id%5D=9", body.readUtf8());
    }
}
