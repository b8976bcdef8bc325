/*
 * Tests how ApiRepository and ApiResponseHandler treat panel replies from the local test server:
 * stored config, a blocked domain, an active status and an error body. Each request gets a handler
 * from into, which captures the result in an AtomicReference. await then pumps the main looper
 * until that result arrives. UnitVApp.statusCode is static and is reset before each test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unitvpro.MacResponse;
import com.unitvpro.UnitVApp;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import kotlin.Pair;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ApiResponseHandlerTest {
    private Context context;
    private ApiRepository repo;

    @Before
    public void setUp() {
        // Makes sure the test server is running and its URL properties are set before
        // ApiRepository is created.
        TestServer.url();
        context = RuntimeEnvironment.getApplication();
        repo = new ApiRepository(context);
        // Static, so it is zeroed here to keep one test's status out of the next.
        UnitVApp.statusCode = 0;
    }

    /** Runs the main looper until the callback got a result (AtomicReference holds [result]). */
    private static Object await(AtomicReference<Object[]> box) throws InterruptedException {
        // Polls for at most 10 s. Between looper runs it sleeps 5 ms so network threads can post
        // their reply.
        long deadline = System.currentTimeMillis() + 10000;
        while (box.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A final idle runs anything the callback posted after setting the result.
        shadowOf(Looper.getMainLooper()).idle();
        // If the deadline passed with no result, this throws and fails the test. The one-element
        // array separates a null result from no result yet.
        return box.get()[0];
    }

    private static ResultHandler into(AtomicReference<Object[]> box) {
        return result -> {
            // The result is wrapped even when it is null, so await can tell that it arrived.
            box.set(new Object[] {result});
            return null;
        };
    }

    @Test
    public void configReplyStoresDnsListAndSupportNumber() throws Exception {
        AtomicReference<Object[]> box = new AtomicReference<>();
        repo.fetchConfig(into(box));
        await(box);
        // The config reply is expected to list the server itself as the only DNS entry and to make
        // it current.
        assertEquals(Collections.singletonList(TestServer.url()), repo.dnsManager.dnsList);
        assertEquals(TestServer.url(), repo.dnsManager.prefs.getString("CURRENT_DNS", null));
        assertEquals("5511999990000", AppConfig.supportWhatsapp);
        assertEquals("5511999990000", context.getSharedPreferences("XTREAM_PREFS", 0).getString("SUPPORT_WHATSAPP", null));
    }

    @Test
    public void forbiddenOrBlockedStatusMarksAppBlockedAndShowsMessage() throws Exception {
        UnitVApp app = (UnitVApp) context;
        // A handler is assigned so the test can check that the blocked path clears it to null.
        app.handler = new Handler(Looper.getMainLooper());
        AtomicReference<Object[]> box = new AtomicReference<>();
        repo.panel("domain_status", DomainStatus.class, new Pair<>("domain", "blocked.example"))
                .enqueue(new ApiResponseHandler(repo, context, into(box), 3));
        assertEquals("Domain/panel blocked by the master administrator.", ((DomainStatus) await(box)).message);
        assertEquals(56909, UnitVApp.statusCode);
        assertNull(app.handler);
        assertTrue(context.getSharedPreferences("SECURITY_PREFS", 0).getBoolean("BLOCKED", false));

        // With reseller code 5678, the domain check is expected to end in a suspension toast.
        context.getSharedPreferences("XTREAM_PREFS", 0).edit().putInt("SAVED_RESELLER_CODE", 5678).commit();
        // The box is cleared so await waits for the second reply instead of returning the first.
        box.set(null);
        repo.checkDomainStatus(into(box));
        await(box);
        assertEquals("This reseller was suspended by the master administrator.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearStatusPassesOn() throws Exception {
        // With reseller code 1234, the status is expected to be active, with nothing marked
        // blocked and no toast.
        context.getSharedPreferences("XTREAM_PREFS", 0).edit().putInt("SAVED_RESELLER_CODE", 1234).commit();
        AtomicReference<Object[]> box = new AtomicReference<>();
        repo.checkDomainStatus(into(box));
        assertEquals("active", ((DomainStatus) await(box)).status);
        assertEquals(0, UnitVApp.statusCode);
        assertFalse(context.getSharedPreferences("SECURITY_PREFS", 0).getBoolean("BLOCKED", false));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void errorBodyIsReported() throws Exception {
        AtomicReference<Object[]> box = new AtomicReference<>();
        repo.panel("login", MacResponse.class, new Pair<>("code", "9999"), new Pair<>("username", "demo"), new Pair<>("password", "demo123"))
                .enqueue(new ApiResponseHandler(repo, context, into(box), 0));
        // An error body gives a null result and a toast holding the message and the HTTP code.
        assertNull(await(box));
        assertEquals("Invalid reseller code. (401)", ShadowToast.getTextOfLatestToast());
    }
}
