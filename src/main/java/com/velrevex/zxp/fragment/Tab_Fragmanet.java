/*
 * Builds one tab page of tiles for a preschool, primary or secondary system. The "page" argument
 * picks a layout, and each tile found by its tag gets this fragment as its click listener plus a
 * pressed-state animator. onCreateView also sets the system label, fills the module table and
 * prepares the click sound, so all three are ready before any tap. onClick reads the tapped tile's
 * tag, plays the sound, and then does one of three things: opens a helper app through a data
 * check, asks UnlockActivity to unlock (the answer returns through callBack), or passes the
 * matching App record to GetApp.
 */
package com.velrevex.zxp.fragment;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.teldador.activity.JZZSActivity;
import com.teldador.activity.UnlockActivity;
import com.teldador.util.LogUtil;
import com.teldador.util.ModelUsageUtil;
import com.teldador.util.ToastUtil;
import com.tool.PackUtils;
import com.velrevex.lib_wyt_check.LoginActivity_;
import com.velrevex.lib_wyt_check.LoginActivity_phone;
import com.velrevex.lib_wyt_check.tools.CheckData;
import com.velrevex.lib_wyt_check.update.URL;
import com.velrevex.lib_wyt_check.util.MacUtil;
import com.velrevex.zxp.R;
import com.velrevex.zxp.bean.App;
import com.velrevex.zxp.utils.GetApp;
import com.velrevex.zxp.utils.MyUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements UnlockActivity.CallBack so the unlock screen can report back which guarded tile it
 * was opened for.
 */
public class Tab_Fragmanet extends Fragment implements View.OnClickListener, UnlockActivity.CallBack {

    /**
     * Set in onCreateView and cleared in onDetach, so the click handlers that use it only work
     * while the fragment is attached.
     */
    private Context mContext;
    /**
     * Module records keyed by tile name plus "_" plus system label; onClick builds the same key to
     * find the record for a tapped tile.
     */
    private Map<String,App> map;
    // 创建SoundPool对象
    private SoundPool soundPool;
    /**
     * Handle returned by SoundPool.load and passed to play on every click.
     */
    private int soundId;
    /**
     * The page name travels in the arguments Bundle because Android restores fragments with their
     * arguments. onCreateView reads "page" with no null check, so the fragment must be built here
     * or given a Bundle with the same key.
     */
    public static Tab_Fragmanet getTab_Fragmanet(String page){

        Tab_Fragmanet tab_Fragmanet = new Tab_Fragmanet();
        Bundle bundle = new Bundle();
        bundle.putString("page", page);
        tab_Fragmanet.setArguments(bundle);
        return tab_Fragmanet;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the Activity reference so the fragment does not keep it after detaching.
        mContext=null;
    }

    private String page;
    /**
     * One of three labels, set in every branch below; it is the second half of each map key, so
     * the same tile name can point to a different record per system.
     */
    private String system;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //解析fragment界面

        mContext=getActivity();
        //获取参数
        page=getArguments().getString("page");


