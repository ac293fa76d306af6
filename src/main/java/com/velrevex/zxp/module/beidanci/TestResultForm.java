/*
 * Shows the results of a finished vocabulary test: it reads a serialized TestInfo from the
 * launching intent, prints the question count and score, and fills a checkable list with one row
 * per question showing the word, its meaning, the user's answer and a right, wrong or skipped
 * icon. GetData1, GetData2 and GetData3 each clear and refill the shared listItem, which
 * Adapter_CheckIn_CB renders, while the adapter's static isSelected map records which row
 * positions are ticked. A radio group ticks or clears every row, a checkbox rebuilds the list with
 * correctly answered questions left out, and the add button writes each ticked row's WordNum to
 * the note table through Beidianci_Global.usrsqlite. onCreate must read myTestInfo and testMode
 * before calling creatUI and initListView, since both depend on them.
 */
package com.velrevex.zxp.module.beidanci;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velrevex.zxp.R;
import com.velrevex.zxp.adapt.Adapter_CheckIn_CB;
import com.velrevex.zxp.bean.Beidianci_Global;
import com.velrevex.zxp.bean.TestInfo;
import com.velrevex.zxp.tools.MyToast;
import com.velrevex.zxp.tools.PlayClickSound;

import java.util.ArrayList;
import java.util.HashMap;

