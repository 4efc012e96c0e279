/*
 * Turns the screen into a six-string guitar: sliding a finger over the six string layouts plays
 * one sample per string, each from its own single-stream SoundPool, while five chord buttons
 * choose which chord's samples are loaded. onCreate wires the views, creates the pools and loads
 * the "Default" samples before any touch can reach updateCordSelection, which reads soundIds to
 * play. Tapping a chord button toggles it and reloads all six samples through loadStringSounds;
 * long-pressing opens showChordPicker, whose confirmed choice is written to the "save" preferences
 * and read back by loadChordPrefs. The same preferences hold the background style index, applied
 * by refreshBackground on start and after returning from the wallpaper screen.
 */
package com.telrevan.www.guitar;

import app.chords.ChordLibrary;
import app.chords.util.ActivityHelper;
import app.chords.util.PermissionUtil;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.telrevan.www.mycommon.BaseCommonActivity;
import com.pl.wheelview.WheelView;
import com.suyanapps.guitar.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GuitarActivity extends BaseCommonActivity {

    /**
     * Hit test in screen coordinates, matching the raw event coordinates callers pass in; all four
     * bounds are inclusive and use the measured size. For a view at screen (100, 200) measuring 50
     * by 30, x 100..150 with y 200..230 is inside, while x 151 is not. A null view is never hit.
     */
    public final boolean isPointInView(View view, int x, int y) {
        if (view != null) {
            int[] location = new int[2];
            //获取view到屏幕左边距离以及右边距离
            view.getLocationOnScreen(location);
            int viewX = location[0];
            int viewY = location[1];

            //view所占区域坐标
            int right = viewX + view.getMeasuredWidth();
            int bottom = viewY + view.getMeasuredHeight();
            if (y >= viewY && y <= bottom && x >= viewX && x <= right) {
                return true;
            }
        }

        return false;
    }

    /**应用相关*/
    public Context appContext;
    /**和弦初始化*/
    public RelativeLayout cordLayout1;
    public RelativeLayout cordLayout2;
    public RelativeLayout cordLayout3;
    public RelativeLayout cordLayout4;
    public RelativeLayout cordLayout5;
    public RelativeLayout cordLayout6;

    /**音频加载相关*/
    public SoundPool soundPool1;
    public SoundPool soundPool2;
    public SoundPool soundPool3;
    public SoundPool soundPool4;
    public SoundPool soundPool5;
    public SoundPool soundPool6;
    /**
     * Maps string number 1..6 to the sample id its pool returned from load; filled by
     * loadStringSounds, read by updateCordSelection to play and by loadStringSounds again to
     * unload the old samples.
     */
    public HashMap<Integer, Integer> soundIds = new HashMap<>();
    /**
     * Last stream id each pool's play returned, 0 before any play; the stop button stops exactly
     * these six streams.
     */
    public int streamId1;
    public int streamId2;
    public int streamId3;
    public int streamId4;
    public int streamId5;
    public int streamId6;
    /**
     * Created in onCreate after the pools; getTabs(name) supplies six sample resources per chord,
     * ordered from string 6 down to string 1.
     */
    public ChordLibrary soundPathProvider;

    /**
     * Disables all five chord buttons at once and re-enables them after 300 ms, so a second tap
     * within that time cannot reach JiepaiClickListener.
     */
    public final void disableButtonsBriefly(View v) {
        jiepaiButton1.setEnabled(false);
        jiepaiButton2.setEnabled(false);
        jiepaiButton3.setEnabled(false);
        jiepaiButton4.setEnabled(false);
        jiepaiButton5.setEnabled(false);
        // The Handler posts to the looper of the calling thread, here the main thread since clicks
        // arrive there, so re-enabling also runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                jiepaiButton1.setEnabled(true);
                jiepaiButton2.setEnabled(true);
                jiepaiButton3.setEnabled(true);
                jiepaiButton4.setEnabled(true);
                jiepaiButton5.setEnabled(true);
            }
        }, 300);
    }

    // 存储和弦数据
    public int selectedIndex;
    /**
     * Order must match chordTable rows: the note wheel's position is used directly as a chordTable
     * row, so both hold seven entries in the same order, and each row starts with its plain note
     * name.
     */
    public String[] noteNames = {"C", "D", "E","F", "G", "A", "B"};
    public String[][] chordTable = {
            {"C", "C#", "Cm", "C#m"},
            {"D", "D#", "Dm", "D#m"},
            {"E", "Em"},
            {"F", "F#", "Fm", "F#m"},
            {"G", "G#", "Gm", "G#m"},
            {"A", "A#", "Am", "A#m"},
            {"B", "Bm"},
    };
    /*查找和弦表中和弦位置*/
    public final int[] findChordPosition(String[][] table, String target) {
        // Scans the whole table without stopping at a match, so a repeated name would yield its
        // last position; a name not in the table leaves {0, 0}, which opens the picker at C. For
        // "Am" the match is row 5, column 2, giving {5, 2}.
        int[] position = {0, 0};
        for (int i = 0; i < table.length; i++) {
            for (int j = 0; j < table[i].length; j++) {
                if (table[i][j].equals(target)) {
                    System.out.println(target + "的位置是:(" + i + "," + j + ")");
                    position = new int[]{i, j};
                }
            }
        }
        return position;
    }

    /**
     * 切换和弦选择界面
     *
     * @param index 和弦按钮索引
     * @param currentText 当前和弦名称
     */
    public final void showChordPicker(int index, String currentText) {
        // The dialog is shown before its wheels get data; the views are already inflated, so
        // filling them afterwards still reaches the visible dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.myAlertDialog);
        View dialogView = View.inflate(this, R.layout.myalertdialog_hexuan, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();

        //弹出和弦选择窗口 并设置选择数据
        final ArrayList<String> notes = new ArrayList<>();
        for (int i = 0; i < noteNames.length; i++) {
            notes.add(noteNames[i]);
        }
        // The chord wheel starts with the row holding the current label; for "Am" that is {A, A#,
        // Am, A#m}, and the setDefault calls below put the note wheel on row 5 and the chord wheel
        // on column 2.
        final ArrayList<String> chords = new ArrayList<>();
        for (int i = 0; i < chordTable[findChordPosition(chordTable, currentText)[0]].length; i++) {
            chords.add(chordTable[findChordPosition(chordTable, currentText)[0]][i]);
        }
        // chordText holds the value the confirm button saves; both wheels' callbacks write into
        // it, so a note picked alone is saved as that note name, which is also the first chord of
        // its row.
        final TextView chordText = dialogView.findViewById(R.id.text_hexuan);
        chordText.setText(currentText);
        final WheelView wheelNotes = dialogView.findViewById(R.id.wheelview_HX1);
        final WheelView wheelChords = dialogView.findViewById(R.id.wheelview_HX2);
        wheelNotes.setData(notes);
        wheelChords.setData(chords);
        wheelNotes.setDefault(findChordPosition(chordTable, currentText)[0]);
        wheelChords.setDefault(findChordPosition(chordTable, currentText)[1]);
        // The a callback rebuilds the chord list from row id of chordTable, hands it to
        // wheelChords.P and resets that wheel to its first entry, so the chord wheel follows the
        // chosen note.
        wheelNotes.setOnSelectListener(new WheelView.f() {
            @Override
            public void a(int id, String text) {
                // 更新和弦列表
                chordText.setText(text);
                chords.clear();
                for (int i = 0; i < chordTable[id].length; i++) {
                    chords.add(chordTable[id][i]);
                }
                Log.v("打印：",""+chords.size());
                wheelChords.P(chords);
                wheelChords.setDefault(0);
            }

            @Override
            public void b(int id, String text) {
            }
        });
        // Picking on the chord wheel only changes the label; the note wheel stays where it is.
        wheelChords.setOnSelectListener(new WheelView.f() {
            @Override
            public void a(int id, String text) {
                chordText.setText(text);
            }

            @Override
            public void b(int id, String text) {
            }
        });
        dialogView.findViewById(R.id.btn_sure_jiepai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved under the key "1".."5" of the button, then loadChordPrefs reads all five
                // back so the chordChoice field and the label below match what was stored; commit
                // in savePreference has finished writing before that read.
                savePreference(""+index,chordText.getText().toString());
                loadChordPrefs();//设置选择和弦保存
                // An index outside 1..5 is still saved but updates no label.
                switch (index){
                    case 1:
                        jiepaiText1.setText(chordChoice1);
                //设置选择和弦值
                        Log.v("打印：",""+chordChoice1);
                        break;
                    case 2:
                        jiepaiText2.setText(chordChoice2);
                //设置选择和弦值
                        Log.v("打印：",""+chordChoice2);
                        break;
                    case 3:
                        jiepaiText3.setText(chordChoice3);
                //设置选择和弦值
                        Log.v("打印：",""+chordChoice3);
                        break;
                    case 4:
                        jiepaiText4.setText(chordChoice4);
                //设置选择和弦值
                        Log.v("打印：",""+chordChoice4);
                        break;
                    case 5:
                        jiepaiText5.setText(chordChoice5);
                //设置选择和弦值
                        Log.v("打印：",""+chordChoice5);
                        break;
                }
                dialog.cancel();
            }
        });
    }


    /**触摸处理类*/
    public class CordTouchListener implements View.OnTouchListener {
        //和弦滑动演奏

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Attached to the base layout rather than to the strings, so one gesture can slide
            // across all six; down and move both re-run the hit test, while up or any other
            // action, such as a cancel, clears every string's selected state so the next touch
            // plays again.
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    updateCordSelection(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateCordSelection(event);
                    break;
                case MotionEvent.ACTION_UP:
                    cordLayout1.setSelected(false);
                    cordLayout2.setSelected(false);
                    cordLayout3.setSelected(false);
                    cordLayout4.setSelected(false);
                    cordLayout5.setSelected(false);
                    cordLayout6.setSelected(false);
                    break;
                default:
                    cordLayout1.setSelected(false);
                    cordLayout2.setSelected(false);
                    cordLayout3.setSelected(false);
                    cordLayout4.setSelected(false);
                    cordLayout5.setSelected(false);
                    cordLayout6.setSelected(false);
                    break;
            }
            // Returning true consumes ACTION_DOWN, which Android requires for this view to keep
            // receiving the move and up events of the same gesture.
            return true;
        }

    }
    /**
     * Uses each layout's selected state as a latch: a string plays only when the finger enters it
     * while it is unselected, so moving within one string does not retrigger it. Sliding from
     * string 1 into string 2 plays string 2 and deselects 1; sliding back into 1 plays 1 again.
     * The six checks are independent, so where layouts overlap the last matching one ends
     * selected. soundIds must already hold keys 1..6, which loadStringSounds in onCreate ensures.
     */
    public void updateCordSelection(MotionEvent event) {
        // Raw screen coordinates, truncated to int, to compare with getLocationOnScreen in
        // isPointInView.
        float x = event.getRawX();
        float y = event.getRawY();
        if (isPointInView(cordLayout1,(int)x,(int)y)) {
            if(!cordLayout1.isSelected()){
                // Full left and right volume, priority 0, no loop, normal rate; with one stream
                // per pool, a new play on the same string takes over that stream, and the returned
                // id is kept for the stop button.
                streamId1 = soundPool1.play(soundIds.get(1), 1, 1, 0, 0, 1);
                Log.v("打印","1");
                // The animation is loaded afresh each time a string is entered and runs on that
                // string's layout only.
                Animation animation = AnimationUtils.loadAnimation(this,R.anim.myanim);
                cordLayout1.startAnimation(animation);
            }
            cordLayout1.setSelected(true);
            cordLayout2.setSelected(false);
            cordLayout3.setSelected(false);
            cordLayout4.setSelected(false);
            cordLayout5.setSelected(false);
            cordLayout6.setSelected(false);
        }
        if (isPointInView(cordLayout2,(int)x,(int)y)) {
            if(!cordLayout2.isSelected()){
                streamId2 = soundPool2.play(soundIds.get(2), 1, 1, 0, 0, 1);
                Log.v("打印","2");
                Animation animation = AnimationUtils.loadAnimation(this,R.anim.myanim);
                cordLayout2.startAnimation(animation);
            }
            cordLayout1.setSelected(false);
            cordLayout2.setSelected(true);
            cordLayout3.setSelected(false);
            cordLayout4.setSelected(false);
            cordLayout5.setSelected(false);
            cordLayout6.setSelected(false);
        }
        if (isPointInView(cordLayout3,(int)x,(int)y)) {
            if(!cordLayout3.isSelected()){
                streamId3 = soundPool3.play(soundIds.get(3), 1, 1, 0, 0, 1);
                Log.v("打印","3");
                Animation animation = AnimationUtils.loadAnimation(this,R.anim.myanim);
                cordLayout3.startAnimation(animation);
            }
            cordLayout1.setSelected(false);
            cordLayout2.setSelected(false);
            cordLayout3.setSelected(true);
            cordLayout4.setSelected(false);
            cordLayout5.setSelected(false);
            cordLayout6.setSelected(false);
        }
        if (isPointInView(cordLayout4,(int)x,(int)y)) {
            if(!cordLayout4.isSelected()){
                streamId4 = soundPool4.play(soundIds.get(4), 1, 1, 0, 0, 1);
                Log.v("打印","4");
                Animation animation = AnimationUtils.loadAnimation(this,R.anim.myanim);
                cordLayout4.startAnimation(animation);
            }
            cordLayout1.setSelected(false);
            cordLayout2.setSelected(false);
            cordLayout3.setSelected(false);
            cordLayout4.setSelected(true);
            cordLayout5.setSelected(false);
            cordLayout6.setSelected(false);
        }
        if (isPointInView(cordLayout5,(int)x,(int)y)) {
            if(!cordLayout5.isSelected()){
                streamId5 = soundPool5.play(soundIds.get(5), 1, 1, 0, 0, 1);
                Log.v("打印","5");
                Animation animation = AnimationUtils.loadAnimation(this,R.anim.myanim);
                cordLayout5.startAnimation(animation);
            }
            cordLayout1.setSelected(false);
            cordLayout2.setSelected(false);
            cordLayout3.setSelected(false);
            cordLayout4.setSelected(false);
            cordLayout5.setSelected(true);
            cordLayout6.setSelected(false);
        }
        if (isPointInView(cordLayout6,(int)x,(int)y)) {
            if(!cordLayout6.isSelected()){
                streamId6 = soundPool6.play(soundIds.get(6), 1, 1, 0, 0, 1);
                Log.v("打印","6");
                Animation animation = AnimationUtils.loadAnimation(this,R.anim.myanim);
                cordLayout6.startAnimation(animation);
            }
            cordLayout1.setSelected(false);
            cordLayout2.setSelected(false);
            cordLayout3.setSelected(false);
            cordLayout4.setSelected(false);
            cordLayout5.setSelected(false);
            cordLayout6.setSelected(true);
        }
    }

    /**
     * Five chord buttons with matching labels; a label's text is the chord name loaded when its
     * button becomes selected.
     */
    public ImageButton jiepaiButton1;
    public ImageButton jiepaiButton2;
    public ImageButton jiepaiButton3;
    public ImageButton jiepaiButton4;
    public ImageButton jiepaiButton5;
    public TextView jiepaiText1;
    public TextView jiepaiText2;
    public TextView jiepaiText3;
    public TextView jiepaiText4;
    public TextView jiepaiText5;

    /**
     * Makes the five buttons a toggle group with at most one selected: the tapped button flips and
     * the others are cleared. Selecting loads the chord on its label and sets selectedIndex to its
     * number; deselecting loads "Default" and sets it to 0. Tapping button 4 labelled "Am" loads
     * Am, a second tap returns to Default.
     */
    public class JiepaiClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Runs before the switch, so every tap on any of the five buttons locks all of them
            // for 300 ms.
            disableButtonsBriefly(v);
            switch (v.getId()){
                case R.id.jiepai1:
                    jiepaiButton1.setSelected(!jiepaiButton1.isSelected());
                    jiepaiButton2.setSelected(false);
                    jiepaiButton3.setSelected(false);
                    jiepaiButton4.setSelected(false);
                    jiepaiButton5.setSelected(false);
                    if(jiepaiButton1.isSelected()){
                        loadStringSounds(jiepaiText1.getText().toString());
                        selectedIndex = 1;
                    }
                    else{
                        loadStringSounds("Default");
                        selectedIndex = 0;
                    }
                    break;
                case R.id.jiepai2:
                    jiepaiButton1.setSelected(false);
                    jiepaiButton2.setSelected(!jiepaiButton2.isSelected());
                    jiepaiButton3.setSelected(false);
                    jiepaiButton4.setSelected(false);
                    jiepaiButton5.setSelected(false);
                    if(jiepaiButton2.isSelected()){
                        loadStringSounds(jiepaiText2.getText().toString());
                        selectedIndex = 2;
                    }
                    else{
                        loadStringSounds("Default");
                        selectedIndex = 0;
                    }
                    break;
                case R.id.jiepai3:
                    jiepaiButton1.setSelected(false);
                    jiepaiButton2.setSelected(false);
                    jiepaiButton3.setSelected(!jiepaiButton3.isSelected());
                    jiepaiButton4.setSelected(false);
                    jiepaiButton5.setSelected(false);
                    if(jiepaiButton3.isSelected()){
                        loadStringSounds(jiepaiText3.getText().toString());
                        selectedIndex = 3;
                    }
                    else{
                        loadStringSounds("Default");
                        selectedIndex = 0;
                    }
                    break;
                case R.id.jiepai4:
                    jiepaiButton1.setSelected(false);
                    jiepaiButton2.setSelected(false);
                    jiepaiButton3.setSelected(false);
                    jiepaiButton4.setSelected(!jiepaiButton4.isSelected());
                    jiepaiButton5.setSelected(false);
                    if(jiepaiButton4.isSelected()){
                        loadStringSounds(jiepaiText4.getText().toString());
                        selectedIndex = 4;
                    }
                    else{
                        loadStringSounds("Default");
                        selectedIndex = 0;
                    }
                    break;
                case R.id.jiepai5:
                    jiepaiButton1.setSelected(false);
                    jiepaiButton2.setSelected(false);
                    jiepaiButton3.setSelected(false);
                    jiepaiButton4.setSelected(false);
                    jiepaiButton5.setSelected(!jiepaiButton5.isSelected());
                    if(jiepaiButton5.isSelected()){
                        loadStringSounds(jiepaiText5.getText().toString());
                        selectedIndex = 5;
                    }
                    else{
                        loadStringSounds("Default");
                        selectedIndex = 0;
                    }
                    break;
            }
        }
    }
    /**
     * Clears every button's selection and returns to the Default samples before opening the
     * picker, so no button stays highlighted while its chord is not loaded. The starting values 1
     * and "C" are kept only if the view id matches none of the five buttons.
     */
    public class JiepaiLongClickListener implements View.OnLongClickListener{

        @Override
        public boolean onLongClick(View v) {
            Log.v("打印：","长按中");
            jiepaiButton1.setSelected(false);
            jiepaiButton2.setSelected(false);
            jiepaiButton3.setSelected(false);
            jiepaiButton4.setSelected(false);
            jiepaiButton5.setSelected(false);
            loadStringSounds("Default");
            int index = 1;
            String currentText = "C";
            switch (v.getId()){
                case R.id.jiepai1:
                    currentText = jiepaiText1.getText().toString();
                    index = 1;
                    break;
                case R.id.jiepai2:
                    currentText = jiepaiText2.getText().toString();
                    index = 2;
                    break;
                case R.id.jiepai3:
                    currentText = jiepaiText3.getText().toString();
                    index = 3;
                    break;
                case R.id.jiepai4:
                    currentText = jiepaiText4.getText().toString();
                    index = 4;
                    break;
                case R.id.jiepai5:
                    currentText = jiepaiText5.getText().toString();
                    index = 5;
                    break;
            }
            showChordPicker(index,currentText);
            // Returning true consumes the long press, so Android does not also deliver a click
            // when the finger lifts.
            return true;
        }
    }

    /**
     * Start-up chord of each button; loadChordPrefs uses the same values as fallbacks, so both
     * sets must change together.
     */
    public String chordChoice1 = "G";
    public String chordChoice2 = "C";
    public String chordChoice3 = "E";
    public String chordChoice4 = "Am";
    public String chordChoice5 = "F";
    /**
     * The "save" preferences opened in onCreate; keys "1".."5" hold chord names and "SelectStyle"
     * the background index. Null until onCreate assigns it.
     */
    public SharedPreferences prefs;
    /**设置加载保存和弦*/
    public void loadChordPrefs() {
        // Each key falls back to the same default as its field when nothing is stored yet.
        chordChoice1 = prefs.getString("1","G");
        chordChoice2 = prefs.getString("2","C");
        chordChoice3 = prefs.getString("3","E");
        chordChoice4 = prefs.getString("4","Am");
        chordChoice5 = prefs.getString("5","F");

        // Read here as well, so every caller of loadChordPrefs also refreshes the background
        // index.
        selectedStyle = prefs.getInt("SelectStyle",0);
    }
    /**
     * commit writes synchronously, so a read right after it, as in the picker's confirm button,
     * already sees the new value.
     */
    public void savePreference(String index,String text) {
        prefs.edit().putString(index,text).commit();
    }

    /**背景选择器*/
    public int[] styleImageIds = {R.drawable.img_zhuti1,R.drawable.img_zhuti2,R.drawable.img_zhuti3,R.drawable.img_zhuti4,R.drawable.img_zhuti5,R.drawable.img_zhuti6,R.drawable.img_zhuti7,R.drawable.img_zhuti8,R.drawable.img_zhuti9,R.drawable.img_zhuti10};
    /**
     * Index into styleImageIds, valid from 0 to 9; loaded from "SelectStyle" with 0, the first
     * image, as default.
     */
    public int selectedStyle;

    /**
     * Reloads preferences first so a style chosen elsewhere takes effect, then lets Glide load the
     * drawable at selectedStyle into the main background view.
     */
    public final void refreshBackground(){
        loadChordPrefs();/*读取设置参数*/
        ImageView backgroundView = findViewById(R.id.mainBgView);
        Glide.with(this).load(styleImageIds[selectedStyle]).into(backgroundView);
    }

    /**权限管理*/
    public PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback(){

        // Each of the four callbacks only logs; none changes the activity's state.
        @Override
        public void onGranted() {
            Log.v("PermissionTAG","权限申请成功");
        }
        @Override
        public void onDenied(String[] permissions,int[] grantResults,ArrayList<String> neverAskAgainPermissions){

            Log.v("PermissionTAG","以下权限已被禁止:" + neverAskAgainPermissions.toString());
            //成功被拒绝权限
        }
        @Override
        public void onAlreadyGranted(){
            Log.v("PermissionTAG","该权限已拥有");
            //之前已获取
        }
        @Override
        public void onRationaleNeeded(String[] permissions,int[] grantResults,ArrayList<String> deniedPermissions){
            Log.v("PermissionTAG","以下权限被拒绝授权:" + deniedPermissions.toString());
            //失败被拒绝权限
        }
    };
    public final void requestAppPermissions(){
        // Request code 1359 goes to PermissionUtil; onRequestPermissionsResult hands every result
        // back to it without checking the code.
        PermissionUtil.requestPermission(this,new String[]{Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES}, 1359, permissionCallback);
        Log.v("PermissionTAG","开始请求权限");
    }


    //运行与初始化
    public final void loadStringSounds(String chordName){
        // Replaces all six samples with those of chordName. getTabs returns six entries ordered
        // from string 6 to string 1, so entry 0 goes to soundPool6 under key 6 and entry 5 to
        // soundPool1 under key 1. Each pool serves one string, so reloading one leaves the others
        // untouched; getTabs is called once per string with the same name.
        Log.v("打印","预加载和弦："+chordName);
        // The samples of the previous chord are unloaded before their ids are replaced.
        if (soundIds.containsKey(6)) soundPool6.unload(soundIds.get(6));
        if (soundIds.containsKey(5)) soundPool5.unload(soundIds.get(5));
        if (soundIds.containsKey(4)) soundPool4.unload(soundIds.get(4));
        if (soundIds.containsKey(3)) soundPool3.unload(soundIds.get(3));
        if (soundIds.containsKey(2)) soundPool2.unload(soundIds.get(2));
        if (soundIds.containsKey(1)) soundPool1.unload(soundIds.get(1));
        // load returns an id at once while decoding continues in the background; the id is stored
        // under the string number that updateCordSelection plays, with load priority 1.
        soundIds.put(6,soundPool6.load(appContext,soundPathProvider.getTabs(chordName)[0], 1));
        soundIds.put(5,soundPool5.load(appContext,soundPathProvider.getTabs(chordName)[1], 1));
        soundIds.put(4,soundPool4.load(appContext,soundPathProvider.getTabs(chordName)[2], 1));
        soundIds.put(3,soundPool3.load(appContext,soundPathProvider.getTabs(chordName)[3], 1));
        soundIds.put(2,soundPool2.load(appContext,soundPathProvider.getTabs(chordName)[4], 1));
        soundIds.put(1,soundPool1.load(appContext,soundPathProvider.getTabs(chordName)[5], 1));
    }

    public LinearLayout bannerLayout;
    /**
     * Returns null whenever ActivityHelper reports isProActive as true; otherwise looks the banner
     * layout up on the first call and returns the cached one afterwards.
     */
    @Override
    public ViewGroup getBannerContainer() {
        if(ActivityHelper.create().isProActive()) return null;
        if(bannerLayout==null)
            bannerLayout = findViewById(R.id.Banner_GuitarActivity);
        return bannerLayout;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setContentView must precede every findViewById below, or the lookups find nothing.
        setContentView(R.layout.activity_guitar);

        ActivityHelper.create().setup(this);
        requestAppPermissions();//请求所有权限
        // Needed before loadStringSounds, which passes it to every SoundPool.load.
        appContext = this;//保存上下文


        // prefs must be set before loadChordPrefs, which dereferences it.
        prefs = getSharedPreferences("save", MODE_PRIVATE);//用于保存主题和和弦
        loadChordPrefs();/*加载设置*/

        //Cord layout id 获取
        LinearLayout baseLayout = findViewById(R.id.backBaseView);
        // Touches land on the base layout; the six string layouts are only hit-tested, which is
        // why they are looked up right after.
        baseLayout.setOnTouchListener(new CordTouchListener());
        cordLayout1 = findViewById(R.id.image_cord1);
        cordLayout2 = findViewById(R.id.image_cord2);
        cordLayout3  = findViewById(R.id.image_cord3);
        cordLayout4  = findViewById(R.id.image_cord4);
        cordLayout5  = findViewById(R.id.image_cord5);
        cordLayout6  = findViewById(R.id.image_cord6);

        //**SOUND初始化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//版本大于等于21
            // SoundPool.Builder exists from API 21; one stream per pool means each string has at
            // most one ringing note.
            soundPool1 = new SoundPool.Builder().setMaxStreams(1).build();
            soundPool2 = new SoundPool.Builder().setMaxStreams(1).build();
            soundPool3 = new SoundPool.Builder().setMaxStreams(1).build();
            soundPool4 = new SoundPool.Builder().setMaxStreams(1).build();
            soundPool5 = new SoundPool.Builder().setMaxStreams(1).build();
            soundPool6 = new SoundPool.Builder().setMaxStreams(1).build();
        } else {//版本小于21
            // Older devices use the constructor with one stream on the music stream type and a
            // sample-rate quality argument of 1.
            soundPool1 = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
            soundPool2 = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
            soundPool3 = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
            soundPool4 = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
            soundPool5 = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
            soundPool6 = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
        }
        // Must exist before loadStringSounds, which calls getTabs; the pools above must exist
        // before it too.
        soundPathProvider = new ChordLibrary(this);
        //运行与初始化
        loadStringSounds("Default");//初始化
        // Reads preferences again through loadChordPrefs before loading the background image.
        refreshBackground();//背景设置

        //弹片相关设置

        jiepaiButton1 = findViewById(R.id.jiepai1);
        jiepaiButton2 = findViewById(R.id.jiepai2);
        jiepaiButton3 = findViewById(R.id.jiepai3);
        jiepaiButton4 = findViewById(R.id.jiepai4);
        jiepaiButton5 = findViewById(R.id.jiepai5);
        jiepaiText1 = findViewById(R.id.jiepai1_text);
        jiepaiText2 = findViewById(R.id.jiepai2_text);
        jiepaiText3 = findViewById(R.id.jiepai3_text);
        jiepaiText4 = findViewById(R.id.jiepai4_text);
        jiepaiText5 = findViewById(R.id.jiepai5_text);

        // The labels show the chords loaded from preferences above, and their text is what
        // JiepaiClickListener later loads.
        jiepaiText1.setText(chordChoice1);
        jiepaiText2.setText(chordChoice2);
        jiepaiText3.setText(chordChoice3);
        jiepaiText4.setText(chordChoice4);
        jiepaiText5.setText(chordChoice5);

        // Each button gets its own listener instance; the listeners keep no state, everything they
        // change lives in the activity's fields.
        jiepaiButton1.setOnClickListener(new JiepaiClickListener());
        jiepaiButton2.setOnClickListener(new JiepaiClickListener());
        jiepaiButton3.setOnClickListener(new JiepaiClickListener());
        jiepaiButton4.setOnClickListener(new JiepaiClickListener());
        jiepaiButton5.setOnClickListener(new JiepaiClickListener());
        jiepaiButton1.setOnLongClickListener(new JiepaiLongClickListener());
        jiepaiButton2.setOnLongClickListener(new JiepaiLongClickListener());
        jiepaiButton3.setOnLongClickListener(new JiepaiLongClickListener());
        jiepaiButton4.setOnLongClickListener(new JiepaiLongClickListener());
        jiepaiButton5.setOnLongClickListener(new JiepaiLongClickListener());


        ImageButton btn_back = findViewById(R.id.backBtn_guitar);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GuitarActivity.this,WallPaperActivity.class);
                // Request code 1; onActivityResult reacts to any result regardless of this code.
                startActivityForResult(intent, 1);
            }
        });

        ImageButton btn_stopGuitar = findViewById(R.id.btn_stopGuitar);
        btn_stopGuitar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Stops the last stream of each pool; stopping a stream that already ended, or
                    // id 0, has no effect on a SoundPool.
                    case MotionEvent.ACTION_DOWN:
                        v.setSelected(true);
                        //暂停全部音乐
                        soundPool1.stop(streamId1);
                        soundPool2.stop(streamId2);
                        soundPool3.stop(streamId3);
                        soundPool4.stop(streamId4);
                        soundPool5.stop(streamId5);
                        soundPool6.stop(streamId6);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.setSelected(false);
                        break;
                }
                // Returning true keeps ACTION_UP coming to this button, so its pressed look is
                // cleared when the finger lifts.
                return true;
            }
        });
    }

    /**
     * Skipped while prefs is null; refreshBackground calls loadChordPrefs again, so the
     * preferences are read twice per result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (prefs != null) {
            loadChordPrefs();
            refreshBackground();//重新加载界面
        }
    }


    @Override
    public void onDestroy() {
        // After release a pool cannot load or play again, so nothing may use the pools once this
        // has run.
        super.onDestroy();
        // release() stops every stream of the pool and frees its samples.
        soundPool1.release();
        soundPool2.release();
        soundPool3.release();
        soundPool4.release();
        soundPool5.release();
        soundPool6.release();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every result with permissionCallback, whose methods only log.
        PermissionUtil.handlePermissionResult(this, permissions, grantResults, permissionCallback,false);
    }

    /**
     * Adds nothing to the base class on resume; samples and background are set in onCreate and
     * onActivityResult.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
