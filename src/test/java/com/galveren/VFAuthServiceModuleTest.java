/*
 * Calls VFAuthServiceModule the way JS would and checks the state of SessionManager's singleton
 * after each call. The promise settles only as the main looper runs, so each test waits on
 * isSettled before reading the result.
 */
package com.galveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dorvolia.src.services.auth.SessionManager;
import com.common.Bridge;

import org.junit.Before;
import org.junit.Test;

/** J11: JS signs the reader in to the comments with its OpenID Connect token, and out. */
public class VFAuthServiceModuleTest extends CommentsTestSupport.Started {
    private VFAuthServiceModule module;

    @Before
    public void setUp() throws Exception {
        module = Bridge.module(VFPackage.class, VFAuthServiceModule.class, new Bridge.Context());
    }

    @Test
    public void openIdLoginSignsInAndLogoutSignsOut() throws Exception {
        Bridge.JsPromise promise = new Bridge.JsPromise();
        module.openIdLogin("ada@example.com", promise);
        CommentsTestSupport.waitFor(promise::isSettled);

        // A successful login resolves with an empty string. await turns a rejection into an
        // AssertionError, which the second test relies on.
        assertEquals("", promise.await());
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("Ada Reader", SessionManager.getInstance().getCurrentUser().name);
        assertEquals(Long.valueOf(42), SessionManager.getInstance().getCurrentUser().id);

        // logout is checked at once, with no wait, so it takes effect before returning.
        module.logout();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertNull(SessionManager.getInstance().getCurrentUser());
    }

    @Test
    public void openIdLoginWithATokenOfNoUserRejectsWithTheServerMessage() throws Exception {
        Bridge.JsPromise promise = new Bridge.JsPromise();
        module.openIdLogin("nobody@example.com", promise);
        CommentsTestSupport.waitFor(promise::isSettled);

        // The rejection reaches the test as the cause of the AssertionError that await throws.
        AssertionError rejected = assertThrows(AssertionError.class, promise::await);
        assertEquals("Invalid OpenID Connect token: Invalid OpenID Connect token", rejected.getCause().getMessage());
        // A failed login leaves the session signed out.
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }
}
