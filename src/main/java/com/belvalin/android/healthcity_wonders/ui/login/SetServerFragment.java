/*
 * Edits the server address. The saved value, or the current HtmlUrl.hostIp, fills the field.
 * save() trims the input, strips trailing slashes and accepts only a bare http(s) origin. It then
 * persists the value, updates HtmlUrl and closes the screen.
 */
package com.belvalin.android.healthcity_wonders.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.belvalin.android.healthcity_wonders.HtmlUrl;
import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.common.utils.SPUtils;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.HttpUrl;

/**
 * 服务器地址设置：显示已保存的地址，保存修改后的地址，网页地址随之更新
 */
public class SetServerFragment extends SupportFragment {

    private EditText etServerUrl;

    public static SetServerFragment newInstance() {
        return new SetServerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_server, container, false);
        etServerUrl = view.findViewById(R.id.et_server_url);
        // Reads the value under the same serverurl key that save() writes, using the current
        // HtmlUrl.hostIp when nothing has been saved.
        etServerUrl.setText((String) SPUtils.get(_mActivity.getApplicationContext(), getString(R.string.serverurl), HtmlUrl.hostIp));
        view.findViewById(R.id.btn_save_server).setOnClickListener(v -> save());
        return view;
    }

    private void save() {
        // 去掉末尾的"/"，网页地址是 hostIp + "/html/..."
        String hostIp = etServerUrl.getText().toString().trim().replaceAll("/+$", "");
        if (TextUtils.isEmpty(hostIp)) {
            Toast.makeText(_mActivity, R.string.server_url_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // 只接受 http(s)://主机[:端口]，网页和登录接口都在其后拼接路径
        HttpUrl parsed = HttpUrl.parse(hostIp);
        // HttpUrl.parse returns null for malformed input or schemes other than http and https.
        // After slashes are stripped, a bare host parses with encodedPath "/", so any extra path
        // segment or a query is rejected.
        if (parsed == null || !"/".equals(parsed.encodedPath()) || parsed.query() != null) {
            Toast.makeText(_mActivity, R.string.server_url_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // Persists first and then updates HtmlUrl for the running process, so the new value is
        // used both now and after a restart.
        SPUtils.put(_mActivity.getApplicationContext(), getString(R.string.serverurl), hostIp);
        HtmlUrl.setHostIp(hostIp);
        Toast.makeText(_mActivity, R.string.server_url_saved, Toast.LENGTH_SHORT).show();
        // Reached only after a successful save; both error branches return earlier and keep the
        // screen open.
        _mActivity.onBackPressed();
    }
}
