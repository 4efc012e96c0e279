/*
 * Runs the launch screen. The layout fades in over 800 ms, and when the fade ends a stored
 * "isHaveYinsi" flag decides what happens next. If the flag is not set, a consent dialog appears
 * with bold headings and two clickable links. Agreeing initializes the ad SDKs and UMConfigure,
 * stores the flag and opens GuitarActivity, while refusing only finishes the activity. If the flag
 * is set, launchAfterDelay runs the package and signature checks. It then either hands the splash
 * layout to showByType, opening GuitarActivity from the finish callback, or opens GuitarActivity
 * directly.
 */
package com.telrevan.www.guitar;

import app.ads.core.AdFlowActivity;
import app.ads.core.AdSdkInitializer;
import app.chords.util.ActivityHelper;
import app.widget.dialog.TipDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.suyanapps.guitar.R;
import com.umeng.commonsdk.UMConfigure;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends AdFlowActivity to get setFinishCallback and showByType, which the connected, non-pro
 * path of launchAfterDelay relies on.
 */
public class WelcomeActivity extends AdFlowActivity {

    /**
     * Returns true as soon as any network reported by the system is in the CONNECTED state. A
     * missing ConnectivityManager or a null array yields false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Requests finish when the package name differs from AdSdkInitializer.packagePrefix. finish
     * does not return from this method, so the signature check below runs in both cases.
     */
    public final void checkPackageName() {
        if (!getPackageName().equals(AdSdkInitializer.packagePrefix)){
            finish();
        }
        ActivityHelper.create().checkSignature(this);
    }

    //查找子串在字符串中的所有位置
    public final List<Integer> findAllIndices(final String text,final String target){
        // Offsets are collected in ascending order, and the list is empty when target does not
        // occur.
        List<Integer> startIndices =  new ArrayList<>();
        int index=0;
        // Matches do not overlap, because the search resumes after each match. For example, "aaaa"
        // with "aa" gives [0, 2]. target must be non-empty, or index never advances and the loop
        // does not end.
        while (text.indexOf(target, index) != -1) {
            startIndices.add(text.indexOf(target, index));
            // All three indexOf calls in an iteration use the same text and index, so they return
            // the same offset.
            index = text.indexOf(target, index) + target.length();
        }
        return startIndices;
    }


