/*
 * Lets the user pick one of ten theme images in a two-column grid, remembers the choice in shared
 * preferences and hands it back to the caller as an activity result. onCreate opens the
 * preferences file, reads the stored index, builds the title bar and grid, then loads a fixed
 * background. The grid adapter's selectedPosition starts from the stored index. A click moves the
 * overlay, saves the index and sets the result. Banner and interstitial decisions go to the base
 * class through getBannerContainer and shouldShowAd, and both are switched off when pro is active.
 */
package com.telrevan.www.guitar;

import app.chords.util.ActivityHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telrevan.www.guitar.Adapter.LightAdapter;
import com.telrevan.www.mycommon.BaseCommonActivity;
import com.suyanapps.guitar.R;

import java.util.Random;

public class WallPaperActivity extends BaseCommonActivity {

    public RecyclerView recyclerView;
    //选中样式的序号 0~9
    public int selectedStyle;
    //定义SharedPreferences对象
    public SharedPreferences preferences;

    public LinearLayout bannerLayout;

    public int [] wallpaperImages = {
            R.drawable.img_zhuti1,R.drawable.img_zhuti2,R.drawable.img_zhuti3,R.drawable.img_zhuti4,R.drawable.img_zhuti5,
            R.drawable.img_zhuti6,R.drawable.img_zhuti7,R.drawable.img_zhuti8,R.drawable.img_zhuti9,R.drawable.img_zhuti10,
    };
    public void saveSelectedStyle(int style){
        // commit writes synchronously and returns only after the write, so the saved index is
        // stored before the click handler sets the result.
        preferences.edit().putInt("SelectStyle", style).commit();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_paper);

        // Must run before loadSelectedStyle, which reads from this object, and that must run
        // before initRecyclerView, which copies selectedStyle into the adapter.
        preferences = getSharedPreferences("save", MODE_PRIVATE);
        loadSelectedStyle();

        initTitleBar();
        ActivityHelper.create().setup(this);
        initRecyclerView();

        loadBackground();
    }

    @Override
    public ViewGroup getBannerContainer() {
        if (ActivityHelper.create().isProActive()) {
            // Returning null makes the base class's showBanner skip attachBanner, so no banner is
            // shown and no ad receiver is registered.
            return null;
        }
        if (bannerLayout == null) {
            bannerLayout = findViewById(R.id.Banner_wallpaperActivity);
        }
        return bannerLayout;
    }

    @Override
    public Boolean shouldShowAd() {
        if (ActivityHelper.create().isProActive()) {
            return false;
        }
        // nextInt(3) yields 0, 1 or 2, so an interstitial is requested on about one start in
        // three.
        return new Random().nextInt(3) == 1;
    }

    //获取手机屏幕宽和高的像素 并以数组形式返回 0 1 分别代表宽和高
    public final int[] getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        /** 获取屏幕宽度像素 */
        int widthPixels = outMetrics.widthPixels;
        /** 获取屏幕高度像素 */
        int heightPixels = outMetrics.heightPixels;
        int[] screensize = {widthPixels,heightPixels};
        return screensize;
    }

    public void initRecyclerView() {
        recyclerView = findViewById(R.id.recylerview_light);
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        // Half the screen width per column; a 1080-pixel-wide screen gives 540-pixel cells, and
        // the adapter derives a 960-pixel height from that.
        int width = getScreenSize(this)[0]/2;
        final LightAdapter lightAdapter = new LightAdapter(this,wallpaperImages,width);

        //传递参数 第X个 边框
        lightAdapter.selectedPosition = selectedStyle;

        recyclerView.setAdapter(lightAdapter);

        lightAdapter.setOnItemClickListener(new LightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                //动态显示边框
                //存数据
                lightAdapter.selectedPosition = position;
                // Redraws every cell so the overlay leaves the old position and appears on the new
                // one.
                lightAdapter.notifyDataSetChanged();
                saveSelectedStyle(position);
                Intent intent = new Intent(WallPaperActivity.this,GuitarActivity.class);
                // RESULT_OK, with the chosen index (0 to 9) under "SelectStyle" in the data: a
                // result code of the index would read as RESULT_CANCELED for position 0.
                setResult(RESULT_OK, intent.putExtra("SelectStyle", position));
            }
        });
    }

    //标题栏初始化
    public void initTitleBar() {
        ImageButton leftButton = findViewById(R.id.barLeftButton);
        TextView leftTextView = findViewById(R.id.barLeftTextView);
        ImageButton rightButton = findViewById(R.id.barRightButton);
        TextView rightTextView = findViewById(R.id.barRightTextView);
        ImageButton rightButton2 = findViewById(R.id.barRightButton2);
        TextView titleTextView = findViewById(R.id.bartitleText);

        // Only the left button stays visible, and it closes the activity.
        rightButton2.setVisibility(View.GONE);

        leftButton.setImageResource(R.drawable.nav_icon_close_write);
        titleTextView.setText("主题皮肤");
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(17f);
        leftTextView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallPaperActivity.this.finish();
            }
        });
    }

    //初始方法之背景加载方法
    public final void loadBackground() {
        ImageView backgroundView = findViewById(R.id.WallPaperBgView);
        Glide.with(this).load(R.drawable.theme1_bg).into(backgroundView);
    }

    //加载保存的数据
    public void loadSelectedStyle(){
        // Defaults to index 0, the first theme, when nothing has been saved yet.
        selectedStyle = preferences.getInt("SelectStyle",0);
    }
}
