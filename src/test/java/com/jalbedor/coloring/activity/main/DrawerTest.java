/*
 * Launches the main screen with the drawer opened at the start edge without animation. It then
 * clicks drawer rows and the toolbar store button and inspects the intent each click starts. tap
 * clicks a view and pops the next started intent from the activity's shadow. Rows that open app
 * screens, the help and download pages, are then built to check their content. The notification
 * and age rows are checked through the stored properties instead.
 */
package com.jalbedor.coloring.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalbedor.coloring.App;
import com.jalbedor.coloring.AppHost;
import com.jalbedor.coloring.R;
import com.jalbedor.coloring.util.PropertyManager.AppProperty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The drawer's rows and the toolbar's store button, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * A fresh main screen from setUp for every test.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // The stored age of 30 is what the age dialog must show prefilled on its first open.
        AppProperty.getInstance().setAge(30);
        main = AppHost.launchToMain();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    }

    private Intent tap(int row) {
        main.findViewById(row).performClick();
        // Null when the click started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void notificationRowSavesTheSwitch() {
        // Two clicks turn the switch off and then back on, so it must start out enabled.
        main.findViewById(R.id.notification).performClick();
        assertFalse(AppProperty.getInstance().isNotificationEnable());
        main.findViewById(R.id.notification).performClick();
        assertTrue(AppProperty.getInstance().isNotificationEnable());
    }

    @Test
    public void helpRowOpensTheHelpScreen() {
        Intent intent = tap(R.id.help);
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        assertEquals(help.getString(R.string.help_text), ((TextView) help.findViewById(R.id.tv_help)).getText().toString());
        help.findViewById(R.id.btn_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void feedbackRowMailsTheDeviceInfo() {
        Intent chooser = tap(R.id.send_feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The mail body must carry the app version and the device model.
        assertTrue(text, text.contains("AppVersion: 1.0") && text.contains(Build.MODEL));
    }

    @Test
    public void webRowsOpenTheirPages() {
        int[] rows = {R.id.our_website, R.id.instagram, R.id.facebook};
        // Paired with rows by index; each row must send a view intent with exactly this URL.
        String[] pages = {"http://www.app.example", "https://www.instagram.com/example", "https://www.facebook.com/example"};
        for (int i = 0; i < rows.length; i++) {
            Intent intent = tap(rows[i]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(pages[i], intent.getDataString());
        }
    }

    @Test
    public void downloadRowLoadsTheServersDownloadPage() throws Exception {
        Intent intent = tap(R.id.ll_download);
        WebDownloadMainActivity page = Robolectric.buildActivity(WebDownloadMainActivity.class, intent).setup().get();
        // The download page's address is built from the content server's base URL.
        String url = AppHost.server.url() + "download/index.html";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void ageRowShowsInEnglishAndStoresTwoDigitsOrMinusOne() {
        assertEquals(View.VISIBLE, main.findViewById(R.id.age).getVisibility());
        // 123 is cut to two digits and stored as 12, and a non-number stores -1; the second open
        // must prefill the 12 from the first round.
        String[] typed = {"123", "ab"};
        int[] stored = {12, -1};
        String[] prefilled = {"30", "12"};
        for (int i = 0; i < typed.length; i++) {
            main.findViewById(R.id.age).performClick();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(prefilled[i], dialog.getInputEditText().getText().toString());
            dialog.getInputEditText().setText(typed[i]);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals(stored[i], AppProperty.getInstance().getAge());
        }
    }

    @Test
    public void storeButtonOpensTheFreeOrPremiumStorePage() {
        // The store link changes after a premium purchase; the idle call runs between the purchase
        // and the second tap.
        assertEquals("http://store.example/ebook", tap(R.id.iv_store).getDataString());
        App.onPremiumPurchased();
        AppHost.idle();
        assertEquals("http://store.example/ebook2017", tap(R.id.iv_store).getDataString());
    }
}
