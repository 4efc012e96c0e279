/*
 * Drives GuitarActivity and WallPaperActivity on Robolectric through touches, clicks, dialogs and
 * activity results, then checks the sounds, selection states, saved preferences and picked
 * background that follow. Sound checks read the six SoundPool fields through ShadowSoundPool, or
 * through StopRecordingSoundPool where stops and release matter. Permission checks feed answers
 * straight into onRequestPermissionsResult and PermissionUtil with a Recorder. Helpers turn a
 * string number, a wheel row or a grid cell into screen positions, so the tests rely on real
 * layout.
 */
package com.telrevan.www.guitar;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chords.util.PermissionUtil;

import com.pl.wheelview.WheelView;
import com.suyanapps.guitar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics give real bitmaps, which the theme test reads pixels from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuitarTest {

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /** SoundPool shadow that gives each play its own stream id and records stops and release. */
    @Implements(SoundPool.class)
    public static class StopRecordingSoundPool extends ShadowSoundPool {
        /**
         * Static, so stream ids stay unique across the six pools and across tests; the first play
         * returns 101.
         */
        static int nextStream = 100;
        final List<Integer> played = new ArrayList<>();
        final List<Integer> stopped = new ArrayList<>();
        boolean released;

        @Implementation
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate) {
            // Calling the parent keeps ShadowSoundPool's own record of played resources.
            super._play(soundId, left, right, priority, loop, rate);
            played.add(++nextStream);
            return nextStream;
        }

        @Implementation
        protected void stop(int streamId) {
            // Only recorded; the parent's stop is not run.
            stopped.add(streamId);
        }

        @Implementation
        protected void release() {
            released = true;
        }
    }

    /** Records the callbacks called, with the list passed. */
    static class Recorder implements PermissionUtil.PermissionCallback {
        final List<String> calls = new ArrayList<>();

        public void onGranted() { calls.add("granted"); }
        public void onAlreadyGranted() { calls.add("already"); }
        /**
         * Each list is appended in ArrayList's own form, for example denied[a, b].
         */
        public void onDenied(String[] p, int[] r, ArrayList<String> list) { calls.add("denied" + list); }
        public void onRationaleNeeded(String[] p, int[] r, ArrayList<String> list) { calls.add("rationale" + list); }
    }

    private static GuitarActivity guitar() {
        // setup runs create through resume, so the views exist and the permission request made at
        // start has already happened.
        return Robolectric.buildActivity(GuitarActivity.class).setup().get();
    }

    private static SharedPreferences prefs() {
        // The same file the app writes, so tests can seed its values and read them back.
        return RuntimeEnvironment.getApplication().getSharedPreferences("save", Context.MODE_PRIVATE);
    }

    /** Sends a touch at the on-screen centre of a string to the strings' base layout. */
    private static void touch(GuitarActivity a, int action, int string) {
        View target = a.findViewById(cordId(string));
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        // Down time and event time are both 0; the point is the string's centre on screen.
        MotionEvent e = MotionEvent.obtain(0, 0, action,
                at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f, 0);
        // Checks that the event's raw y equals the screen y, which holds for an event not yet
        // offset by any parent.
        assertEquals(at[1] + target.getHeight() / 2f, e.getRawY(), 0.01f);
        // Sent to the base layout rather than the string, so the layout's own hit test decides
        // which string is touched.
        a.findViewById(R.id.backBaseView).dispatchTouchEvent(e);
    }

    private static int cordId(int n) {
        // n runs from 1 to 6; any other value throws.
        return new int[]{R.id.image_cord1, R.id.image_cord2, R.id.image_cord3,
                R.id.image_cord4, R.id.image_cord5, R.id.image_cord6}[n - 1];
    }

    private static SoundPool pool(GuitarActivity a, int n) {
        return new SoundPool[]{a.soundPool1, a.soundPool2, a.soundPool3,
                a.soundPool4, a.soundPool5, a.soundPool6}[n - 1];
    }

    /** True when every string n plays tabs[6 - n] when struck alone. */
    private static boolean strikesPlay(GuitarActivity a, int[] tabs) {
        // &= keeps striking the rest even after a miss, so every string is cleared and struck
        // once.
        boolean all = true;
        for (int n = 1; n <= 6; n++) {
            // Clears earlier plays, so only this strike counts.
            shadowOf(pool(a, n)).clearPlayed();
            touch(a, MotionEvent.ACTION_DOWN, n);
            touch(a, MotionEvent.ACTION_UP, n);
            // String 6 is checked against tabs[0], the lowest, and string 1 against tabs[5].
            all &= shadowOf(pool(a, n)).wasResourcePlayed(tabs[6 - n]);
        }
        return all;
    }

    @Test
    public void strumPlaysEachStringOnceAsTheFingerEntersIt() {
        GuitarActivity a = guitar();
        int[] open = a.soundPathProvider.getTabs("Default");
        // A down on string 6 plays its open note and starts its animation.
        touch(a, MotionEvent.ACTION_DOWN, 6);
        assertTrue(shadowOf(a.soundPool6).wasResourcePlayed(open[0]));
        assertNotNull(a.cordLayout6.getAnimation());
        // Further moves inside the string that is already sounding play nothing more; entering
        // string 5 plays it once.
        touch(a, MotionEvent.ACTION_MOVE, 6);
        touch(a, MotionEvent.ACTION_MOVE, 5);
        touch(a, MotionEvent.ACTION_MOVE, 5);
        assertEquals(1, shadowOf(a.soundPool6).getResourcePlaybacks(open[0]).size());
        assertEquals(1, shadowOf(a.soundPool5).getResourcePlaybacks(open[1]).size());
        assertNotNull(a.cordLayout5.getAnimation());
        // The selected state follows only the string under the finger.
        assertTrue(a.cordLayout5.isSelected());
        assertFalse(a.cordLayout6.isSelected());
        // Lifting the finger clears the selection on all six strings.
        touch(a, MotionEvent.ACTION_UP, 5);
        for (int n = 1; n <= 6; n++) {
            assertFalse(a.findViewById(cordId(n)).isSelected());
        }
    }

    @Test
    public void chordButtonTogglesBetweenItsChordAndOpenStrings() {
        GuitarActivity a = guitar();
        a.jiepaiButton2.performClick();
        // 300 ms of looper time pass before the next click, and the later toggle waits the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        a.jiepaiButton4.performClick();
        // Only one chord button is selected at a time.
        assertTrue(a.jiepaiButton4.isSelected());
        assertFalse(a.jiepaiButton2.isSelected());
        // With button 4 on, the strings play the Am tabs; a second click turns it off and returns
        // them to the open strings.
        assertTrue(strikesPlay(a, a.soundPathProvider.getTabs("Am")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        a.jiepaiButton4.performClick();
        assertFalse(a.jiepaiButton4.isSelected());
        assertTrue(strikesPlay(a, a.soundPathProvider.getTabs("Default")));
    }

    /** The wheel's row showing the text. */
    private static TextView row(WheelView wheel, String text) {
        // Rows are the TextView children of the wheel's first child.
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getText().toString().equals(text)) return row;
        }
        throw new AssertionError("no row " + text);
    }

    /** Text of the wheel's highlighted row. */
    private static String selected(WheelView wheel) {
        ViewGroup rows = (ViewGroup) wheel.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            // The highlighted row is the one drawn in white; the method returns null when none is.
            if (row.getCurrentTextColor() == Color.WHITE) {
                return row.getText().toString();
            }
        }
        return null;
    }

    /** True when all of the row, with all of its text, shows inside its wheel. */
    private static boolean inView(WheelView wheel, String text) {
        TextView row = row(wheel, text);
        Rect shown = new Rect();
        // Fully visible and at least as tall as its text plus padding, so the row is not clipped
        // and its text is not cut.
        return row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight()
                && row.getHeight() >= row.getLayout().getHeight() + row.getTotalPaddingTop() + row.getTotalPaddingBottom();
    }

    /** A finger on the dialog's window: down at the first y, through each next y, up at the last. */
    private static void finger(Dialog dialog, float x, float... ys) {
        View window = dialog.getWindow().getDecorView();
        // Events are a second apart, so the drag is slow; a single y gives a tap.
        long t = 0;
        window.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, t += 1000, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(0, t + 1000, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        // Runs the work the gesture posted before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the wheel until the row is in view, then taps it there. */
    private static void pick(Dialog dialog, WheelView wheel, String text) {
        int[] box = new int[2];
        int[] at = new int[2];
        wheel.getLocationInWindow(box);
        float x = box[0] + wheel.getWidth() / 2f;
        // Drags start at the wheel's middle, in window coordinates like the dialog's events.
        float middle = box[1] + wheel.getHeight() / 2f;
        // At most ten drags; if the row is still out of view, the assertion below fails.
        for (int i = 0; i < 10 && !inView(wheel, text); i++) {
            row(wheel, text).getLocationInWindow(at);
            // Moves a third of the wheel's height in the direction that brings the row toward the
            // middle. For example, a height of 300 with the row's centre above the middle gives
            // +100, a downward drag.
            float step = Math.signum(middle - at[1] - row(wheel, text).getHeight() / 2f) * wheel.getHeight() / 3f;
            finger(dialog, x, middle, middle + step / 2, middle + step);
        }
        assertTrue(text, inView(wheel, text));
        row(wheel, text).getLocationInWindow(at);
        // A tap on the row's centre, which must then be highlighted and still fully shown.
        finger(dialog, x, at[1] + row(wheel, text).getHeight() / 2f);
        assertEquals(text, selected(wheel));
        assertTrue(text, inView(wheel, text));
    }

    @Test
    public void longPressPicksAndSavesAChord() {
        GuitarActivity a = guitar();
        View[] buttons = {a.jiepaiButton1, a.jiepaiButton2, a.jiepaiButton3, a.jiepaiButton4, a.jiepaiButton5};
        TextView[] labels = {a.jiepaiText1, a.jiepaiText2, a.jiepaiText3, a.jiepaiText4, a.jiepaiText5};
        Dialog dialog = null;
        for (int b = 0; b < 5; b++) {
            // Each long press opens the picker for that button's current chord.
            buttons[b].performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            String chord = labels[b].getText().toString();
            WheelView notes = dialog.findViewById(R.id.wheelview_HX1);
            WheelView chords = dialog.findViewById(R.id.wheelview_HX2);
            assertEquals(chord, ((TextView) dialog.findViewById(R.id.text_hexuan)).getText().toString());
            // The notes wheel highlights the chord's first letter, and the chords wheel highlights
            // the chord itself.
            assertEquals(chord.substring(0, 1), selected(notes));
            assertEquals(chord, selected(chords));
            assertTrue(chord, inView(notes, chord.substring(0, 1)) && inView(chords, chord));
            // The fifth dialog stays open for the walk below.
            if (b < 4) dialog.cancel();
        }

        // Button 5 (F): every note, and every chord in its row, can be reached and tapped.
        WheelView notes = dialog.findViewById(R.id.wheelview_HX1);
        WheelView chords = dialog.findViewById(R.id.wheelview_HX2);
        TextView text = dialog.findViewById(R.id.text_hexuan);
        // Picking a note shows its name and highlights the first chord of its row in chordTable.
        for (int n = 0; n < a.noteNames.length; n++) {
            pick(dialog, notes, a.noteNames[n]);
            assertEquals(a.noteNames[n], text.getText().toString());
            assertEquals(a.chordTable[n][0], selected(chords));
            for (String chord : a.chordTable[n]) {
                pick(dialog, chords, chord);
                assertEquals(chord, text.getText().toString());
            }
        }
        pick(dialog, notes, "D");
        pick(dialog, chords, "Dm");

        // Confirm saves the chord under the button's number as key and updates the label, and a
        // new activity reads it back.
        dialog.findViewById(R.id.btn_sure_jiepai).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Dm", prefs().getString("5", null));
        assertEquals("Dm", a.jiepaiText5.getText().toString());
        assertEquals("Dm", guitar().jiepaiText5.getText().toString());
    }

    @Test
    @Config(shadows = StopRecordingSoundPool.class)
    public void stopButtonStopsEveryStringsStream() {
        // The controller is kept so the lifecycle can be driven through to destroy.
        ActivityController<GuitarActivity> controller = Robolectric.buildActivity(GuitarActivity.class).setup();
        GuitarActivity a = controller.get();
        // Strikes all six strings, so each pool has one stream to stop.
        strikesPlay(a, a.soundPathProvider.getTabs("Default"));
        View stop = a.findViewById(R.id.btn_stopGuitar);
        // Sent straight to the stop button; the press alone stops the streams, before any up.
        stop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(stop.isSelected());
        for (int n = 1; n <= 6; n++) {
            StopRecordingSoundPool shadow = Shadow.extract(pool(a, n));
            // Equal lists mean every stream played on this pool was stopped, in play order.
            assertEquals(shadow.played, shadow.stopped);
        }
        stop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(stop.isSelected());
        // Leaving the screen releases every pool.
        controller.pause().stop().destroy();
        for (int n = 1; n <= 6; n++) {
            assertTrue(((StopRecordingSoundPool) Shadow.extract(pool(a, n))).released);
        }
    }

    /** Lays the whole grid out, so all ten cells are bound. */
    private static void layOut(RecyclerView list) {
        // Exact specs make the list take this size whatever its layout params say.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 20000);
    }

    /** Adapter position of the one cell showing the tag; -1 when none or several do. */
    private static int tagged(RecyclerView list) {
        int found = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            if (cell.findViewById(R.id.item_tagImage_wallpapergridView).getVisibility() == View.VISIBLE) {
                // A second tagged cell makes the answer -1, so any check against a single position
                // fails.
                if (found != -1) return -1;
                found = list.getChildAdapterPosition(cell);
            }
        }
        return found;
    }

    private static int centreColour(ImageView view) {
        Drawable d = view.getDrawable();
        // Returns 0 while the view shows something other than a bitmap, so the wait loop keeps
        // polling.
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void themePickedOnWallPaperScreenBecomesGuitarBackground() throws Exception {
        // Seeds the stored style before launch, so the grid's tag must start on 3.
        prefs().edit().putInt("SelectStyle", 3).commit();
        GuitarActivity guitar = guitar();
        // The back button starts WallPaperActivity for a result.
        guitar.findViewById(R.id.backBtn_guitar).performClick();
        ShadowActivity.IntentForResult started = shadowOf(guitar).getNextStartedActivityForResult();
        assertEquals(WallPaperActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built with the started intent, so it sees what the guitar screen sent.
        WallPaperActivity wall = Robolectric.buildActivity(WallPaperActivity.class, started.intent).setup().get();
        RecyclerView list = wall.recyclerView;
        layOut(list);
        assertEquals(10, list.getChildCount());
        assertEquals(3, tagged(list));
        // The first image, too, is a choice and not a cancel.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(wall).getResultCode());
        assertEquals(0, shadowOf(wall).getResultIntent().getIntExtra("SelectStyle", -1));
        // Laid out again so the grid reflects the state after the click.
        layOut(list);
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        layOut(list);
        assertEquals(6, tagged(list));
        // The pick is both saved and returned: position 6 appears in the preference and in the
        // result.
        assertEquals(6, prefs().getInt("SelectStyle", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(wall).getResultCode());
        assertEquals(6, shadowOf(wall).getResultIntent().getIntExtra("SelectStyle", -1));

        // Delivers the result to the guitar screen as if WallPaperActivity had finished.
        shadowOf(guitar).receiveResult(started.intent, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
        ImageView background = guitar.findViewById(R.id.mainBgView);
        // Style 6 is expected to show img_zhuti7.
        int expected = BitmapFactory.decodeResource(guitar.getResources(), R.drawable.img_zhuti7).getPixel(0, 0);
        // Glide decodes on its own threads and delivers on the main looper.
        for (int i = 0; i < 100 && centreColour(background) != expected; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, centreColour(background));
    }

    @Test
    public void startAsksForMissingPermissionsAndPassesTheAnswerOn() {
        // INTERNET is held beforehand, so only the other three appear in the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        GuitarActivity a = guitar();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(1359, request.requestCode);
        String[] asked = {Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.REQUEST_INSTALL_PACKAGES};
        assertArrayEquals(asked, request.requestedPermissions);

        Recorder recorder = new Recorder();
        // The answers below go to the recorder instead of the activity's own callback.
        a.permissionCallback = recorder;
        a.onRequestPermissionsResult(1359, asked, new int[]{GRANTED, GRANTED, GRANTED});
        // One refusal with no rationale set counts as refused for good, giving denied with that
        // one alone.
        a.onRequestPermissionsResult(1359, asked, new int[]{GRANTED, DENIED, GRANTED});
        assertEquals(Arrays.asList("granted", "denied[" + asked[1] + "]"), recorder.calls);
    }

    @Test
    public void permissionUtilSortsTheAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String wifi = Manifest.permission.ACCESS_WIFI_STATE;
        String net = Manifest.permission.ACCESS_NETWORK_STATE;
        Recorder recorder = new Recorder();
        // Both are held, so requestPermission asks for nothing and calls onAlreadyGranted at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wifi, net);
        PermissionUtil.requestPermission(activity, new String[]{wifi, net}, 7, recorder);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Refused with a rationale to show: may be asked again; any refused for good: denied.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(wifi, true);
        String[] both = {wifi, net};
        PermissionUtil.handlePermissionResult(activity, both, new int[]{DENIED, GRANTED}, recorder, false);
        // Both are refused; net has no rationale, so only net is listed under denied.
        PermissionUtil.handlePermissionResult(activity, both, new int[]{DENIED, DENIED}, recorder, false);
        assertEquals(Arrays.asList("already", "rationale[" + wifi + "]", "denied[" + net + "]"), recorder.calls);
    }

    @Test
    public void findChordPositionGivesRowAndColumn() {
        // Built without setup; findChordPosition works on the table that exists at construction.
        GuitarActivity a = Robolectric.buildActivity(GuitarActivity.class).get();
        // Row and column in chordTable: Am is at row 5, column 2.
        assertArrayEquals(new int[]{5, 2}, a.findChordPosition(a.chordTable, "Am"));
        assertArrayEquals(new int[]{6, 1}, a.findChordPosition(a.chordTable, "Bm"));
        // A name not in the table gives {0, 0}, the same as the first cell.
        assertArrayEquals(new int[]{0, 0}, a.findChordPosition(a.chordTable, "H7"));
    }

    @Test
    public void isPointInViewIncludesTheEdges() {
        GuitarActivity a = guitar();
        View view = a.cordLayout3;
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The right and bottom edges are the origin plus the measured size, and both count as
        // inside.
        int right = at[0] + view.getMeasuredWidth();
        int bottom = at[1] + view.getMeasuredHeight();
        assertTrue(a.isPointInView(view, at[0], at[1]));
        assertTrue(a.isPointInView(view, right, bottom));
        assertFalse(a.isPointInView(view, right + 1, bottom));
        assertFalse(a.isPointInView(view, right, bottom + 1));
        // A null view gives false.
        assertFalse(a.isPointInView(null, at[0], at[1]));
    }
}