        View view;
        // Pages are matched by exact string. Any value that matches no branch, including a
        // misspelled one, falls to the final else and gets the secondary tools layout.
        if(page.equals("学前-国学经典")){
            view= View.inflate(mContext, R.layout.activity_main_xq_0_1,null);
            system="学前系统";

            // findViewWithTag returns null when the layout has no view with that tag, and setAni
            // ignores null, so a name here that is absent from the layout is skipped without
            // error.
            setAni(view.findViewWithTag("三字经"));
            setAni(view.findViewWithTag("百家姓"));
            setAni(view.findViewWithTag("千字文"));
            setAni(view.findViewWithTag("弟子规"));
            setAni(view.findViewWithTag("论语"));
            setAni(view.findViewWithTag("增广贤文"));

        }else if(page.equals("学前-故事小屋")){
            system="学前系统";

            view= View.inflate(mContext, R.layout.activity_main_xq_1_1,null);
            setAni(view.findViewWithTag("一千零一夜"));
            setAni(view.findViewWithTag("成语故事"));
            setAni(view.findViewWithTag("人物故事"));
            setAni(view.findViewWithTag("谚语故事"));
            setAni(view.findViewWithTag("童话故事"));
            setAni(view.findViewWithTag("伊索寓言"));

        }else if(page.equals("学前-儿歌天地")){


            view= View.inflate(mContext, R.layout.activity_main_xq_2_1,null);
            system="学前系统";

            setAni(view.findViewWithTag("英文儿歌"));
            setAni(view.findViewWithTag("自然儿歌"));
            setAni(view.findViewWithTag("音乐保卫战"));
            setAni(view.findViewWithTag("生活儿歌"));
            setAni(view.findViewWithTag("植物儿歌"));
            setAni(view.findViewWithTag("动物儿歌"));
            setAni(view.findViewWithTag("小小架子鼓"));

        }else if(page.equals("学前-习惯养成")){

            view= View.inflate(mContext, R.layout.activity_main_xq_3_1,null);
            system="学前系统";

            setAni(view.findViewWithTag("植物世界"));
            setAni(view.findViewWithTag("小熊拼图"));
            setAni(view.findViewWithTag("海洋世界"));
            setAni(view.findViewWithTag("捕虫行动"));
            setAni(view.findViewWithTag("白天和晚上"));
            setAni(view.findViewWithTag("认识蔬菜"));
            setAni(view.findViewWithTag("认识动物"));

        }else if(page.equals("学前-自然认知")){
            view= View.inflate(mContext, R.layout.activity_main_xq_4_1,null);
            system="学前系统";

           setAni(view.findViewWithTag("大海宝宝"));
            setAni(view.findViewWithTag("趣味拼图"));
            setAni(view.findViewWithTag("趣味颜色"));
            setAni(view.findViewWithTag("慧眼识物"));
            setAni(view.findViewWithTag("七巧板"));
            setAni(view.findViewWithTag("神秘塔罗牌"));
            setAni(view.findViewWithTag("涂鸦天地"));
            setAni(view.findViewWithTag("神秘塔罗牌"));

        } else if(page.equals("学前-视觉空间")){

            view= View.inflate(mContext, R.layout.activity_main_xq_5_1,null);
            system="学前系统";

            setAni(view.findViewWithTag("宝宝洗手"));
            setAni(view.findViewWithTag("小熊吃饭"));
            setAni(view.findViewWithTag("我不挑食"));
            setAni(view.findViewWithTag("保护牙齿"));
            setAni(view.findViewWithTag("小猪看电视"));
            setAni(view.findViewWithTag("我爱运动"));
            setAni(view.findViewWithTag("营救行动"));
            setAni(view.findViewWithTag("尊老爱幼"));
            setAni(view.findViewWithTag("礼貌待人"));
            setAni(view.findViewWithTag("懂得分享"));
            setAni(view.findViewWithTag("遵守秩序"));

        } else if(page.equals("学前-数理逻辑")){
            view= View.inflate(mContext, R.layout.activity_main_xq_6_1,null);
            system="学前系统";

            setAni(view.findViewWithTag("趣味数学"));
            setAni(view.findViewWithTag("认识图形"));
            setAni(view.findViewWithTag("认识钟表"));
            setAni(view.findViewWithTag("四边形"));
            setAni(view.findViewWithTag("统计"));
            setAni(view.findViewWithTag("食物柜"));
            setAni(view.findViewWithTag("迷你坦克"));

        } else if(page.equals("小学-首页")){

            view= View.inflate(mContext, R.layout.activity_main_xx_0_zhixuepai_1,null);
            system="小学系统";

            setAni(view.findViewWithTag("精准学"));
            setAni(view.findViewWithTag("名师课堂"));
            setAni(view.findViewWithTag("同步教辅"));
            setAni(view.findViewWithTag("同步题库"));
            setAni(view.findViewWithTag("智能诊断"));
            setAni(view.findViewWithTag("莱顿在线"));


        } else if(page.equals("小学-语文") ){

            system="小学系统";
            view= View.inflate(mContext, R.layout.activity_main_xx_1_1,null);

            setAni(view.findViewWithTag("音标学习"));
            setAni(view.findViewWithTag("英语语法"));
            setAni(view.findViewWithTag("拼音学习"));
            setAni(view.findViewWithTag("数学公式"));
            setAni(view.findViewWithTag("速算闯关"));
            setAni(view.findViewWithTag("知识点微课"));
            setAni(view.findViewWithTag("标点符号"));
            setAni(view.findViewWithTag("阶梯应用题"));
            setAni(view.findViewWithTag("几何图形"));



        }else if (page.equals("小学-数学")){

            view= View.inflate(mContext, R.layout.activity_main_xx_2_1,null);
            system="小学系统";

            setAni(view.findViewWithTag("奥数学习"));
            setAni(view.findViewWithTag("作文指导"));
            setAni(view.findViewWithTag("成语典故"));
            setAni(view.findViewWithTag("趣味数学"));
            setAni(view.findViewWithTag("诗词欣赏"));
            setAni(view.findViewWithTag("英语会话"));
            setAni(view.findViewWithTag("分类词汇"));
            setAni(view.findViewWithTag("英语写作"));
            setAni(view.findViewWithTag("课外阅读"));


        }else if (page.equals("小学-英语")){

            view= View.inflate(mContext, R.layout.activity_main_xx_3_1,null);
            system="小学系统";

            setAni(view.findViewWithTag("实用英汉词典"));
            setAni(view.findViewWithTag("实用汉英词典"));
            setAni(view.findViewWithTag("中华成语词典"));

            setAni(view.findViewWithTag("古汉语词典"));
            setAni(view.findViewWithTag("小学生全功能"));

            setAni(view.findViewWithTag("同近反义词典"));
            setAni(view.findViewWithTag("现代汉语词典"));
            setAni(view.findViewWithTag("汉英大辞典"));
            setAni(view.findViewWithTag("英汉大词典"));

        }else if (page.equals("小学-综合")){
            system="小学系统";

            view= View.inflate(mContext, R.layout.activity_main_xx_4_1,null);
            setAni(view.findViewWithTag("学霸君"));
            setAni(view.findViewWithTag("作业帮"));
            setAni(view.findViewWithTag("学堂在线"));
            setAni(view.findViewWithTag("小猿搜题"));
            setAni(view.findViewWithTag("宝贝听听"));
            setAni(view.findViewWithTag("小伴龙"));


        }else if (page.equals("小学-工具")){
            system="小学系统";
            // This page holds the two tiles, 家长助手 and 安卓系统, that onClick sends through
            // UnlockActivity instead of opening them directly.
            view= View.inflate(mContext, R.layout.activity_main_xx_5_launcher_1,null);

            setAni(view.findViewWithTag("相机"));
            setAni(view.findViewWithTag("相片"));
            setAni(view.findViewWithTag("绿色上网"));
            setAni(view.findViewWithTag("课程表"));
            setAni(view.findViewWithTag("日历"));
            setAni(view.findViewWithTag("计算器"));
            setAni(view.findViewWithTag("下载助手"));
            setAni(view.findViewWithTag("家长助手"));
            setAni(view.findViewWithTag("安卓系统"));
        }else if (page.equals("中学-首页")){

            view= View.inflate(mContext, R.layout.activity_main_zx_0_zhixuepai_1,null);
            system="中学系统";

            setAni(view.findViewWithTag("同步精讲视频"));
            setAni(view.findViewWithTag("同步教辅"));
            setAni(view.findViewWithTag("同步题库"));
            setAni(view.findViewWithTag("同步测评"));
            setAni(view.findViewWithTag("必考点视频"));
            setAni(view.findViewWithTag("莱顿在线"));

        }else if (page.equals("中学-语文")){


            view= View.inflate(mContext, R.layout.activity_main_zx_1_1,null);
            system="中学系统";
            setAni(view.findViewWithTag("高中作文"));
            setAni(view.findViewWithTag("成语典故"));
            setAni(view.findViewWithTag("初中作文"));
            setAni(view.findViewWithTag("文言文常识"));
            setAni(view.findViewWithTag("趣味语文"));
            setAni(view.findViewWithTag("文学常识"));
            setAni(view.findViewWithTag("课外阅读"));
            setAni(view.findViewWithTag("阅读理解"));

        }else if (page.equals("中学-数学")){

            view= View.inflate(mContext, R.layout.activity_main_zx_2_1,null);
            system="中学系统";

            setAni(view.findViewWithTag("薄冰语法"));
            setAni(view.findViewWithTag("句型宝典"));
            setAni(view.findViewWithTag("英语口语"));
            setAni(view.findViewWithTag("英语百科"));
            setAni(view.findViewWithTag("常用短语"));
            setAni(view.findViewWithTag("知识点微课"));
            setAni(view.findViewWithTag("英语会话"));
            setAni(view.findViewWithTag("英语写作"));
            setAni(view.findViewWithTag("不规则动词"));

        }else if (page.equals("中学-英语")){

            view= View.inflate(mContext, R.layout.activity_main_zx_3_1,null);
            system="中学系统";
            setAni(view.findViewWithTag("同近反义词典"));
            setAni(view.findViewWithTag("现代汉语词典"));
            setAni(view.findViewWithTag("中华成语词典"));
            setAni(view.findViewWithTag("实用英汉词典"));
            setAni(view.findViewWithTag("有道词典"));
            setAni(view.findViewWithTag("古汉语词典"));
            setAni(view.findViewWithTag("实用汉英词典"));
            setAni(view.findViewWithTag("汉英大辞典"));
            setAni(view.findViewWithTag("英汉大词典"));

        }else if (page.equals("中学-综合")){

            view= View.inflate(mContext, R.layout.activity_main_zx_4_1,null);
            system="中学系统";
            setAni(view.findViewWithTag("上下五千年"));
            setAni(view.findViewWithTag("政治知识"));
            setAni(view.findViewWithTag("历史名人"));
            setAni(view.findViewWithTag("地理知识"));
            setAni(view.findViewWithTag("物理公式"));
            setAni(view.findViewWithTag("动物世界"));
            setAni(view.findViewWithTag("生物常识"));
            setAni(view.findViewWithTag("化学公式"));
            setAni(view.findViewWithTag("中国历史"));
            setAni(view.findViewWithTag("世界历史"));
            setAni(view.findViewWithTag("元素周期表"));


        }else{

            // Default branch for the secondary tools page and for any unmatched page string.
            view= View.inflate(mContext, R.layout.activity_main_zx_5_1,null);
            system="中学系统";

            setAni(view.findViewWithTag("绿色上网"));
            setAni(view.findViewWithTag("课程表"));
            setAni(view.findViewWithTag("日历"));
            setAni(view.findViewWithTag("相机"));
            setAni(view.findViewWithTag("相片"));
            setAni(view.findViewWithTag("下载助手"));
            setAni(view.findViewWithTag("计算器"));
            // The "更新" tile is handled by name in onClick and is never looked up in the map.
            setAni(view.findViewWithTag("更新"));

        }
        // Both steps run after inflation and before the view is returned, so map and soundPool
        // exist before any tile can be tapped.
        intiData();

