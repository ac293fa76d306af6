package com.teldador.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.teldador.R;
import com.teldador.bean.Password;
import com.teldador.db.PasswordOperator;
import com.teldador.util.ToastUtil;

/**
 * 家长密码验证: 未设置密码时直接进入(去设置密码), 否则密码正确才回调
 */
public class UnlockActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 还没有设置家长密码
     */
    public static boolean isFirst;
    private static CallBack callBack;
    private static final String KEY_NAME = "name";

    public interface CallBack {
        void callBack(Object result, boolean isLogin);
    }

    public static void startActivity(Context context, String name, CallBack back) {
        callBack = back;
        Intent intent = new Intent(context, UnlockActivity.class);
        intent.putExtra(KEY_NAME, name);
        context.startActivity(intent);
    }

    private Password password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        password = new PasswordOperator(this).query();
        isFirst = TextUtils.isEmpty(password.getPassword());
        if (isFirst || !password.isEnable_password()) {
            finishWith(isFirst);
            return;
        }
        setContentView(R.layout.activity_unlock);
        findViewById(R.id.btn_unlock).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_unlock) {
            String input = ((EditText) findViewById(R.id.et_password)).getText().toString();
            if (input.equals(password.getPassword())) {
                finishWith(false);
            } else {
                ((EditText) findViewById(R.id.et_password)).setText("");
                ToastUtil.SHORT(this, getResources().getString(R.string.error_password_));
            }
        } else {
            finish();
        }
    }

    private void finishWith(boolean isLogin) {
        if (callBack != null) {
            callBack.callBack(getIntent().getStringExtra(KEY_NAME), isLogin);
            callBack = null;
        }
        finish();
    }
}
