/*
 * Parent-password screen. Digit buttons call MyNumClick, which builds a four-digit entry and
 * lights one indicator in layout_password per digit. A full entry goes to checkpassword: a match
 * opens a home-screen app and closes this screen, and a miss clears the entry and shows a toast.
 * Close leaves without unlocking.
 */
package com.velrevex.zxp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevex.zxp.utils.MyUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class PasswordActivity extends Activity implements View.OnClickListener{
    private String password="";
    private LinearLayout layout_img;
    private String type;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_password);
        initUI();
    }
    private void initUI(){
        type=getIntent().getStringExtra("type");
        title= (TextView) findViewById(R.id.title);
        title.setText("请输入家长密码");
        layout_img= (LinearLayout) findViewById(R.id.layout_password);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.reset).setOnClickListener(this);
    }

    public void MyNumClick(View view){
        Button button= (Button) view;
        String pass=button.getText().toString();
        password=password+pass;
        // A fifth press starts a new entry with just that digit and lights only the first
        // indicator. Otherwise indicator length-1 lights, so the third digit lights child 2; each
        // button's text counts as one digit.
        if (password.length()>4){
            password=pass;
            for (int i=0;i<4;i++){
                if (i==0){
                    layout_img.getChildAt(i).setSelected(true);
                }else {
                    layout_img.getChildAt(i).setSelected(false);
                }
            }
        }else {
            layout_img.getChildAt(password.length()-1).setSelected(true);
        }

        if (password.length()==4){
            if (checkpassword(password)){
                myStartActivity();
            }else {
                // A wrong code clears the text and all four indicators, so the next press starts
                // again at child 0.
                password="";
                for (int i=0;i<4;i++){
                        layout_img.getChildAt(i).setSelected(false);
                }
                Toast.makeText(getApplicationContext(),"家长密码输入错误！",Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void  myStartActivity(){
        // The first home package for which MyUtils.launcher returns true wins, and its first MAIN
        // activity starts. If neither check passes, the launcher2 class starts. finish runs in
        // every case, even when the first branch finds no activity.
        if (MyUtils.launcher(this,"com.allwinner.theatreplayer.launcher")){//弹出不同桌面
            Intent intent1 = new Intent(Intent.ACTION_MAIN, null);
            intent1.setPackage("com.allwinner.theatreplayer.launcher");
            List<ResolveInfo> resolveinfos = getPackageManager()
                    .queryIntentActivities(intent1, 0);
            ResolveInfo resolveinfo = resolveinfos.isEmpty() ? null : resolveinfos.get(0);
            if (resolveinfo != null) {
                String packagename = resolveinfo.activityInfo.packageName;
                String classname = resolveinfo.activityInfo.name;
                intent1.setClassName(packagename, classname);
                startActivity(intent1);
            }
        }else if (MyUtils.launcher(this,"com.android.launcher3")){
            Intent intent1=new Intent();
            intent1.setClassName("com.android.launcher3","com.android.launcher3.Launcher");
            startActivity(intent1);
        }else {
            Intent intent1=new Intent();
            intent1.setClassName("com.android.launcher","com.android.launcher2.Launcher");
            startActivity(intent1);
        }
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.reset:
                for (int i=0;i<4;i++) {
                    layout_img.getChildAt(i).setSelected(false);
                }
                password="";
                break;
        }
    }

    private boolean  checkpassword(String password){
        // Uses the current date; a single-digit month or day gets a leading zero, so the string is
        // always four digits.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("MMdd");
        String date= simpleDateFormat.format(Calendar.getInstance().getTime());
        // Accepts null, one fixed code, or today's month-and-day string, and rejects anything
        // else.
        if (password==null||"6868".equals(password)||password.equals(date)){
            return true;
        }else {
            return false;
        }
    }
}
