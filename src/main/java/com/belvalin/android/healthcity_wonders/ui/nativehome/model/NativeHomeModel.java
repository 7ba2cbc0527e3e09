/*
 * Supplies the native home screen data. getData builds a fixed local list synchronously: one
 * banner entry, eight grid entries, one list entry and four tile entries, each wrapped in
 * MultipleQuickEntity with its type number and a second value. getNotice reads the saved cookie,
 * sends it through NoticeInfoApi and maps the asynchronous Retrofit reply onto
 * OnNoticeDataListener. An unlogged-in error is passed on as the fixed ERROR-AUTH-UNLOGIN string
 * so that callers can recognise it.
 */
package com.belvalin.android.healthcity_wonders.ui.nativehome.model;

import android.text.TextUtils;

import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.entity.Maps;
import com.belvalin.android.healthcity_wonders.entity.MultipleQuickEntity;
import com.belvalin.android.healthcity_wonders.entity.NoticeEntity;
import com.belvalin.android.healthcity_wonders.entity.Type1Bean;
import com.belvalin.android.healthcity_wonders.entity.Type2Bean;
import com.belvalin.android.healthcity_wonders.entity.Type3Bean;
import com.belvalin.android.healthcity_wonders.entity.Type4Bean;
import com.belvalin.android.healthcity_wonders.service.NoticeInfoApi;
import com.belvalin.android.healthcity_wonders.ui.nativehome.contract.NativeHomeContract;
import com.belvalin.android.healthcity_wonders.ui.nativehome.listener.OnDataListener;
import com.belvalin.android.healthcity_wonders.ui.nativehome.listener.OnNoticeDataListener;
import com.belvalin.common.net.RetrofitHelper;
import com.belvalin.common.utils.LogUtil;
import com.belvalin.common.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NativeHomeModel implements NativeHomeContract.IModel {

    private static final String TAG = "NativeHomeModel";
    /**
     * Notice code of a successful reply, compared with NoticeEntity.getCode().
     */
    private static final String SUCCESS = "0";
    private static final int RESPONSE_CODE_200 = 200;

    /**
     * A code equal to this is forwarded as exactly this string, which NativeHomePresenter matches
     * to call loginTimeout.
     */
    private static final String ERROR_AUTH_UNLOGIN = "ERROR-AUTH-UNLOGIN";
    /**
     * ERROR and EXCEPTION are prefixes, not whole codes: any code starting with one of them is
     * reported as a failure.
     */
    private static final String ERROR = "ERROR";
    private static final String EXCEPTION = "EXCEPTION";

    /**
     * getData reads GRID_NAME, GRID_URL and GRID_DRAWABLE at the same index, so they must keep the
     * same order. GRID_NAME's length drives the loop, so a shorter GRID_URL or GRID_DRAWABLE
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] GRID_NAME = {"预约挂号", "在线缴费", "报告查询", "在线咨询", "家庭医生", "个人档案", "集团介绍", "附近医院"};
    private final String[] GRID_URL = {HtmlUrl.NATIVE_HOME_YYGH, HtmlUrl.NATIVE_HOME_ZXJF,
            HtmlUrl.NATIVE_HOME_BGCX1, HtmlUrl.NATIVE_HOME_ZXZX, HtmlUrl.NATIVE_HOME_JTYS, HtmlUrl.NATIVE_HOME_GRDA,
            HtmlUrl.NATIVE_HOME_JTJS, HtmlUrl.NATIVE_HOME_FJYY};
    private static final int[] GRID_DRAWABLE = {R.drawable.native_home_grid1, R.drawable.native_home_grid2,
            R.drawable.native_home_grid3, R.drawable.native_home_grid4, R.drawable.native_home_grid5,
            R.drawable.native_home_grid6, R.drawable.native_home_grid7, R.drawable.native_home_grid8};

    /**
     * BG_DRAWABLE, ICON_DRAWABLE, BIG_TEXT, SMALL_TEXT and TYPE4_URL are read together by index.
     * BIG_TEXT's length of 4 sets how many tiles are built.
     */
    private static final int[] BG_DRAWABLE = {R.drawable.native_home_gb4, R.drawable.native_home_gb2,
            R.drawable.native_home_gb1, R.drawable.native_home_gb3};
    private static final int[] ICON_DRAWABLE = {R.drawable.native_home_icon4, R.drawable.native_home_icon2,
            R.drawable.native_home_icon1, R.drawable.native_home_icon3};
    private static final String[] BIG_TEXT = {"健康资讯", "疾病自查", "体征测量", "附近药店"};
    private static final String[] SMALL_TEXT = {"专业全面知识库", "准确快速查找科室", "及时了解身体状况", "轻松找药 及时治疗"};
    private final String[] TYPE4_URL = {HtmlUrl.NATIVE_HOME_JKZX, HtmlUrl.NATIVE_HOME_JBZC, HtmlUrl.NATIVE_HOME_TZCL,HtmlUrl.NATIVE_HOME_FJYD};

    /**
     * Runs on the caller's thread and calls the listener once before returning; with a null
     * listener the list is built and dropped. The result holds 1 + 8 + 1 + 4 = 14 entries, in
     * display order.
     */
    @Override
    public void getData(OnDataListener onDataListener) {
        List<MultipleQuickEntity> entityList = new ArrayList<>();

        Type1Bean type1Bean = new Type1Bean();
        // The three banner pictures come from local drawables, not from the network.
        type1Bean.images = new Integer[]{R.drawable.native_home_banner1, R.drawable.native_home_banner2, R.drawable.native_home_banner3};
        entityList.add(new MultipleQuickEntity(1, type1Bean, 4));

        for (int i = 0; i < GRID_NAME.length; i++) {
            Type2Bean bean = new Type2Bean();
            bean.name = GRID_NAME[i];
            bean.url = GRID_URL[i];
            bean.id = GRID_DRAWABLE[i];
            entityList.add(new MultipleQuickEntity(2, bean, 1));
        }
        Type3Bean type3Bean = new Type3Bean();
        // Starts empty so that readers get a non-null list; nothing in getData fills it.
        type3Bean.list=new ArrayList<>();
        entityList.add(new MultipleQuickEntity(3, type3Bean, 4));


        for (int i = 0; i < BIG_TEXT.length; i++) {
            Type4Bean bean = new Type4Bean();
            bean.backgroundId = BG_DRAWABLE[i];
            bean.iconId = ICON_DRAWABLE[i];
            bean.bigText = BIG_TEXT[i];
            bean.smallText = SMALL_TEXT[i];
            bean.url = TYPE4_URL[i];
            entityList.add(new MultipleQuickEntity(4, bean, 2));
        }

        if (onDataListener != null) {
            onDataListener.onResult(entityList);
        }

    }

    /**
     * enqueue returns at once, and the listener is called later from the Retrofit callback. Each
     * reply calls onSuccess or onFailed at most once. A 200 reply with an empty body calls
     * neither.
     */
    @Override
    public void getNotice(OnNoticeDataListener onNoticeDataListener) {
        // If no cookie is saved, the empty default is used and the request is still sent with an
        // empty Cookie header. Only whether the cookie is empty is logged, never its value.
        String cookie = (String) SPUtils.get(AppApplication.getContextObject(), "cookie", "");
        LogUtil.i(TAG, "cookie empty===" + TextUtils.isEmpty(cookie));

        Map<String, String> heads = Maps.newHashMapWithExpectedSize(2);
        heads.put("Content-Type", "application/json; charset=UTF-8");
        heads.put("Cookie", cookie);

        Call<NoticeEntity> noticeCall = RetrofitHelper.getInstance().createService(NoticeInfoApi.class)
                .getNotice(heads);

        noticeCall.enqueue(new Callback<NoticeEntity>() {
            @Override
            public void onResponse(Call<NoticeEntity> call, Response<NoticeEntity> response) {
                int responseCode = response.code();
                boolean isSuccessful = response.isSuccessful();

                // Both checks are needed, because isSuccessful alone accepts any 2xx. For example,
                // a 204 fails the 200 test and is reported as a server error.
                if (responseCode == RESPONSE_CODE_200 && isSuccessful) {
                    NoticeEntity notice = response.body();
                    if (notice != null) {

                        String code = notice.getCode();

                        if (SUCCESS.equals(code)) {
                            if (onNoticeDataListener != null) {
                                onNoticeDataListener.onSuccess(notice);
                            }
                        } else {
                            // A missing code counts as an error; a code that starts with neither
                            // ERROR nor EXCEPTION gets no callback.
                            if (code == null || code.startsWith(ERROR)) {

                                String message = notice.getMessage();
                                LogUtil.e(TAG, "ERROR message===" + message);

                                // Only this exact code is replaced by the constant. Other
                                // ERROR-prefixed codes pass on the server message: a code ERROR-X
                                // with message m is reported as m.
                                if (ERROR_AUTH_UNLOGIN.equals(code)) {
                                    message = ERROR_AUTH_UNLOGIN;
                                }

                                if (onNoticeDataListener != null) {
                                    onNoticeDataListener.onFailed(message);
                                }
                            } else if (code.startsWith(EXCEPTION)) {

                                String message = notice.getMessage();
                                LogUtil.e(TAG, "EXCEPTION message===" + message);

                                if (onNoticeDataListener != null) {
                                    onNoticeDataListener.onFailed(message);
                                }
                            }
                        }
                    } else {
                        // An empty 200 body is only logged; the listener gets no callback.
                        LogUtil.e(TAG, "loginBean == null!");
                    }
                } else {
                    // A non-200 or unsuccessful reply reports a fixed server error text instead of
                    // anything from the body.
                    if (onNoticeDataListener != null) {
                        onNoticeDataListener.onFailed("服务器异常！");
                    }
                }
            }

            @Override
            public void onFailure(Call<NoticeEntity> call, Throwable t) {
                // t.getMessage() may be null, and it is passed on to onFailed unchanged.
                String message = t.getMessage();
                // A failure with an empty or null message is not logged, but still reported.
                if (!TextUtils.isEmpty(message)) {
                    LogUtil.e(TAG, message);
                }
                if (onNoticeDataListener != null) {
                    onNoticeDataListener.onFailed(message);
                }
            }
        });
    }
}
