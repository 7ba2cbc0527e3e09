/*
 * Base swipe-back fragment offering lazy loading, location, QR scanning, camera capture and album
 * picking, each gated by an EasyPermissions runtime check. Visibility is derived from
 * setUserVisibleHint together with onResume and onPause and is routed to
 * handleOnVisibilityChangedToUser. That method calls onLazyLoadOnce once, then onVisibleToUser or
 * onInvisibleToUser. Each feature method acts at once if permission is held; otherwise it requests
 * permission with a request code, and onPermissionsGranted maps that code back to the same action.
 * Location updates fill curLatitude, curLongitude and curCity and stop whenever the fragment
 * leaves view.
 */
package com.belvalin.android.healthcity_wonders.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.ViewDragHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belvalin.android.healthcity_wonders.AppApplication;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.zxing.activity.CaptureActivity;
import com.belvalin.common.utils.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

abstract public class BaseBackFragment extends SwipeBackFragment implements
        EasyPermissions.PermissionCallbacks,
        View.OnClickListener {

    //相机请求
    public static final int RC_CAMERA_PERM = 292;
    //相册请求
    public static final int RC_ALBUM_PERM = 293;
    //二维码请求
    public static final int RC_EVM_PERM = 291;
    //定位
    private static final int RC_LOCATION_PERM = 290;
    //打开相机拍照的requestCode
    public static final int OPEN_CAMERA_REQUEST_CODE = 294;
    //从相册选择图片的requestCode
    public static final int OPEN_ALBUM_REQUEST_CODE = 295;
    //android6.0登录环信
    public static final int RC_HX_PERM = 553;
    public static int DWWHAT = 296;
    //环信登录
    public static final int RC_EMCLIENT_TRY_LT_LOGIN = 545;
    public static final int RC_EMCLIENT_LIST_LOGIN = 546;
    public static final int RC_EMCLIENT_LOGIN = 297;
    public static final int MOTIONCODE = 560;

    /**
     * Set on the first visible call and never reset here, so onLazyLoadOnce runs at most once per
     * fragment instance.
     */
    protected boolean mIsLoadedData = false;
    /**
     * Captured in onAttach; stays null until the fragment is attached.
     */
    protected Activity mActivity;
    /**
     * The initializer already gives the subclass name; onAttach assigns it again.
     */
    protected String TAG = getClass().getSimpleName();

    //纬度
    protected double curLatitude = 0;
    //经度
    protected double curLongitude = 0;
    //当前城市
    protected String curCity = "";
    private WeakReference<AMapLocationListener> ref;
    private int requestCode;
    private int REQUEST_CODE = 1;
    //图片文件路径
    public String pictureTempPath;
    //获得照片文件,并且定义为成员变量,一边下面方法操作
    public File fileUri;
    /**
     * A content URI from FileProvider on API 24+, a file URI below that; passed to the camera as
     * the output target.
     */
    public Uri imageUri;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TAG = getClass().getSimpleName();
        mActivity = getActivity();
        LogUtil.i(TAG + "------onAttach");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume, onResume handles visibility instead, so a hint that arrives early is not
        // reported twice or before the view exists.
        if (isResumed()) {
            handleOnVisibilityChangedToUser(isVisibleToUser);
        }

        LogUtil.i(TAG + "------setUserVisibleHint");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //左侧边缘滑动返回
        getSwipeBackLayout().setEdgeOrientation(ViewDragHelper.EDGE_LEFT);
        LogUtil.i(TAG + "------onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG + "------onCreateView");
        // Inflates fragment_main by default; subclasses needing their own layout override this.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setParallaxOffset(0.5f);
        LogUtil.i(TAG + "------onActivityCreated");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i(TAG + "------onViewCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i(TAG + "------onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking the hint keeps a fragment that is resumed but not shown (for example an
        // off-screen pager page) from being reported visible.
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(true);
        }
        LogUtil.i(TAG + "------onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports invisibility only if the fragment was the one shown, matching the onResume
        // check.
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(false);
        }
        LogUtil.i(TAG + "------onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG + "------onStop");
    }


    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.i(TAG + "------onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i(TAG + "------onHiddenChanged");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LogUtil.i(TAG + "------onSupportVisible");
        // onSupportInvisible calls stopDW, which nulls the client. After returning to view this
        // restarts nothing unless the subclass has called location() or getJwd() again.
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        LogUtil.i(TAG + "------onSupportInvisible");
        // The keyboard is hidden through the focused view's window token, so it is skipped when
        // nothing has focus.
        if (getActivity().getCurrentFocus() != null) {
            /**隐藏软键盘**/
            InputMethodManager imm = ((InputMethodManager) AppApplication.getContextObject().getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Leaving view releases the location client, so updates never run while the fragment is
        // hidden.
        stopDW();
    }

    /**
     * 停止定位并释放定位客户端
     */
    public void stopDW() {
        // Nulling after destroy keeps repeated calls, and the check in onDestroy, from touching a
        // released client.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    protected void onInvisibleToUser() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i(TAG + "------onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG + "------onDestroy");
        // Covers a client that is still alive because onSupportInvisible never ran before
        // destruction.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    protected void onLazyLoadOnce() {

    }

    protected void onVisibleToUser() {

    }

    /**
     * Central point for visibility: the first true call runs onLazyLoadOnce before
     * onVisibleToUser, and a false call only notifies onInvisibleToUser.
     */
    private void handleOnVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (!mIsLoadedData) {
                mIsLoadedData = true;
                onLazyLoadOnce();
            }
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }

    @Override
    public void onClick(View v) {

    }

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * A fix updates the coordinate and city fields only when getErrorCode() is 0. Failures are
     * logged with code and info and leave the previous values, and null callbacks are ignored.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    double locationType = aMapLocation.getLocationType();
                    curLatitude = aMapLocation.getLatitude();
                    curLongitude = aMapLocation.getLongitude();
                    curCity = aMapLocation.getCity();
                    LogUtil.i(TAG + ",Amap==经度：纬度", "locationType:" + locationType + ",curLatitude:" + curLatitude + ",curLongitude" + curLongitude);
                } else {
                    LogUtil.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };


    public void getJwd() {
        // Builds the client on the application context so it does not hold this fragment's
        // activity.
        mLocationClient = new AMapLocationClient(getContext().getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//低功耗定位模式
        // Network timeout for a fix, in milliseconds: 20000 ms is 20 seconds.
        mLocationOption.setHttpTimeOut(20000);//设置网络请求超时时间
        mLocationClient.setLocationOption(mLocationOption);
        // false asks for continuous updates rather than a single fix.
        mLocationOption.setOnceLocation(false);
        mLocationClient.startLocation();
    }

    //定位权限开启
    public void location() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};

        // With permission held, location starts at once. Otherwise the result returns through
        // onPermissionsGranted with RC_LOCATION_PERM, which then calls getJwd.
        if (EasyPermissions.hasPermissions(AppApplication.getContextObject(), perms)) {
            getJwd();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location_contacts), RC_LOCATION_PERM, perms);
        }
    }

    //打开扫一扫权限
    public void qrCodeScanTask() {
        // The scanner needs only the camera permission. RC_EVM_PERM is used both for the
        // permission request and for the scanner's activity result.
        if (EasyPermissions.hasPermissions(AppApplication.getContextObject(), Manifest.permission.CAMERA)) {
            try {
                //扫二维码
                Intent intent = new Intent(AppApplication.getContextObject(), CaptureActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.startActivityForResult(intent, RC_EVM_PERM);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {    //相机权限未申请，动态申请相机权限
            //请求开启相机权限
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_ewm), RC_EVM_PERM, Manifest.permission.CAMERA);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied with the original request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 在当前界面拍照权限
     */
    public void cameraTask() {
        // Create the File where the photo should go
        fileUri = new java.io.File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        // Below API 23 permissions are granted at install time, so the else branch skips the
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//动态权限
            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Capture needs both camera access and write access to external storage, since the
            // photo is saved to fileUri.
            if (EasyPermissions.hasPermissions(getContext().getApplicationContext(), perms)) {
                LogUtil.i("RC_CAMERA_PERM===");
                try {
                    if (hasSdcard()) {
                        imageUri = Uri.fromFile(fileUri);
                        //通过FileProvider创建一个content类型的Uri
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            imageUri = FileProvider.getUriForFile(getContext(), AppApplication.getContextObject().getPackageName() + ".fileprovider", fileUri);
                        takePicture(imageUri, OPEN_CAMERA_REQUEST_CODE);
                    } else {
                        ToastMessageShort("设备没有SD卡！");
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.i("RC_CAMERA_PERM----2");
                // A grant returns to the RC_CAMERA_PERM case, which repeats the storage check and
                // launch using the fileUri built above.
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera),
                        RC_CAMERA_PERM, perms);
            }
        } else {
            if (hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    imageUri = FileProvider.getUriForFile(getContext(), AppApplication.getContextObject().getPackageName() + ".fileprovider", fileUri);
                takePicture(imageUri, OPEN_CAMERA_REQUEST_CODE);
            } else {
                ToastMessageShort("设备没有SD卡！");
            }
        }
    }

    /**
     * 在当前界面打开相册权限
     */
    public void albumTask() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//动态权限
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
            // Reading picked images needs read access to external storage on API 23+.
            if (EasyPermissions.hasPermissions(getContext().getApplicationContext(), perms)) {
                openAlbum();
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, "需要读取存储的权限", RC_ALBUM_PERM, perms);
            }
        } else {
            openAlbum();
        }
    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED means external storage is present with read and write access; any other
        // state, such as read-only or removed, returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
        switch (requestCode) {
            case RC_LOCATION_PERM:
                getJwd();
                break;
            case RC_EVM_PERM:
                // Launches the scanner without the SINGLE_TOP flag that qrCodeScanTask adds, under
                // the same result code.
                startActivityForResult(new Intent(AppApplication.getContextObject(), CaptureActivity.class), RC_EVM_PERM);
                break;
            // Depends on fileUri having been set by the cameraTask call that triggered the
            // request.
            case RC_CAMERA_PERM:    //相机权限
                LogUtil.i("RC_CAMERA_PERM===111");
                // 相机和写存储都授权了才拍（只授权其一时也会回调到这里）
                if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    break;
                }
                if (hasSdcard()) {
                    imageUri = Uri.fromFile(fileUri);
                    //通过FileProvider创建一个content类型的Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        imageUri = FileProvider.getUriForFile(getContext(), AppApplication.getContextObject().getPackageName() + ".fileprovider", fileUri);
                    takePicture(imageUri, OPEN_CAMERA_REQUEST_CODE);
                } else {
                    ToastMessageShort("设备没有SD卡！");
                }
                break;
            case RC_ALBUM_PERM:
                albumTask();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // A permission marked "don't ask again" can only be granted in system settings, so the
        // dialog sends the user there. An ordinary denial does nothing further.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * 7.0设备照相 通过FileProvider创建一个content类型的Uri
     *
     * @param fileUri     文件的uri \外部分存储
     * @param requestCode 返回码
     */
    public void takePicture(Uri fileUri, int requestCode) {
        // Launches the system camera with the result reported to the caller under requestCode.
        Intent intent = new Intent();
        // On API 24+ the target is a content URI, so the camera app gets a read grant on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE); //设置Action为拍照
        // With EXTRA_OUTPUT set, the camera writes the full image to this URI instead of returning
        // it in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);//将拍取的照片保存到指定URI
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens an image picker and also resets fileUri to a new timestamped path.
     */
    public void openAlbum() {
        //Create the File where the photo should go
        fileUri = new java.io.File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        //打开文件管理器
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, OPEN_ALBUM_REQUEST_CODE);
    }

    public void ToastMessageShort(String msg) {
        // Uses the application context, so a toast can still show while this fragment is
        // detaching.
        Toast.makeText(AppApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
    }

    public void ToastMessageLong(String msg) {
        Toast.makeText(AppApplication.getContextObject(), msg, Toast.LENGTH_LONG).show();
    }
}