        intiSound();

        return view;
    }

    private void intiSound() {
        // With at most one stream, a new tap's sound replaces one still playing rather than
        // stacking.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // Loading is asynchronous; a tap before it finishes may play nothing, but the click is
        // still handled.
        soundId = soundPool.load(getContext(), R.raw.soundclick_2, 1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * The map is rebuilt on every onCreateView. Because of the putAll order, a later array wins on
     * any key that an earlier one also holds.
     */
    private void intiData() {
        map =new HashMap<>();
        map.putAll(MyUtils.getMap(getContext(), R.array.xueqian_module, "学前系统"));
        map.putAll(MyUtils.getMap(getContext(), R.array.xiaoxue_module, "小学系统"));
        map.putAll(MyUtils.getMap(getContext(), R.array.zhongxue_module, "中学系统"));
    }


    @Override
    public void onClick(View v) {
        // The tag is never null here, because setAni only registers views that were found by their
        // tag.
        String name =v.getTag().toString();
        // The play call after this uses left volume 1.0, right 0.5, priority 1, no loop and normal
        // rate, so every tap sounds before routing starts.
        Log.e("Tab_Fragmanet:335", "name："+name);

        //调用play方法播放音效
        soundPool.play(soundId, 1.0f, 0.5f, 1, 0, 1.0f);
        if(name.equals("更新")){

            // The update tile only shows a short toast and opens nothing.
            Toast.makeText(requireActivity(),"传参异常",Toast.LENGTH_SHORT).show();

        }else if(name.equals("知识点微课")){

            getKnowledge();

        } else if(name.equals("精准学")){

            getAIAccurateStudy();

        }else {


            // Example: the 相机 tile on the "小学-工具" page looks up "相机_小学系统". If the map has no such
            // key, app is null and the final toast is shown.
            App app = map.get(name +"_"+ system);
            LogUtil.e("Tab_Fragmanet_332", name + " | " + (app != null));
        if (app != null) {
            LogUtil.e("Tab_Fragmanet_334", app.toString());
            // A usage click is recorded only when param is non-empty and is neither "app" nor
            // "setting", and the record is not 家长助手.
            if(!TextUtils.isEmpty(app.getParam()) &&!app.getParam().equals("app") &&!app.getParam().equals("setting") &&!app.getName().equals("家长助手")){

                try {
                    LogUtil.e("Tab_Fragmanet_342", app.getName());
                    // Any failure while recording is caught and logged, so the launch below still
                    // happens.
                    new ModelUsageUtil(getContext()).addOrUpdate_Click(app.getName(), System.currentTimeMillis());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("Tab_Fragment", "发生奔溃了。。。。。");
                }

            }

            // These two records open the unlock screen first; the actual start happens in callBack
            // once it reports back.
            if (app.getName().equals("家长助手") || app.getName().equals("安卓系统")) {
                UnlockActivity.startActivity(getContext(), app.getName(), this);

            } else if (app.getName().equals("相片") || app.getName().equals("相机") || app.getName().equals("计算器") || app.getName().equals("日历")) {

                // Photos, camera, calculator and calendar are started directly from the App
                // record.
                GetApp.startApp(requireActivity(),app);

            } else {
                LogUtil.e("Tab_Fragmanet_351", app.toString());
                // All other records go through GetApp.ClickIsOK, which gets the context and the
                // record.
                GetApp.ClickIsOK(getContext(), app);
            }

        } else {
            // Reached when the tag plus system label has no entry in the map.
            Toast.makeText(getContext(), "数据没有调整完毕", Toast.LENGTH_SHORT).show();
        }
    }
    }

    /**
     * Opens an external study app with fixed launch extras, or leads to install/update or login,
     * depending on the CheckData result, whether the package is installed, and the network state.
     */
    private void getAIAccurateStudy() {
        // The whole branch depends on this boolean; when it is false the user is sent toward login
        // instead.
        if(CheckData.getData(mContext)){
            String packName="com.velrevex.forbitpoint";
            // Launches by explicit component only after confirming the package is installed, so
            // startActivity is not asked for a missing class.
            if (PackUtils.checkAppInstalled(getContext(), packName)) {
                        Intent intent = new Intent();
                        intent.setClassName(packName, "com.velrevex.forbitpoint.ui.activity.EnterActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Grade, subject and type are fixed values here, so this entry always
                        // opens with the same first-grade Chinese selection.
                        intent.putExtra("gradeId", 1);
                        intent.putExtra("gradeName", "一年级");
                        intent.putExtra("subjectId", 1);
                        intent.putExtra("subject", "语文");
                        intent.putExtra("type", 1);
                        // The device code comes from MacUtil for this context.
                        intent.putExtra("deviceCode", MacUtil.getMac(mContext));
                        intent.putExtra("channel", 741);
                        intent.putExtra("accessKey","YOUR_ACCESS_KEY");
                        startActivity(intent);
            } else {

                // When the app is missing, CheckUpdate gets an id string, the display name from
                // resources and the package name to fetch or update it.
                URL.CheckUpdate(getContext(), "656", getResources().getString(R.string.app_ai_study), packName);

            }

        }else {

            // Login is attempted only with a network connection; without one the user gets a
            // prompt instead.
            if(MyUtils.isNetworkConnected(mContext)){

                String app_name = mContext.getResources().getString(R.string.app_name);
                // The login screen depends on the app_name resource. Two names use LoginActivity_,
                // and noQRcode is true only for 智慧教育; any other name uses the phone login.
                if (app_name.equals("教育云") || app_name.equals("智慧教育")){

                    mContext.startActivity(new Intent(mContext, LoginActivity_.class).putExtra("noQRcode", app_name.equals("智慧教育")));
                }else{

                    mContext.startActivity(new Intent(mContext, LoginActivity_phone.class));
                }

            }else {

                // Shown when the check failed and there is no network connection.
                Toast.makeText(mContext,"请先打开网络！",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Same gate-install-login flow as getAIAccurateStudy, but it opens the micro-lesson module of
     * a different helper app.
     */
    private void getKnowledge(){

        if(CheckData.getData(mContext)){
            String packName="com.velrevex.learningassistant.wangke";
            if (PackUtils.checkAppInstalled(getContext(), packName)) {
                        Intent intent = new Intent();
                        intent.setClassName(packName, "com.velrevex.learningassistant.activity.XXZSLauncherActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Product, app id and module name are fixed; subject and grade are sent
                        // empty, and LearningPeriod "1,2" lists the stages allowed, separated by
                        // commas.
                        intent.putExtra("PRODUCT_ID", "486");            //产品id
                        intent.putExtra("CHANNEL_ID", "");      //渠道id
                        intent.putExtra("APP_ID", "19");
                        intent.putExtra("canDownload", true);      //是否可以下载
                        intent.putExtra("IntentCanChangeGradeOrSubject", true);//是否支持切换年级或科目
                        intent.putExtra("module", "知识点微课");
                        intent.putExtra("checkCode", MacUtil.getMac(mContext)); //认证码
                        intent.putExtra("isJumpAllData", false);           //是否自动跳转全能课件
                        intent.putExtra("LearningPeriod", "1,2");      //能配置的课件阶段，多个逗号隔开
                        intent.putExtra("IntentSubject","");      //科目
                        intent.putExtra("IntentGrade", "");        //年级
                        intent.putExtra("isVerify", false);        //鉴权
                        intent.putExtra("IntentAccessKey","YOUR_INTENT_ACCESS_KEY");     //授权码
                        intent.putExtra("ZsAccount", "YOUR_ZS_ACCOUNT");
                        intent.putExtra("ZsKey", "YOUR_ZS_KEY");
                    startActivity(intent);

            } else {

                // Missing app: same CheckUpdate path, with its own id string and display name.
                URL.CheckUpdate(getContext(),"657",getResources().getString(R.string.app_study_help),packName);

            }

        }else {

            // Same network check and login choice as in getAIAccurateStudy.
            if(MyUtils.isNetworkConnected(mContext)){

                String app_name = mContext.getResources().getString(R.string.app_name);
                if (app_name.equals("教育云") || app_name.equals("智慧教育")){

                    mContext.startActivity(new Intent(mContext, LoginActivity_.class).putExtra("noQRcode", app_name.equals("智慧教育")));
                }else{

                    mContext.startActivity(new Intent(mContext, LoginActivity_phone.class));
                }

            }else {

                Toast.makeText(mContext,"请先打开网络！",Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Registers a tile for clicks and adds the pressed-state animator. It is public and accepts
     * null, so callers can pass findViewWithTag results directly.
     */
    public void setAni(View view) {
        if (view == null)
            return;

        view.setOnClickListener(this);
        //设置动画
        if (Build.VERSION.SDK_INT > 21) {
            // The animator is applied only when SDK_INT is above 21, so API 21 and older devices
            // get the click listener without the animation.
            view.setStateListAnimator(AnimatorInflater.
                    loadStateListAnimator(getContext(), R.drawable.selector_for_button));
        }
    }

    /**
     * Called back by UnlockActivity with the name given to startActivity in onClick.
     */
    @Override
    public void callBack(Object result, boolean isLogin) {

        // When isLogin is true the parent helper screen opens no matter which tile was tapped.
        if(isLogin){
            startActivity(new Intent(getContext(), JZZSActivity.class));
        }else {

            // When isLogin is false, result must be non-null because toString is called on it; any
            // name other than the two cases does nothing.
            switch (result.toString()){
                case "家长助手":
                    startActivity(new Intent(getContext(), JZZSActivity.class));
                    break;

                case "安卓系统":
                    try {

                        Intent intent = new Intent();

                        // The launcher3 component is tried first; when that package is not
                        // available, the older launcher component is used instead.
                        intent.setClassName("com.android.launcher3", "com.android.launcher3.uioverrides.QuickstepLauncher");
                        if(!GetApp.isAvilible(getContext(),"com.android.launcher3")){
                            intent.setClassName("com.android.launcher", "com.android.launcher2.Launcher");
                        }
                        // NEW_TASK together with CLEAR_TOP and RESET_TASK_IF_NEEDED brings the
                        // launcher up as its own task, not on top of this app's stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } catch (Exception e) {

                        // Any failure to start either launcher, for example a missing activity,
                        // ends in this toast instead of a crash.
                        ToastUtil.SHORT(getContext(),"安卓系统打开失败");
                    }
                    break;
            }
        }
    }
}