public class TestResultForm extends Activity {
    String HLLOG="=== TestResultForm ===";
    ListView lv_resultlist;
    RadioGroup rg_choice;
    RadioButton rb_choiceall;
    RadioButton rb_choicenone;
    CheckBox cb_showerrs;
    Button btn_addtobook;
    Button ibtn_esc;
    TestInfo myTestInfo;
    TextView tv_totaltimu;
    TextView tv_mark;
    Intent rcvIntent;
    /**
     * Values 1 to 4 choose both the title text and the row builder; any other value keeps the
     * layout's title and builds rows with GetData1.
     */
    int testMode = 0;
    Adapter_CheckIn_CB adap_cb=null;
    /**
     * Row data shared by the adapter, the row builders and the add button; each map holds
     * ItemWord, ItemExplain, WordNum and usually ItemAnswer and ItemResult.
     */
    ArrayList<HashMap<String, Object>> listItem = new  ArrayList<HashMap<String, Object>>();
    /**
     * When 1, the row builders drop questions whose AdjustedResult is 1 (answered correctly); only
     * the show-errors checkbox changes it.
     */
    int OnlyShowErrorFlag=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testresult);

        Bundle bunrtninfo=null;
        Intent getresultchkIntent = getIntent();
        bunrtninfo=getresultchkIntent.getExtras();
        // The launching intent must carry a TestInfo under the key "testinfo"; creatUI reads its
        // counts straight away.
        myTestInfo=(TestInfo)bunrtninfo.getSerializable("testinfo");


        rcvIntent=getIntent();
        // Read before creatUI and initListView because both switch on it; a missing extra gives 0,
        // which falls to the GetData1 default.
        testMode=rcvIntent.getIntExtra("testmode",0);
        creatUI();
        initListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Builds the rows for the current mode, binds them to a new adapter, and makes a tap anywhere
     * on a row toggle that row's checkbox.
     */
    void initListView() {
        switch (testMode) {
            case 1:
                GetData1();
                break;
            case 2:
                GetData1();
                break;
            case 3:
                GetData2();
                break;
            case 4:
                GetData3();
                break;

            default:
                Log.v(HLLOG, "Input Error!get Default!!!");
                GetData1();
        }

        //生成适配器的Item和动态数组对应的元素
        adap_cb = new Adapter_CheckIn_CB(TestResultForm.this,
                listItem);
        Log.v(HLLOG, "Adapter_CB(TestResultForm.this, listItem) OK");

        //添加并且显示
        lv_resultlist.setAdapter(adap_cb);
        Log.v(HLLOG, "setAdapter OK");

        //添加点击
        lv_resultlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The cast relies on the adapter storing its ViewHolder as each row view's tag.
                Adapter_CheckIn_CB.ViewHolder holder = (Adapter_CheckIn_CB.ViewHolder) view
                        .getTag();
                holder.cBox.toggle(); //反转
                // The box state is also written into isSelected by position, because the add
                // button reads ticks from that map rather than from the views.
                Adapter_CheckIn_CB.isSelected.put(position, holder.cBox.isChecked());

            }
        });


    }


    void creatUI() {

        //按钮逃离
        ibtn_esc=(Button)findViewById(R.id.testresult_btn_id_return);
        ibtn_esc.setOnClickListener(new btn_escOnClickListener());
        TextView tv_appname=(TextView)findViewById(R.id.tv_appname);
        Typeface font=Typeface.createFromAsset(getAssets(), "font/xiaoerlang_app.otf");
        tv_appname.setTypeface(font);
        switch (testMode) {
            case 1:
                tv_appname.setText("看单词选中文意思-测试结果");
                break;
            case 2:
                tv_appname.setText("看中文选英文单词-测试结果");
                break;
            case 3:
                tv_appname.setText("听读音选中文意思-测试结果");

                break;
            case 4:
                tv_appname.setText("拼写单词-测试结果");

                break;
        }

        //结果统计
        tv_totaltimu=(TextView)findViewById(R.id.testresult_tv_id_testinfo);
        tv_totaltimu.setText("共"+myTestInfo.questionSum+"题,答对"+myTestInfo.rightSum+"题");
        //得分
        tv_mark=(TextView)findViewById(R.id.testresult_tv_id_testmark);
        // Score is an integer percentage truncated toward zero, e.g. 7 right of 9 gives 700/9 =
        // 77; with questionSum 0 the integer division throws ArithmeticException.
        tv_mark.setText("得分：  "+myTestInfo.rightSum*100/myTestInfo.questionSum+" 分");

        lv_resultlist=(ListView)findViewById(R.id.testresult_tv_id_wordlist);


        cb_showerrs=(CheckBox)findViewById(R.id.testresult_cb_id_onlyerrs);
        cb_showerrs.setOnCheckedChangeListener(new cb_showerrsOnCheckedChangeListener());

        rg_choice=(RadioGroup)findViewById(R.id.testresult_rg_id_choices);
        rg_choice.setOnCheckedChangeListener(new rg_choiceOnCheckedChangeListener());
        rb_choiceall=(RadioButton)findViewById(R.id.testresult_rb_id_choiceall);
        rb_choicenone=(RadioButton)findViewById(R.id.testresult_rb_id_choicenone);
        btn_addtobook=(Button)findViewById(R.id.testresult_btn_id_addtobook);
        btn_addtobook.setOnClickListener(new btn_addtobookOnClickListener());
    }




    /**
     * AdjustedResult codes: 2 shows a not-answered text with the question icon, 1 shows the user's
     * answer with the right icon, 3 shows it with the error icon; any other code leaves out
     * ItemAnswer and ItemResult but still adds the row. atimuNo[i] indexes the global word table
     * for the word and meaning.
     */
    void GetData1(){ //mode = 1 OR 2
        Log.v(HLLOG, "testMode = 1 or 2");
        listItem.clear();
        for (int i=0; i<myTestInfo.questionSum;i++){

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemWord",Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[i]].Word);
            map.put("ItemExplain", Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[i]].WordExplain);
            if (myTestInfo.AdjustedResult[i]==2){
                map.put("ItemAnswer","没做此题");
                map.put("ItemResult",R.drawable.testresult_icon_question);
            }
            else if (myTestInfo.AdjustedResult[i]==1){
                map.put("ItemAnswer",myTestInfo.UsrInputAnswer[i]);
                map.put("ItemResult",R.drawable.testresult_icon_right);

                // Skipping here also skips the WordNum and add steps, so the question gets no row
                // and later rows move up; list positions then no longer equal question indices.
                if (OnlyShowErrorFlag==1)continue;

            }
            else if (myTestInfo.AdjustedResult[i]==3){
                map.put("ItemAnswer",myTestInfo.UsrInputAnswer[i]);
                map.put("ItemResult",R.drawable.testresult_icon_error);
            }
            map.put("WordNum",myTestInfo.timuinfo[i].WordNum);

            listItem.add(map);

        }

    }
    /**
     * Unlike GetData1, every code other than 1 or 2 is treated as a wrong answer and gets the
     * error icon.
     */
    void GetData2(){ //mode = 3
        Log.v(HLLOG, "testMode == 3");

        listItem.clear();
        for (int i=0; i<myTestInfo.questionSum;i++){

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemWord",Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[i]].Word);
            map.put("ItemExplain", Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[i]].WordExplain);

            if (myTestInfo.AdjustedResult[i]==1){
                map.put("ItemAnswer",myTestInfo.UsrInputAnswer[i]);
                map.put("ItemResult",R.drawable.testresult_icon_right);

                if (OnlyShowErrorFlag==1)continue;

            }
            else if (myTestInfo.AdjustedResult[i]==2){
                map.put("ItemAnswer","没做此题");
                map.put("ItemResult",R.drawable.testresult_icon_question);
            }
            else {
                map.put("ItemAnswer",myTestInfo.UsrInputAnswer[i]);
                map.put("ItemResult",R.drawable.testresult_icon_error);
            }
            map.put("WordNum",myTestInfo.timuinfo[i].WordNum);
            listItem.add(map);

        }

    }

    /**
     * Builds rows the same way as GetData2, with any code other than 1 or 2 shown as wrong.
     */
    void GetData3(){  //mode = 4
        Log.v(HLLOG, "testMode == 4");

        listItem.clear();
        for (int i=0; i<myTestInfo.questionSum;i++){

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemWord",Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[i]].Word);
            map.put("ItemExplain", Beidianci_Global.amyWordinfo[myTestInfo.atimuNo[i]].WordExplain);

            if (myTestInfo.AdjustedResult[i]==1){
                map.put("ItemAnswer",myTestInfo.UsrInputAnswer[i]);
                map.put("ItemResult",R.drawable.testresult_icon_right);
                if (OnlyShowErrorFlag==1)continue;

            }
            else if (myTestInfo.AdjustedResult[i]==2){
                map.put("ItemAnswer","没做此题");
                map.put("ItemResult",R.drawable.testresult_icon_question);
            }
            else {
                map.put("ItemAnswer",myTestInfo.UsrInputAnswer[i]);
                map.put("ItemResult",R.drawable.testresult_icon_error);
            }
            map.put("WordNum",myTestInfo.timuinfo[i].WordNum);
            listItem.add(map);

        }

    }

    /**
     * Walks every adapter position, inserts the WordNum of each ticked row into the note table,
     * and reports through a toast whether anything was ticked.
     */
    class btn_addtobookOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {

            PlayClickSound.playstart(TestResultForm.this,0);

            boolean isadd=false;
            for (int i=0;i<adap_cb.getCount();i++){
                Log.v(HLLOG,"TTT i = "+i);
                // Positions here must line up with the current listItem, which is why the checkbox
                // listener clears isSelected after each rebuild.
                if (Adapter_CheckIn_CB.isSelected.get(i)){
                    //选中

                    new HashMap<String, Object>();
                    // WordNum is turned into a String by concatenation before the insert, and one
                    // insert is made per ticked row.
                    String tmpstr=""+listItem.get(i).get("WordNum");
                    Beidianci_Global.usrsqlite.InsertOneDataToNoteTable(tmpstr);
                    isadd=true;
                }
            }

            if (isadd==true){
                MyToast.ShowMyToast(TestResultForm.this,"加入生词本成功!!!");

            }
            else {
                MyToast.ShowMyToast(TestResultForm.this,"请先选择单词!!!");
            }
        }
    }
    class btn_escOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            PlayClickSound.playstart(TestResultForm.this,0);
            TestResultForm.this.finish();
            // Called after finish so the closing uses the left-in, right-out animation pair.
            overridePendingTransition(R.anim.animation_left_in, R.anim.animation_right_out);

        }
    }

    //全选/全不选
    class rg_choiceOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
    {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

            PlayClickSound.playstart(TestResultForm.this,0);

            // getView with a null convertView builds a fresh row that is not the one shown in the
            // list; the isSelected entry set for each position is what the add button later reads,
            // and notifyDataSetChanged asks the list to redraw.
            if (checkedId==rb_choiceall.getId()){
                //全选

                for (int i=0;i<adap_cb.getCount();i++){

                    Adapter_CheckIn_CB.ViewHolder holder = (Adapter_CheckIn_CB.ViewHolder) adap_cb.getView(i,null,lv_resultlist)
                            .getTag();
                    holder.cBox.toggle(); //反转
                    Adapter_CheckIn_CB.isSelected.put(i,true);
                    adap_cb.notifyDataSetChanged();

                }

               }
            else if (checkedId==rb_choicenone.getId()){
                //全不选

                for (int i=0;i<adap_cb.getCount();i++){

                    Adapter_CheckIn_CB.ViewHolder holder = (Adapter_CheckIn_CB.ViewHolder) adap_cb.getView(i,null,lv_resultlist)
                            .getTag();
                    holder.cBox.toggle(); //反转
                    Adapter_CheckIn_CB.isSelected.put(i,false);
                    adap_cb.notifyDataSetChanged();
                }

           }

        }
    }

    //选择仅错误
    class cb_showerrsOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
    {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            PlayClickSound.playstart(TestResultForm.this,0);

            // Both branches set the flag first and then rebuild, since the row builders read
            // OnlyShowErrorFlag while filling listItem.
            if (b==true){
                OnlyShowErrorFlag=1;
                switch (testMode) {
                    case 1:
                        GetData1();
                        break;
                    case 2:
                        GetData1();
                        break;
                    case 3:
                        GetData2();
                        break;
                    case 4:
                        GetData3();
                        break;

                    default:
                        Log.v(HLLOG, "Input Error!get Default!!!");
                        GetData1();
                }
                  // After a rebuild rows can change position, so every tick for positions 0 to
                  // size-1 is cleared; otherwise an old tick would land on a different word.
                  for (int i=0;i<listItem.size();i++) Adapter_CheckIn_CB.isSelected.put(i,false);
                  adap_cb.notifyDataSetChanged();

            }
            else {
                // Clearing the flag makes the rebuild include correctly answered questions again,
                // restoring the full list.
                OnlyShowErrorFlag=0;
                switch (testMode) {
                    case 1:
                        GetData1();
                        break;
                    case 2:
                        GetData1();
                        break;
                    case 3:
                        GetData2();
                        break;
                    case 4:
                        GetData3();
                        break;

                    default:
                        Log.v(HLLOG, "Input Error!get Default!!!");
                        GetData1();
                }
                // Ticks are reset here as well, because restoring rows moves the wrong answers
                // back to their original positions.
                for (int i=0;i<listItem.size();i++) Adapter_CheckIn_CB.isSelected.put(i,false);
                adap_cb.notifyDataSetChanged();
            }


        }
    }


}
