/*
 * Lets the user set a four-digit password with a security question and answer, and switch password
 * use on or off, all stored through PasswordOperator. init loads the stored record. A non-empty
 * stored answer marks the password as already set, which fixes the question and requires the old
 * answer before a new password is saved. The second password field is watched so a mismatching
 * four-digit entry is cleared at once. The question field opens a popup of questions built from a
 * string array, and after a successful save the fields are reset and the static CallBack from
 * getFragment is invoked.
 */
package com.teldador.fragment;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldador.R;
import com.teldador.bean.Password;
import com.teldador.db.PasswordOperator;
import com.teldador.util.ToastUtil;

public class PasswordFragment extends Fragment implements View.OnClickListener {

    private View view;
    private PopupWindow popup;
    private CheckBox checkBox;
    /**
     * Index into questions of the chosen security question, saved with the password. It stays 0
     * until a popup row is picked or a stored record supplies it.
     */
    private int TAG = 0;
    /**
     * Static, so every instance shares the callback passed to the most recent getFragment call;
     * onClick calls it after a save.
     */
    private static CallBack callBack;
    private String[] questions;
    private PasswordOperator operator;
    /**
     * True when a stored answer exists. It then blocks the question popup and makes onClick
     * compare the typed answer with the stored one.
     */
    private boolean isSet = false;

    public static PasswordFragment getFragment(CallBack call) {
        callBack = call;
        return new PasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_password, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init();
    }

    private void init() {
        operator = new PasswordOperator(getActivity());
        questions = getResources().getStringArray(R.array.list_question_of_password);
        ((EditText) view.findViewById(R.id.et_password_second)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp = ((EditText) (view.findViewById(R.id.et_password_first))).getText().toString();
                // Fires only once both fields hold four characters, e.g. first "1234" and second
                // "1235". Clearing the field re-enters this method with empty text, which fails
                // the length check, so it does not loop.
                if (s.toString().length() == 4 && temp.length() == 4 && !s.toString().equals(temp)) {
                    ((EditText) (PasswordFragment.this.view.findViewById(R.id.et_password_second))).setText("");
                    ((EditText) (PasswordFragment.this.view.findViewById(R.id.et_password_second))).setHint(R.string.error_password_);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        view.findViewById(R.id.question).setOnClickListener(this);
        view.findViewById(R.id.use_password).setOnClickListener(this);
        checkBox = (CheckBox) view.findViewById(R.id.check_box);
        // The stored flag is applied before the listener below is attached, so this initial set
        // does not write the record back.
        checkBox.setChecked(operator.query().isEnable_password());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the current record and changes only its enable flag, so the password,
                // question and answer stay as stored.
                Password password = operator.query();
                password.setEnable_password(isChecked);
                operator.update(password);
            }
        });
        view.findViewById(R.id.layout_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the box fires the listener above, so a tap on the surrounding row is
                // persisted the same way as a tap on the box.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        isSet = !TextUtils.isEmpty(operator.query().getAnswer());
        // With a password already set, the stored question is shown fixed and the drop-down arrow
        // is hidden.
        if (isSet) {
            ((EditText) view.findViewById(R.id.question)).setText(questions[operator.query().getTag()]);
            view.findViewById(R.id.img_xia).setVisibility(View.INVISIBLE);
            TAG = operator.query().getTag();
        }
    }

    private void showPopup(View root) {
        // The popup is built once and then reused. Each question becomes a row whose tag holds its
        // index into questions.
        if (popup == null) {
            popup = new PopupWindow(getResources().getDimensionPixelSize(R.dimen.yy720), ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout main = new LinearLayout(getActivity());
            main.setBackground(getResources().getDrawable(R.drawable.bg_pop));
            main.setPadding(0, getResources().getDimensionPixelSize(R.dimen.xx14), 0, 0);
            main.setOrientation(LinearLayout.VERTICAL);
            int i = 0;
            while (i < questions.length) {
                TextView tv = new TextView(new ContextThemeWrapper(getActivity(), R.style.popup_tv));
                tv.setText(questions[i]);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setTag(i);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the index back from the row tag, so tapping the third row sets TAG
                        // to 2 and shows questions[2].
                        TAG = Integer.parseInt(v.getTag().toString());
                        ((EditText) (PasswordFragment.this.view.findViewById(R.id.question))).setText(questions[TAG]);
                        popup.dismiss();
                    }
                });
                main.addView(tv);
                i++;
            }
            popup.setContentView(main);
            // A background drawable together with setOutsideTouchable lets a touch outside the
            // popup close it.
            popup.setBackgroundDrawable(new ColorDrawable(0));
            popup.setOutsideTouchable(true);
        }
        // The same click both opens and closes the popup.
        if (!popup.isShowing()) {
            popup.showAsDropDown(root);
        } else {
            popup.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.use_password) {
            String password1 = ((EditText) (view.findViewById(R.id.et_password_first))).getText().toString();
            String password2 = ((EditText) (view.findViewById(R.id.et_password_second))).getText().toString();
            String answer = ((EditText) (view.findViewById(R.id.answer_question))).getText().toString();
            // Checks run in order and stop at the first failure: empty fields, then length exactly
            // 4, then equality, then an empty answer. For example, "12" in both fields reaches
            // only the length message.
            if (TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)) {
                ToastUtil.SHORT(getActivity(), getResources().getString(R.string.password_is_not_null));
            } else if (password1.length() != 4 || password2.length() != 4) {
                ToastUtil.SHORT(getActivity(), getResources().getString(R.string.please_sure_password_length));
            } else if (!password1.equals(password2)) {
                ToastUtil.SHORT(getActivity(), getResources().getString(R.string.please_is_not_same));
            } else if (TextUtils.isEmpty(answer)) {
                ToastUtil.SHORT(getActivity(), getResources().getString(R.string.input_answer_question));
            } else if (!isSet || (isSet && answer.equals(operator.query().getAnswer()))) {
                Password password = new Password();
                password.setPassword(password1);
                password.setTag(TAG);
                password.setAnswer(answer);
                password.setEnable_password(checkBox.isChecked());
                // A missing stored answer means no record exists yet, so one is added. Otherwise
                // the existing record is replaced with the new password, question index and enable
                // state.
                if (TextUtils.isEmpty(operator.query().getAnswer())) {
                    operator.add(password);
                } else {
                    operator.update(password);
                }
                ToastUtil.SHORT(getActivity(), getResources().getString(R.string.set_password_success));
                ((EditText) (view.findViewById(R.id.et_password_first))).setText("");
                ((EditText) (view.findViewById(R.id.et_password_second))).setText("");
                ((EditText) (view.findViewById(R.id.et_password_second))).setHint(R.string.please_input_password_again);
                ((EditText) (view.findViewById(R.id.answer_question))).setText("");
                // Requires getFragment to have stored a callback before this fragment was shown.
                callBack.callBack();
            } else {
                ToastUtil.SHORT(getActivity(), getResources().getString(R.string.answer_is_error));
            }
        } else if (vId == R.id.question) {
            // The question list is offered only while no password is set.
            if (!isSet) showPopup(v);
        }
    }

    /**
     * Implemented by the host and called after a password is saved.
     */
    public interface CallBack {
        void callBack();
    }
}
