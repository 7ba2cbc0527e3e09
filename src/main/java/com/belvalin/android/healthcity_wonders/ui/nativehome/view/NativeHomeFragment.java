/*
 * Builds the native home screen as a four-column grid of mixed item types and routes taps on it to
 * pages. initData asks the presenter for data. onDataResult stores the items, and setAdapter
 * builds the adapter and only then requests notices, so notices are asked for after the list
 * exists. onNoticeInfoResult parses notice JSON into mNoticeArrayList and adds their titles to the
 * item at index 9. A later NoticeMessage event indexes that same list to open a notice page. Every
 * tap ends in dealWithEvent, which maps a name to a dialog, the drugstore map or a web detail
 * page.
 */
package com.belvalin.android.healthcity_wonders.ui.nativehome.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.adapter.NativeHomeAdapter;
import com.belvalin.android.healthcity_wonders.entity.MultipleQuickEntity;
import com.belvalin.android.healthcity_wonders.entity.NoticeDetailBean;
import com.belvalin.android.healthcity_wonders.entity.NoticeEntity;
import com.belvalin.android.healthcity_wonders.entity.Type2Bean;
import com.belvalin.android.healthcity_wonders.entity.Type3Bean;
import com.belvalin.android.healthcity_wonders.entity.Type4Bean;
import com.belvalin.android.healthcity_wonders.eventbus.HomeMessageEvent;
import com.belvalin.android.healthcity_wonders.eventbus.NoticeMessage;
import com.belvalin.android.healthcity_wonders.ui.login.NativeLoginActivity;
import com.belvalin.android.healthcity_wonders.ui.map.DrugstoreMapActivity;
import com.belvalin.android.healthcity_wonders.ui.nativehome.contract.NativeHomeContract;
import com.belvalin.android.healthcity_wonders.ui.nativehome.presenter.NativeHomePresenter;
import com.belvalin.android.healthcity_wonders.zxing.activity.CaptureActivity;
import com.belvalin.common.base.MvpBaseFragment;
import com.belvalin.common.utils.ActivityManager;
import com.belvalin.common.utils.LogUtil;
import com.belvalin.common.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class NativeHomeFragment extends MvpBaseFragment<NativeHomeContract.IView,NativeHomePresenter<NativeHomeContract.IView>> implements NativeHomeContract.IView{

    /**
     * The adapter is replaced with a new one each time onDataResult delivers a list.
     */
    private NativeHomeAdapter mNativeHomeAdapter;

    //种类
    private List<MultipleQuickEntity> mList;

    //公告集合
    private List<NoticeDetailBean> mNoticeArrayList;

    private static final int RC_EVM_PERM = 0x123;

    private static final String TAG="NativeHomeFragment";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ivQrCode)
    ImageView ivQrCode;

    @BindView(R.id.tvSearch)
    TextView tvSearch;

    public static NativeHomeFragment newInstance() {
        return new NativeHomeFragment();
    }

    @Override
    protected NativeHomePresenter<NativeHomeContract.IView> createPresenter() {
        return new NativeHomePresenter<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so NoticeMessage taps are handled only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public View initView() {
        // The layout is inflated without a parent, and binding happens here so recyclerView exists
        // before any data result calls setAdapter.
        View view=View.inflate(mContext, R.layout.fragment_native_home,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getData();
    }

    @Override
    public void onDataResult(final List<MultipleQuickEntity> list) {
        // The list is kept by reference. The span lookup and the click handlers index it by
        // adapter position, so it must stay aligned with what the adapter shows.
        mList=list;
        setAdapter();
    }

    /**
     * 获取公告信息回调
     * @param bean
     */
    @Override
    public void onNoticeInfoResult(NoticeEntity bean) {
        // A null bean or empty data changes nothing: mNoticeArrayList keeps its earlier value,
        // which is null until a first successful parse.
        if (bean!=null){
            String info=bean.getData();
            if (!TextUtils.isEmpty(info)){
                // Removes one level of escaping so the escaped JSON text in getData can be parsed;
                // an escaped backslash or quote keeps its escaped character.
                String quickInfo=info.replaceAll("\\\\(.)","$1");
                JsonParser parser=new JsonParser();
                // Malformed text makes the parse throw, and a top-level value that is not an array
                // makes getAsJsonArray throw; neither is caught in this method.
                JsonArray array=  parser.parse(quickInfo).getAsJsonArray();
                Gson gson=new Gson();
                // A fresh list replaces the old one, so positions carried by NoticeMessage refer
                // to the latest parse.
                mNoticeArrayList=new ArrayList<>();
                for (JsonElement element: array){
                    NoticeDetailBean notice=gson.fromJson(element, NoticeDetailBean.class);
                    mNoticeArrayList.add(notice);
                }
                if(mNoticeArrayList.size()>0){
                    List<String> list=new ArrayList<>();
                    for (NoticeDetailBean notice: mNoticeArrayList){
                        // Each notice contributes its getBTMC value, in array order.
                        list.add(notice.getBTMC());
                    }
                    // mList must hold at least ten items here, or get throws. Only a Type3Bean at
                    // index 9 receives the titles; otherwise nothing is shown, though
                    // mNoticeArrayList still holds the notices. addAll appends, so a second notice
                    // result adds its titles after the earlier ones.
                    Object item = mList.get(9).getT();
                    if (item instanceof Type3Bean){
                        ((Type3Bean) item).list.addAll(list);
                        // If no adapter exists yet, the titles are added to the bean, but no
                        // refresh is requested.
                        if (mNativeHomeAdapter!=null){
                            mNativeHomeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loginTimeout() {
        // The dialog cannot be dismissed by back or by an outside tap, so its single button is the
        // only way out.
        new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setCancelable(false)
                .setMessage("登录超时，请重新登录！")
                .setNegativeButton("确定",(dialog, which) -> {
                    // The stored cookie and password are overwritten before every tracked activity
                    // is removed and the login screen is opened.
                    SPUtils.put(AppApplication.getContextObject(), "cookie", "");
                    SPUtils.put(AppApplication.getContextObject(), "password", "");
                    ActivityManager.getInstance().removeAll();
                    Intent intent = new Intent(AppApplication.getContextObject(), NativeLoginActivity.class);
                    // NEW_TASK is added because the start uses the application context rather than
                    // an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppApplication.getContextObject().startActivity(intent);
                }).show();

    }

    private void setAdapter(){
        // The span lookup returns each item's own span out of four columns. For example, an item
        // with span 1 fills a quarter row, and an item with span 4 fills a whole row.
        mNativeHomeAdapter=new NativeHomeAdapter(mList);
        mNativeHomeAdapter.setSpanSizeLookup((gridLayoutManager, position) ->  mList.get(position).getSpanSize());
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mNativeHomeAdapter);

        //条目子控件点击事件回调
        mNativeHomeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.llFunLayout:
                    switch (position){
                        // Position 4 is hard-wired to online consultation. Any other llFunLayout
                        // position must hold a Type2Bean, or the cast throws.
                        case 4:
                            dealWithEvent(new HomeMessageEvent("askOnline",""));
                            break;
                        default:
                            Type2Bean bean= (Type2Bean) mList.get(position).getT();
                            dealWithEvent(new HomeMessageEvent(bean.name,bean.url));
                            break;
                    }
                    break;
                case R.id.rlFunction:
                   // Position 13 is hard-wired to the drugstore map. Any other rlFunction position
                   // must hold a Type4Bean, or the cast throws.
                   if (position == 13){
                       dealWithEvent(new HomeMessageEvent("gotoDrugstoreMap",""));
                   } else {
                       Type4Bean bean= (Type4Bean) mList.get(position).getT();
                       dealWithEvent(new HomeMessageEvent(bean.bigText,bean.url));
                   }
                    break;
            }
        });
        // Notices are requested once per setAdapter call, after the adapter is attached, so the
        // notice result can refresh it.
        mPresenter.getNotice();
    }

    /**
     * 处理首页数据点击事件
     * @param message
     */

    public void dealWithEvent(HomeMessageEvent message){
        String name=message.getName();
        String url=message.getUrl();
        LogUtil.i(TAG,"onMessageEvent() -> name===" + name + ",url===" + url);
        // A null or empty name does nothing, which also keeps the string switch from receiving
        // null.
        if(!TextUtils.isEmpty(name)){
            switch (name){
                case "askOnline"://在线问诊
                    showAlertDialog();
                    break;
                case "gotoDrugstoreMap"://周边药店
                    DrugstoreMapActivity.actionStart(mContext);
                    break;
                default:
                    // Any other name becomes the page title, with its URL. For example, a bean
                    // named X with URL Y opens a detail page titled X that loads Y.
                    NativeHomeDetailActivity.actionStart(mContext,name,url);
                    break;
            }
        }
    }

    /**显示提示*/
    private void showAlertDialog(){
        // The dialog is only a notice: the null listener means the button just dismisses it.
        new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setCancelable(false)
                .setMessage("该模块暂未开放！敬请期待！")
                .setNegativeButton("确定",null).show();
    }


    @OnClick({R.id.ivQrCode, R.id.tvSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivQrCode:
                qrCodeScanTask();
                break;
            case R.id.tvSearch:
                // Search opens the same detail activity with a fixed title and a fixed URL.
                NativeHomeDetailActivity.actionStart(mContext,"搜索", HtmlUrl.NATIVE_HOME_SEARCH);
                break;
        }
    }

    private void qrCodeScanTask(){
        // With the camera permission held, the scanner opens at once; otherwise EasyPermissions
        // requests it and shows the rationale string.
        if (EasyPermissions.hasPermissions(AppApplication.getContextObject(), Manifest.permission.CAMERA)){
            try {
                Intent intent = new Intent(AppApplication.getContextObject(), CaptureActivity.class);
                // SINGLE_TOP keeps a repeated launch from stacking a second scanner on top of an
                // existing one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // RC_EVM_PERM is reused here as the request code.
                startActivityForResult(intent, RC_EVM_PERM);
            } catch (SecurityException e) {
                // A SecurityException from the launch is printed and swallowed, so a tap never
                // crashes the screen.
                e.printStackTrace();
            }
        } else {
            EasyPermissions.requestPermissions(NativeHomeFragment.this, getString(R.string.rationale_ewm), RC_EVM_PERM, Manifest.permission.CAMERA);
        }
    }


    /**
     * 主页公告条目点击
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NoticeMessage message) {
        // The position indexes mNoticeArrayList, which is null before the first non-empty notice
        // result and must contain that position.
        int position=message.getPosition();
        //主页轮播条目
        NoticeDetailBean bean=mNoticeArrayList.get(position);
        // The detail URL is the fixed prefix followed by the notice ID; for example, ID 42 gives
        // NATIVE_HOME_NOTICE_DETAIL + "42".
        String url= HtmlUrl.NATIVE_HOME_NOTICE_DETAIL+bean.getID();
        NativeHomeDetailActivity.actionStart(mContext,"资讯内容",url);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
