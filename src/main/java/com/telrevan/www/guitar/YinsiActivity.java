/*
 * Shows one of two bundled HTML pages from the app assets in a WebView, chosen by the integer
 * "TAG" extra of the starting intent. onCreate reads that extra first, because initViews uses
 * pageType for the title. It then inflates the layout that initViews and the WebView lookup depend
 * on. Value 1, also the default when the extra is absent, selects the user agreement page and
 * title; any other value selects the privacy policy.
 */
package com.telrevan.www.guitar;

import app.chords.util.ActivityHelper;
import app.chords.util.DrawableUtil;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.suyanapps.guitar.R;

public class YinsiActivity extends AppCompatActivity {
    public WebView webView;
    public int pageType;

    //标题栏初始化
    public final void initViews() {
        // Both the left button and its text finish the activity. Every other bar control is
        // hidden, and the title, the label and the tinted close icon are drawn in black.
        ActivityHelper.create().setup(this);

        ImageButton leftButton = findViewById(R.id.barLeftButton);
        TextView leftTextView = findViewById(R.id.barLeftTextView);
        ImageButton rightButton = findViewById(R.id.barRightButton);
        ImageButton rightButton2 = findViewById(R.id.barRightButton2);
        TextView rightTextView = findViewById(R.id.barRightTextView);
        TextView titleTextView = findViewById(R.id.bartitleText);

        titleTextView.setTextSize(20f);

        leftButton.setVisibility(View.VISIBLE);
        leftTextView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        rightButton2.setVisibility(View.GONE);
        // Tests the same value as the page choice in onCreate, so the title and the loaded page
        // always agree.
        if (pageType==1) {
            titleTextView.setText("用户协议");
        } else {
            titleTextView.setText("隐私政策");
        }
        titleTextView.setTextColor(Color.BLACK);
        leftTextView.setText("返回");
        leftTextView.setTextColor(Color.BLACK);
        leftButton.setImageDrawable(DrawableUtil.tintDrawable(getResources().getDrawable(R.drawable.nav_icon_close),Color.BLACK));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             YinsiActivity.this.finish();
            }
        });
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YinsiActivity.this.finish();
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        pageType = intent.getIntExtra("TAG",1);

        setContentView(R.layout.activity_yinsi);
        initViews();
        webView = findViewById(R.id.web_yinsi);

        //pageType == 1 是用户协议  其他是隐私政策
        if (pageType == 1) {
            webView.loadUrl("file:///android_asset/yonghuHtml.html");
        } else {
            webView.loadUrl("file:///android_asset/yinsiHtml.html");
        }
    }

}
