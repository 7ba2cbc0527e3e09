/*
 * Drives MdUtil's statistics. loginMd fills Utils.logId from the server, clickCount buffers
 * records in Utils.clickBQ_jsonarray, and clickMdCommit uploads the buffer to the cover_url
 * address, then posts its next turn as a message to the given handler. What reached the server is
 * read back from StubServer.records and filtered by logId. Uploads and login answers run on worker
 * threads, so the tests wait on the main looper until the next turn is posted.
 */
package com.belvalin.android.healthcity_wonders.md;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belvalin.android.healthcity_wonders.TestSupport;
import com.belvalin.android.healthcity_wonders.ui.base.BaseWebviewFragment;
import com.belvalin.android.healthcity_wonders.ui.register.RegisterActivity;
import com.belvalin.android.healthcity_wonders.util.maidian.Utils;
import com.belvalin.common.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static com.belvalin.android.healthcity_wonders.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login and article records reaching the statistics server at coverUrl; the upload's rules. */
@RunWith(RobolectricTestRunner.class)
public class MdUtilTest {
    /**
     * Runs before and after each test, so a login answer that lands after a test ends can't leave
     * a logId for the next one.
     */
    @Before
    @After
    public void resetStatistics() {
        TestSupport.resetStatistics();
    }

    /** The server's records of one login, as type[:bqName]. */
    private static List<String> records(String logId) {
        // Only records carrying this logId count. Each becomes its type plus ":bqName" when
        // present, for example type article with bqName 42 gives "article:42".
        return StubServer.records.stream().filter(r -> r.has("logId") && logId.equals(r.get("logId").getAsString()))
                .map(r -> r.get("type").getAsString() + (r.has("bqName") ? ":" + r.get("bqName").getAsString() : ""))
                .collect(Collectors.toList());
    }

    @Test
    public void loginAndAnArticleFromAPageReachTheServer() throws Exception {
        String server = TestSupport.pointAppAtServer();
        // dysj is stored in seconds. The final check shows it, not the delay passed in, sets the
        // gap between turns.
        SPUtils.put(RuntimeEnvironment.getApplication(), "dysj", 60);
        MdUtil.loginMd();
        waitFor(() -> Utils.logId != null);
        String logId = Utils.logId;
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("url", server + "/a.html")).setup().get();
        // A forward whose params have type article and labelId 42 is what adds the "article:42"
        // record.
        TestSupport.page(((BaseWebviewFragment) a.getSupportFragmentManager().getFragments().get(0)).webView, "forward",
                "{'type':'H5','animate':'push','toPage':'/b.html?id=42','params':{'type':'article','labelId':'42'}}".replace('\'', '"'), null);
        Handler handler = new Handler(Looper.getMainLooper());
        // 547 is the message's what, and 1000 is the delay in milliseconds used when no dysj
        // applies.
        MdUtil.clickMdCommit(handler, 547, 1000);
        // A posted next turn marks the upload as answered.
        waitFor(() -> handler.hasMessages(547));
        shadowOf(Looper.getMainLooper()).idle();
        // After a successful upload the buffer is empty.
        assertEquals(0, Utils.clickBQ_jsonarray.length());
        assertEquals("[login, article:42]", records(logId).toString());
        // After 59 of the 60 seconds the turn is still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(handler.hasMessages(547)); // next turn after dysj (60 s), not the given delay
    }

    @Test
    public void uploadNeedsALoginKeepsTheBufferUnlessStateTrueAndKeepsItsTurns() throws Exception {
        String server = TestSupport.pointAppAtServer();
        Handler handler = new Handler(Looper.getMainLooper());
        MdUtil.clickCount("健康");
        MdUtil.clickMdCommit(handler, 547, 1000); // no logId: not sent, tried again after the given delay
        assertTrue(handler.hasMessages(547));
        // One second later the turn has been delivered, so nothing is pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(handler.hasMessages(547));

        // Any non-null logId counts as logged in.
        Utils.logId = "md-" + System.nanoTime();
        // The login path answers {"state":false}, which must keep the buffer.
        SPUtils.put(RuntimeEnvironment.getApplication(), "cover_url", server + "/plat/ignore/login?"); // answers {"state":false}
        MdUtil.clickMdCommit(handler, 547, 1000);
        waitFor(() -> handler.hasMessages(547)); // the next turn still comes
        // The one click buffered before the first commit is still there.
        assertEquals(1, Utils.clickBQ_jsonarray.length());

        // a click while the upload is on its way waits for the next upload
        CountDownLatch answer = new CountDownLatch(1);
        List<String> uploads = new CopyOnWriteArrayList<>();
        // answering records each request in uploads and holds its reply until the latch opens.
        SPUtils.put(RuntimeEnvironment.getApplication(), "cover_url", TestSupport.answering("{\"state\":true}", answer, uploads));
        // Removes the pending turn so that hasMessages below sees only the turn this upload posts.
        handler.removeMessages(547);
        MdUtil.clickMdCommit(handler, 547, 1000);
        // The upload has reached the server but has no answer yet.
        waitFor(() -> !uploads.isEmpty());
        MdUtil.clickCount("我的");
        answer.countDown();
        waitFor(() -> handler.hasMessages(547));
        shadowOf(Looper.getMainLooper()).idle();
        // state true clears only what was sent, so the click made during the upload stays.
        assertEquals(1, Utils.clickBQ_jsonarray.length());
        assertEquals("我的", Utils.clickBQ_jsonarray.getJSONObject(0).getString("bqName"));
    }
}
