/*
 * Tests how NativeHomePresenter.getNotice reports to its view, with serverUrl and cookie set
 * through SPUtils. A live session hands the raw notices data to onNoticeInfoResult. An unreachable
 * server tells the view nothing, and a dead session calls loginTimeout. NativeHomeModel, called
 * directly on a 200 reply without a code, reports onFailed with a null message. The recorder list
 * told is shared by all three steps and cleared between the first two.
 */
package com.belvalin.android.healthcity_wonders.ui.nativehome.presenter;

import android.content.Context;

import com.belvalin.android.healthcity_wonders.TestSupport;
import com.belvalin.android.healthcity_wonders.entity.MultipleQuickEntity;
import com.belvalin.android.healthcity_wonders.entity.NoticeEntity;
import com.belvalin.android.healthcity_wonders.ui.nativehome.contract.NativeHomeContract;
import com.belvalin.android.healthcity_wonders.ui.nativehome.listener.OnNoticeDataListener;
import com.belvalin.android.healthcity_wonders.ui.nativehome.model.NativeHomeModel;
import com.belvalin.common.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The notice answers as the presenter hands them on: "0", a timed-out login, other failures. */
@RunWith(RobolectricTestRunner.class)
public class NativeHomePresenterTest {
    /**
     * Records, in order, what the view receives; "timeout" stands for a loginTimeout call.
     */
    private final List<String> told = new ArrayList<>();
    /** held here: the presenter holds its view weakly */
    private final NativeHomeContract.IView view = new NativeHomeContract.IView() {
        public void onNoticeInfoResult(NoticeEntity notices) {
            told.add(notices.getData());
        }

        public void loginTimeout() {
            told.add("timeout");
        }

        public void onDataResult(List<MultipleQuickEntity> dataResult) {
        }
    };

    @Test
    public void noticeAnswersReachTheView() throws Exception {
        NativeHomePresenter<NativeHomeContract.IView> presenter = new NativeHomePresenter<>();
        presenter.attachView(view);
        Context app = RuntimeEnvironment.getApplication();
        // The stub server's URL is kept so it can be restored after serverUrl points at an
        // unreachable address.
        String server = TestSupport.pointAppAtServer();
        // code "0": the notices of a live session
        SPUtils.put(app, "cookie", TestSupport.loginCookie());
        presenter.getNotice();
        // The answer arrives asynchronously, so the test polls rather than checking straight after
        // the call.
        TestSupport.waitFor(() -> !told.isEmpty());
        // The view gets the data field as a JSON array string; the assertion message shows the
        // actual value on failure.
        assertTrue(told.get(0), told.get(0).startsWith("[{") && told.get(0).contains("\"BTMC\":\"医保移动支付开通指南\""));

        // a server that cannot be reached is only logged; a dead session's ERROR-AUTH-UNLOGIN times out
        told.clear();
        // A loopback port whose connection fails, so this request ends in a network error.
        SPUtils.put(app, "serverUrl", "http://127.0.0.1:1");
        presenter.getNotice();
        // Restoring serverUrl straight away relies on getNotice having read the old value when it
        // was called.
        SPUtils.put(app, "serverUrl", server);
        SPUtils.put(app, "cookie", "JSESSIONID=gone");
        presenter.getNotice();
        TestSupport.waitFor(() -> !told.isEmpty());
        // A single entry: the failed connection told the view nothing, and the dead session
        // produced the timeout.
        assertEquals(Collections.singletonList("timeout"), told);

        // a 200 answer without a code is a failure, not a crash
        SPUtils.put(app, "serverUrl", TestSupport.answering("{}", new CountDownLatch(0), new ArrayList<>()));
        // The model's own listener is used so that the failure message itself can be observed.
        new NativeHomeModel().getNotice(new OnNoticeDataListener() {
            public void onSuccess(NoticeEntity notices) {
                told.add("notices");
            }

            public void onFailed(String errorMessage) {
                told.add("failed: " + errorMessage);
            }
        });
        TestSupport.waitFor(() -> told.size() == 2);
        // A null message concatenates to "failed: null", which the assertion expects.
        assertEquals("failed: null", told.get(1));
    }
}