    /**
     * Posts the routing work with a 2 ms delay on a Handler bound to the calling thread's Looper.
     * It therefore runs after the current callback, here onAnimationEnd, has returned.
     */
    public final void launchAfterDelay(){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                checkPackageName();
                // The showByType path is taken only when a network is connected and isProActive
                // returns false; otherwise GuitarActivity opens at once. Because the operator is
                // &, both operands are always evaluated.
                if(isNetworkConnected(WelcomeActivity.this)
                        &!ActivityHelper.create().isProActive())
                {
                    RelativeLayout layout = findViewById(R.id.splash_splashActivity);
                    // The callback is set before showByType is called, so it is already registered
                    // when the base class invokes onFinish. It then opens GuitarActivity and
                    // finishes this screen.
                    setFinishCallback(new FinishCallback() {
                        @Override
                        public void onFinish() {
                            Intent intent1 = new Intent(WelcomeActivity.this, GuitarActivity.class);
                            startActivity(intent1);
                            finish();
                        }
                    });
                    showByType(layout);
                }else {
                    Intent intent1 = new Intent(WelcomeActivity.this, GuitarActivity.class);
                    startActivity(intent1);
                    finish();
                }

            }
        }, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the same View instance can be given to setContentView and
        // to startAnimation.
        View view = View.inflate(this, R.layout.activity_welcome_fullscreen, null);
        setContentView(view);
        // Alpha goes from 0.1 to 1.0 over 800 ms. Routing happens only in onAnimationEnd, so
        // nothing else starts before the fade completes.
        AlphaAnimation animation = new AlphaAnimation(0.1f,1.0f);
        animation.setDuration(800);
        view.startAnimation(animation);//启动渐变动画效果
        //添加动画监听器
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag defaults to false, so the dialog is shown on the first run.
                // launchAfterDelay is not called on this branch, and only the dialog's buttons
                // move the app forward.
                if(!MyApplication.getInstance().getBoolean("isHaveYinsi",false)){//第一次进去,显示隐私政策
                    showPrivacyDialog(WelcomeActivity.this);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String today = sdf.format(new Date(System.currentTimeMillis()));
                    MyApplication.getInstance().putString2("goPro_lastTime", "2021-06-16");

                }
                else launchAfterDelay();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Builds the consent text, styles it with spans placed at offsets from findAllIndices, and
     * wires the two buttons. The flag is written only in the positive handler.
     */
    public final void showPrivacyDialog(final Context context){
        // app_name appears twice in this text. Every heading and link searched for below must
        // appear here at least once, and only its first occurrence gets styled.
        final String message= "欢迎使用"+context.getString(R.string.app_name)+
                "\n本应用尊重并保护所有用户的个人隐私权。为了给您提供更准确、更优质的服务，本应用会按照隐私政策的规定使用和披露您的个人信息。在您使用前，请认真阅读《用户协议》及《隐私政策》，您同意并接受全部条款后方可使用本App。为更好地使用产品功能，您在使用过程中可能会用到以下权限：\n" +
                "1.设备信息\n" +
                "1.设备标识符(IMEI、IDFA、Android ID、MAC、OAID、SIM卡IMSI等相关信息)。\n" +
                "2.应用信息(应用崩溃信息、通知开关状态、软件列表等相关信息)。\n" +
                "3.设备参数及系统信息（设备类型、设备型号、操作系统及硬件相关信息)\n" +
                "2.粗略位置信息\n" +
                "1.第三方SDK中将收集粗略位置信息，用于广告投放与监测归因。\n" +
                "2.为了根据不同的地域范围提供不同的统计分析服务，我们会收集最终用户的设备位置信息，以便根据分地域的统计分析结果对“" +context.getString(R.string.app_name)+
                "”进行优化，提升最终用户的使用体验\n" +
                "3.应用程序列表信息\n" +
                "为了统计最终用户设备中各个移动应用的活跃情况，帮助分析并优化其产品功能和体验，减少对最终用户设备电量以及移动流量的消耗,我们会收集最终用户设备中的应用程序列表信息。\n" +
                "4.存储\n" +
                "使用文件存储权限以实现文件保存\n" +
                "5.个性化推荐\n" +
                "本产品中仅有第三方广告中存在个性化推荐行为,默认开启状态，具体您可以在隐私政策中查看详细说明,如果您希望不再接收此类个性化广告,也可以关闭个性化广告推荐,关闭后您所看到的广告的数量不会减少,但相关度将会降低。\n";

        TipDialog alertDialog = new TipDialog(context);
        alertDialog.setTitleText("温馨提示");
        SpannableStringBuilder ssb = new SpannableStringBuilder(message);

        // Each bold range starts at the first match of its heading. If a heading is removed from
        // message, get(0) throws IndexOutOfBoundsException.
        ssb.setSpan(new StyleSpan(Typeface.BOLD),findAllIndices(message,
                "欢迎使用"+context.getString(R.string.app_name)).get(0),
                findAllIndices(message,
                        "欢迎使用"+context.getString(R.string.app_name)).get(0)+("欢迎使用"+context.getString(R.string.app_name)).length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // End offsets are hard-coded heading lengths. "1.设备信息" is 6 characters, so [i, i+6) covers
        // exactly that heading, and the following headings use 8, 10, 4 and 7 in the same way. If
        // a heading's text changes without a matching change to its number, the bold range shifts.
        ssb.setSpan(new StyleSpan(Typeface.BOLD),findAllIndices(message, "1.设备信息").get(0),
                findAllIndices(message,
                        "1.设备信息").get(0)+6,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //加粗标题
        ssb.setSpan(new StyleSpan(Typeface.BOLD),findAllIndices(message, "2.粗略位置信息").get(0),
                findAllIndices(message,
                        "2.粗略位置信息").get(0)+8,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new StyleSpan(Typeface.BOLD),findAllIndices(message, "3.应用程序列表信息").get(0),
                findAllIndices(message,
                        "3.应用程序列表信息").get(0)+10,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new StyleSpan(Typeface.BOLD),findAllIndices(message, "4.存储").get(0),
                findAllIndices(message,
                        "4.存储").get(0)+4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD),findAllIndices(message, "5.个性化推荐").get(0),
                findAllIndices(message,
                        "5.个性化推荐").get(0)+7,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both link handlers open YinsiActivity and differ only in the "TAG" extra: 1 for the
        // first link and 2 for the second.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent=new Intent(WelcomeActivity.this, YinsiActivity.class);
                intent.putExtra("TAG",1);
                startActivity(intent);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent=new Intent(WelcomeActivity.this, YinsiActivity.class);
                intent.putExtra("TAG",2);
                startActivity(intent);

            }
        };

        // Each bracketed title is 6 characters, brackets included, so the clickable range is [i,
        // i+6) at the first occurrence.
        ssb.setSpan(clickableSpan1, findAllIndices(message, "《用户协议》").get(0),
                findAllIndices(message, "《用户协议》").get(0)+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(clickableSpan2, findAllIndices(message, "《隐私政策》").get(0),
                findAllIndices(message, "《隐私政策》").get(0)+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The color and underline are set in updateDrawState. Two separate instances are used
        // because setting one span object again on the same Spannable moves it instead of adding a
        // second range.
        UnderlineSpan span1 = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xff548DF9); // 设置颜色
                ds.setUnderlineText(true); // 设置是否下划线
            }
        };
        UnderlineSpan span2 = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xff548DF9); // 设置颜色
                ds.setUnderlineText(true); // 设置是否下划线
            }
        };
        ssb.setSpan(span1, findAllIndices(message, "《用户协议》").get(0),
                findAllIndices(message, "《用户协议》").get(0)+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(span2, findAllIndices(message, "《隐私政策》").get(0),
                findAllIndices(message, "《隐私政策》").get(0)+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        alertDialog.setMessageText(ssb);

        // Agreeing initializes the three ad SDKs and UMConfigure before storing the flag through
        // putBoolean2. Later launches skip this dialog, so these calls are not made here again.
        alertDialog.setPositiveButton("同意",new TipDialog.OnPositiveListener() {
            @Override
            public void onPositive() {
                AdSdkInitializer.initTtSdk(getApplication());
                AdSdkInitializer.initMimoSdk(getApplication());
                AdSdkInitializer.initGdtSdk(getApplication());
                UMConfigure.init(getApplication(),1,null);
                MyApplication.getInstance().putBoolean2("isHaveYinsi",true);
                Intent intent1 = new Intent(WelcomeActivity.this, GuitarActivity.class);
                startActivity(intent1);
                finish();
            }

        });
        // Refusing only finishes the activity and writes no flag, so the dialog appears again on
        // the next launch.
        alertDialog.setNegativeButton("不同意", new TipDialog.OnNegativeListener() {
            @Override
            public void onNegative() {
                finish();
            }
        });

        alertDialog.show();
    }
}
