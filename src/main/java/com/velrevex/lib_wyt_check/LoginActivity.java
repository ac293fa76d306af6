/*
 * Checks device activation against a server. On start it looks for a stored activation file. If
 * the file exists, it posts the saved product id, serial and MAC to a login endpoint; otherwise it
 * shows a form that posts the bundled product id, a 10-character serial and the device MAC to a
 * registration endpoint. Both callbacks turn the JSON reply into a handler message (1991 for
 * login, 1992 for registration). The handler saves or deletes the file and shows a toast, and
 * message 1993 finishes the activity. A touch outside the focused EditText also hides the
 * keyboard.
 */
package com.velrevex.lib_wyt_check;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.lib_wyt_check.tools.CheckData;
import com.velrevex.lib_wyt_check.update.URL;
import com.velrevex.lib_wyt_check.view.LoadingDialog;

import java.io.File;
import java.util.TreeMap;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends Activity {
    private View layout_5;
    private EditText input_id;
    private EditText input_number;
    private Button btn_zhuce;
    private TextView input_id_text;

    private LoadingDialog loadding;

    /**
     * Starts as CheckData.getID(this, 1); a login replaces it with the MAC stored in the
     * activation file.
     */
    private String mac;
    private String deviceId;

    private String id_5;
    private String number;

    /**
     * Activation directory on external storage; together with rootFile it names the file whose
     * presence chooses login over registration.
     */
    public static String rootPath = Environment.getExternalStorageDirectory()
            .getPath()
            + "/Android/data/com.android.etc3/";
    public static String rootFile = ".system.conf";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_login);
        // Both ids are set before initFile, because a successful reply writes mac and deviceId
        // into the activation file.
        mac = CheckData.getID(this, 1);
        deviceId = CheckData.getID(this, 3);
        // initUI must run before initFile: initFile uses layout_5, and Login_http uses loadding.
        initUI();
        initFile();
    }

    private void initFile() {
        // The result of mkdirs is ignored, so a failure only shows up later as a missing file.
        new File(rootPath).mkdirs();
        if (new File(rootPath + rootFile).exists()) {
            layout_5.setVisibility(View.GONE);
            Login_http();
        } else {
            //第一次打开 显示号密注册
            layout_5.setVisibility(View.VISIBLE);
        }
    }

    private void initUI() {
        loadding = new LoadingDialog(this);
        layout_5 = findViewById(R.id.loading);
        input_id = findViewById(R.id.input_id);
        input_number = findViewById(R.id.input_number);
        input_id_text = findViewById(R.id.input_id_text);
        findViewById(R.id.btn_qiehuan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // pos toggles between 0, where the id input and its label are shown, and 1, where
                // both are hidden; only their visibility changes.
                if (pos == 1) {
                    pos = 0;
                    input_id.setVisibility(View.VISIBLE);
                    input_id_text.setVisibility(View.VISIBLE);
                } else {
                    pos = 1;
                    input_id.setVisibility(View.GONE);
                    input_id_text.setVisibility(View.GONE);
                }
            }
        });
        btn_zhuce = findViewById(R.id.btn_zhuce);
        btn_zhuce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Register_http();
            }
        });

        if (pos == 1) {
            input_id.setVisibility(View.GONE);
            input_id_text.setVisibility(View.GONE);
        }
    }

    /**
     * Current mode of the toggle button: 0 shows the id input, 1 hides it.
     */
    private int pos = 0;

    protected void Login_http() {
        // The file must hold at least four '@'-separated fields, of which the first three are the
        // product id, serial and MAC. For example, "a@b@c@d" splits into 4 parts and passes, while
        // "a@b@c" gives 3 and the file is deleted.
        String data = CheckData.readFile(rootPath + rootFile);
        if (data == null || !data.contains("@")
                || data.split("@").length <= 3) {
            if (new File(rootPath + rootFile).exists()) {
                new File(rootPath + rootFile).delete();
            }
            // A missing or malformed file closes the activity without contacting the server.
            finish();
            return;
        }
        id_5 = data.split("@")[0];
        number = data.split("@")[1];
        mac = data.split("@")[2];
        loadding.show();
        // A TreeMap passes the parameters in key order.
        TreeMap<String, String> m = new TreeMap<>();
        m.put("productid", id_5);
        m.put("number", number);
        m.put("mac_sim", mac);
        RequestParams localRequestParams = URL.getRequestParameter("http://api.example/Api/Custom/Login", m);
        // Replies are forwarded to mHandler as messages instead of being acted on inside the
        // callback.
        x.http().post(localRequestParams, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                String s = result.toString();
                try {
                    JSONObject jsonObj2 = new JSONObject(s);
                    // what 1991 marks a login reply; arg1 carries the server code and obj the
                    // message text.
                    Message msg2 = mHandler.obtainMessage();
                    msg2.what = 1991;
                    msg2.obj = jsonObj2.getString("msg");
                    msg2.arg1 = jsonObj2.getInt("code");
                    mHandler.sendMessage(msg2);
                } catch (Exception e2) {
                    // A reply without JSON msg and code fields is handled like a network failure:
                    // the activity finishes and a warning toast appears.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(1993);
                            Toast.makeText(
                                    LoginActivity.this,
                                    "授权超时，当前网络不给力，请检查网络状态！",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the loading dialog always closes.
                loadding.dismiss();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Any request error shows the toast and finishes the activity through message
                // 1993.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1993);
                        Toast.makeText(LoginActivity.this,
                                "授权超时，当前网络不给力，请检查网络状态！", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
            }
        });
    }

    protected void Register_http() {
        // The product id comes from resources, not from the input_id field.
        id_5 = getResources().getString(R.string.app_chanpin_id);
        number = input_number.getText().toString().trim();
        // The serial must be exactly 10 characters after trimming: " 1234567890 " passes, while
        // "123456789" is rejected before any request is sent.
        if (number.length() != 10) {
            Toast.makeText(this, "请输入正确的序列号！", Toast.LENGTH_SHORT).show();
            return;
        }
        loadding.show();
        TreeMap<String, String> m = new TreeMap<>();
        m.put("productid", id_5);
        m.put("number", number);
        // Registration sends the MAC under the key "mac", while login uses "mac_sim".
        m.put("mac", mac);
        RequestParams localRequestParams = URL.getRequestParameter("http://api.example/Api/Custom/Regs", m);
        x.http().post(localRequestParams, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                String s = result.toString();
                try {
                    JSONObject jsonObj2 = new JSONObject(s);
                    Message msg2 = mHandler.obtainMessage();
                    // what 1992 marks a registration reply, which the handler reads differently
                    // from a login reply.
                    msg2.what = 1992;
                    msg2.obj = jsonObj2.getString("msg");
                    msg2.arg1 = jsonObj2.getInt("code");
                    mHandler.sendMessage(msg2);
                } catch (Exception e2) {
                    // Unlike a failed login, a failed registration leaves the activity open so the
                    // user can try again.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(
                                    LoginActivity.this,
                                    "授权超时，当前网络不给力，请检查网络状态！",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onFinished() {
                loadding.dismiss();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this,
                                "授权超时，当前网络不给力，请检查网络状态！", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {
            }
        });
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it handles
     * messages on that thread's looper, where the toasts and finish calls run.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1992) {
                loadding.dismiss();
                // Registration codes: 7 means the serial is already used; 200 saves the activation
                // file and finishes the activity one second later; any other code shows the
                // server's message and keeps the form open.
                switch (msg.arg1) {
                    case 7://序列号已经使用
                        Toast.makeText(LoginActivity.this,
                                "激活失败，序列号已使用！", Toast.LENGTH_LONG)
                                .show();
                        break;
                    case 200://激活成功
                        mHandler.sendEmptyMessageDelayed(
                                1993, 1000);
                        // Writes id_5, number, mac and deviceId; a later Login_http reads back the
                        // first three.
                        CheckData.saveData(LoginActivity.this,
                                rootPath + rootFile, id_5, number, mac, deviceId);
                        Toast.makeText(LoginActivity.this,
                                "机器激活成功，请放心使用！", Toast.LENGTH_LONG)
                                .show();
                        break;
                    default:
                        Toast.makeText(LoginActivity.this,
                                msg.obj + "", Toast.LENGTH_LONG).show();
                        break;
                }
            } else if (msg.what == 1991) {
                loadding.dismiss();
                // Login codes: 2 deletes the file without a message, 200 rewrites it, and any
                // other code deletes it and shows the server's message. In every case the activity
                // finishes one second later.
                switch (msg.arg1) {
                    case 2:
                        new File(rootPath + rootFile).delete();
                        break;
                    case 200://激活成功
                        CheckData.saveData(LoginActivity.this,
                                rootPath + rootFile, id_5, number, mac, deviceId);
                        Toast.makeText(LoginActivity.this,
                                "机器激活成功，请放心使用！", Toast.LENGTH_LONG)
                                .show();
                        break;
                    default:
                        new File(rootPath + rootFile).delete();
                        Toast.makeText(LoginActivity.this,
                                msg.obj + "", Toast.LENGTH_LONG).show();
                        break;
                }
                mHandler.sendEmptyMessageDelayed(1993,
                        1000);
            } else if (msg.what == 1993) {
                finish();
            }
        }

        ;
    };

    /**
     * Compares the touch position with the focused EditText's window bounds, with every edge
     * excluded. For example, a field at (100, 400) sized 300×80 keeps touches where 100 < x < 400
     * and 400 < y < 480; any other touch returns true.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // With no focused view, or a focused view that isn't an EditText, the keyboard is left
        // alone.
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     */
    private void hideSoftInput(IBinder token) {
        // A null token means there is no window to hide the keyboard from.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked, and every event is still passed to super so normal touch
        // handling continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
