/*
 * Robolectric tests drive WelcomeActivity through a first launch (fade, consent dialog, its links
 * and both buttons) and through later launches, then check helpers it relies on. Consent and pro
 * state live in the "save" SharedPreferences, which tests seed before launching and read back
 * afterwards; Robolectric gives each test a fresh application, so the file starts empty. Most
 * tests go through launch(), which builds the activity up to visible and then advances the paused
 * main-looper clock one second. That way the 800 ms fade and anything posted when it ends have run
 * before the assertions look at the dialog or the started intents.
 */
package com.telrevan.www.guitar;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.TextView;

import app.ads.core.AdSdkInitializer;
import app.chords.util.ActivityHelper;

import com.suyanapps.guitar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The application Robolectric creates for the test; its preferences and system services are
     * the ones WelcomeActivity sees.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the same "save" file the app code uses, so tests can seed consent and pro dates and
     * check what the activity stored.
     */
    private SharedPreferences save() {
        return app.getSharedPreferences("save", Context.MODE_PRIVATE);
    }

    /**
     * Formats the current date as yyyy-MM-dd in the default time zone; storing this in
     * goPro_lastTime makes isProActive true (see isProActiveOnlyOnToday).
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Builds WelcomeActivity and lets its 800 ms fade run out. */
    private WelcomeActivity launch() {
        // setup() runs create, start, postCreate, resume and visible, so the window is attached
        // and the fade can start.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // One second is past the 800 ms fade, so its end callback and any delayed work posted then
        // have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return welcome;
    }

    private Dialog shownDialog() {
        // getLatestDialog is the most recently created dialog in this test, so after a second
        // launch it returns the new one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Asserts that exactly one ClickableSpan covers exactly the link's range, starting and ending
     * on its bounds, and returns it so callers can click it.
     */
    private static ClickableSpan linkAt(Spanned text, String link) {
        int start = text.toString().indexOf(link);
        ClickableSpan[] spans = text.getSpans(start, start + link.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(start + link.length(), text.getSpanEnd(spans[0]));
        return spans[0];
    }

    // First launch fades in, then shows the consent dialog with bold headings and two links.
    @Test
    public void firstLaunchShowsConsentDialogAfterFade() {
        // Stops before visible(), so the fade is set up but the window is not yet shown; the test
        // can then see the animation still attached and no dialog yet.
        ActivityController<WelcomeActivity> controller =
                Robolectric.buildActivity(WelcomeActivity.class).create().start().resume();
        WelcomeActivity welcome = controller.get();
        ViewGroup content = welcome.findViewById(android.R.id.content);
        // The first child of the content frame is the root layout; the AlphaAnimation on it is the
        // fade.
        assertTrue(content.getChildAt(0).getAnimation() instanceof AlphaAnimation);
        assertNull(ShadowDialog.getLatestDialog());

        // Once the window shows, the fade plays (Robolectric's frames move the clock) and ends.
        controller.visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getAnimation gives null once the fade has ended and been cleared.
        assertNull(content.getChildAt(0).getAnimation());
        Dialog dialog = shownDialog();
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.tip_title)).getText().toString());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tip_message)).getText();
        String welcomeTitle = "欢迎使用" + app.getString(R.string.app_name);
        assertTrue(text.toString().startsWith(welcomeTitle));

        // Six bold spans: the welcome heading plus the five numbered headings. The set compare
        // below checks which texts they cover, in any order.
        StyleSpan[] styles = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(6, styles.length);
        Set<String> bold = new HashSet<>();
        for (StyleSpan span : styles) {
            assertEquals(Typeface.BOLD, span.getStyle());
            bold.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        assertEquals(new HashSet<>(Arrays.asList(welcomeTitle, "1.设备信息", "2.粗略位置信息",
                "3.应用程序列表信息", "4.存储", "5.个性化推荐")), bold);
        // Exactly two clickable spans, each then pinned to its bracketed title by linkAt.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);
        linkAt(text, "《用户协议》");
        linkAt(text, "《隐私政策》");
        // The first launch stores this fixed date in goPro_lastTime; since it is not today's date,
        // pro stays inactive.
        assertEquals("2021-06-16", save().getString("goPro_lastTime", null));
        // The activity stays open while the dialog waits for a choice.
        assertFalse(welcome.isFinishing());
    }

    // Each link opens YinsiActivity with its page and title; the close button finishes it.
    @Test
    public void linksOpenAgreementPages() {
        WelcomeActivity welcome = launch();
        TextView message = shownDialog().findViewById(R.id.tip_message);
        // Each row holds the link text, the expected TAG extra, the bar title and the URL loaded
        // in the WebView.
        String[][] cases = {
                {"《用户协议》", "1", "用户协议", "file:///android_asset/yonghuHtml.html"},
                {"《隐私政策》", "2", "隐私政策", "file:///android_asset/yinsiHtml.html"}};
        for (String[] c : cases) {
            // Calling onClick on the span acts like a tap; the shadow records the startActivity
            // call instead of launching the activity.
            linkAt((Spanned) message.getText(), c[0]).onClick(message);
            Intent intent = shadowOf(welcome).getNextStartedActivity();
            assertEquals(YinsiActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(Integer.parseInt(c[1]), intent.getIntExtra("TAG", 0));

            // The recorded intent is replayed into a new YinsiActivity, so its TAG extra picks the
            // page.
            YinsiActivity page = Robolectric.buildActivity(YinsiActivity.class, intent).setup().get();
            assertEquals(c[2], ((TextView) page.findViewById(R.id.bartitleText)).getText().toString());
            WebView web = page.findViewById(R.id.web_yinsi);
            assertEquals(c[3], shadowOf(web).getLastLoadedUrl());
            assertFalse(page.isFinishing());
            page.findViewById(R.id.barLeftButton).performClick();
            assertTrue(page.isFinishing());
        }
    }

    // 同意 starts the ad SDKs (the guitar screen then gets a banner), saves consent and moves on.
    @Test
    public void agreeStartsSdksSavesConsentAndOpensGuitar() {
        WelcomeActivity welcome = launch();
        Dialog dialog = shownDialog();
        dialog.findViewById(R.id.tip_positive).performClick();

        assertFalse(dialog.isShowing());
        // A true isHaveYinsi is what later launches rely on to skip the dialog; laterLaunch seeds
        // it the same way.
        assertTrue(save().getBoolean("isHaveYinsi", false));
        assertTrue(welcome.isFinishing());
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuitarActivity.class.getName(), intent.getComponent().getClassName());

        GuitarActivity guitar = Robolectric.buildActivity(GuitarActivity.class, intent).setup().get();
        // idle() runs the posted banner work; because the agree click started the SDKs, one ad
        // view is added to the container.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = guitar.findViewById(R.id.Banner_GuitarActivity);
        assertEquals(1, banner.getChildCount());
    }

    // 不同意 closes without saving consent, and the next launch asks again.
    @Test
    public void disagreeFinishesAndNextLaunchAsksAgain() {
        WelcomeActivity welcome = launch();
        Dialog first = shownDialog();
        first.findViewById(R.id.tip_negative).performClick();

        assertFalse(first.isShowing());
        assertTrue(welcome.isFinishing());
        // Disagreeing finishes without requesting GuitarActivity.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // contains, not getBoolean: the key must be absent, not merely false.
        assertFalse(save().contains("isHaveYinsi"));

        // A second launch in the same test; with no consent stored, it builds a new dialog.
        launch();
        assertNotSame(first, shownDialog());
    }

    /**
     * A later launch: consent stored and the SDKs started as MyApplication does then, so a splash
     * would hold GuitarActivity back for 3 s if one were shown.
     */
    private WelcomeActivity laterLaunch() {
        // commit writes synchronously, so the launch below already sees the consent.
        save().edit().putBoolean("isHaveYinsi", true).commit();
        // Starting all three SDKs means a splash would be possible; the assertions then show that
        // none was chosen.
        AdSdkInitializer.initTtSdk(app);
        AdSdkInitializer.initMimoSdk(app);
        AdSdkInitializer.initGdtSdk(app);
        return launch();
    }

    private static void assertOpensGuitarAtOnce(WelcomeActivity welcome) {
        assertNull(ShadowDialog.getLatestDialog());
        // Finishing also because checkPackageName/checkSignature found no release certificate.
        assertTrue(welcome.isFinishing());
        // getNextStartedActivity consumes the recorded intent; null would mean GuitarActivity was
        // never requested.
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(GuitarActivity.class.getName(), intent.getComponent().getClassName());
    }

    // Later launch without a connected network skips the dialog and the splash.
    @Test
    public void laterLaunchWithoutNetworkOpensGuitarAtOnce() {
        // Marks every known network disconnected before the launch.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // Confirms the shadow setup took effect, so the skip is due to the missing network.
        assertFalse(WelcomeActivity.isNetworkConnected(app));
        assertOpensGuitarAtOnce(laterLaunch());
    }

    // Later launch with pro active (goPro_lastTime today) skips the splash despite the network.
    @Test
    public void laterLaunchWhenProOpensGuitarAtOnce() {
        // Today's date makes pro active while the network stays connected, so only the pro check
        // can skip the splash.
        save().edit().putString("goPro_lastTime", today()).commit();
        assertTrue(WelcomeActivity.isNetworkConnected(app));
        assertOpensGuitarAtOnce(laterLaunch());
    }

    @Test
    public void findAllIndicesGivesNonOverlappingMatches() {
        // Only built, not created: findAllIndices needs no lifecycle.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).get();
        // Matches do not overlap: in "aaaa", after the match at 0 the search resumes at 0+2, so 1
        // is skipped. "xabxab" gives 1 and 4; no match gives an empty list.
        assertEquals(Arrays.asList(0, 2), welcome.findAllIndices("aaaa", "aa"));
        assertEquals(Arrays.asList(1, 4), welcome.findAllIndices("xabxab", "ab"));
        assertEquals(Collections.emptyList(), welcome.findAllIndices("abc", "d"));
    }

    @Test
    public void isProActiveOnlyOnToday() {
        // Today's date makes pro active; any other date, such as the fixed one, does not.
        MyApplication.getInstance().putString2("goPro_lastTime", today());
        assertTrue(ActivityHelper.create().isProActive());
        MyApplication.getInstance().putString2("goPro_lastTime", "2021-06-16");
        assertFalse(ActivityHelper.create().isProActive());
    }

    @Test
    public void checkSignatureFinishesWithoutReleaseCertificate() {
        // A plain Activity under Robolectric has no release signing certificate, so checkSignature
        // finishes it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.create().checkSignature(activity);
        assertTrue(activity.isFinishing());
    }
}
