/*
 * Drives the main screen's me tab through Robolectric the way a user would. Each test calls meTab
 * to log an account in, open MainActivity and switch to the user tab, then clicks through to the
 * personal, settings, apply or currency screens. Helpers play the camera, gallery and crop apps:
 * they write JPEG files where the app's FileProvider Uris point and hand results back with
 * receiveResult. Server answers arrive asynchronously, so checks wait with Host.await before
 * comparing views, toasts, UserFragment's static fields and the account as account() reads it
 * back. App properties, UserFragment flags, App.netState and FileProvider's cache are static and
 * outlive a test, so meTab resets them and tearDown clears netState.
 */
package com.xm.trader.v3.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xm.trader.v3.Host;
import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.UserInfoBean;
import com.xm.trader.v3.model.subscribe.ConsultModel;
import com.xm.trader.v3.ui.activity.LoginActivity;
import com.xm.trader.v3.ui.activity.user.ApplytTraderActivityTest;
import com.xm.trader.v3.util.CommonUtils;
import com.xm.trader.v3.util.Md5Util;

import localserver.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    /** The stand-in's users of these tests (usertab.json): one whose analyst application is under review. */
    private static final String ANALYST = "13700000001", ME = "13700000002", APPLICANT = "13700000003";

    /** Logged in as the phone (as the login leaves it), on the main screen's me tab. */
    private MainActivity meTab(String phone) {
        // Called before account() further down makes its request for the user's info.
        Host.server();
        // These values mirror what a login stores; the password property holds the hash from
        // Md5Util, not the plain text.
        CommonUtils.putBoolean(App.context, "isLogin", true);
        App.setProp("username", phone);
        App.setProp("password", Md5Util.MD5Encode("123456"));
        App.setProp(App.USERTYPE, "1");
        App.setProp("tradusername", "");
        // account() blocks for up to 5 seconds and fails the test by assertion if no bean comes
        // back.
        App.userInfoBean = account();
        // Reports external storage as mounted, so the app can use the external cache directory
        // that file() maps its Uris into.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both fields are static and keep the previous test's values, so they are reset here. Then
        // showMySummary can see stateTrader change to "1" and assertUploaded can see avatar_flag
        // turn true.
        UserFragment.stateTrader = "0";
        UserFragment.avatar_flag = false;
        try {
            // a new process: FileProvider keeps the paths of the test before (its temp folders)
            Field cache = FileProvider.class.getDeclaredField("sCache");
            // sCache is a private static field; a missing field throws NoSuchFieldException, which
            // is rethrown so the test errors instead of running with stale paths.
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Cleared before the start, so the await below waits on this activity's connection and not
        // on a flag left by another test.
        App.netState = false;
        MainActivity main = Host.start(MainActivity.class, null);
        // the me tab shows the user once the market service's quote connection is up
        assertTrue(Host.await(() -> App.netState, 10000));
        main.findViewById(R.id.tab_user).performClick();
        // Runs the work the tab click posted, so the fragment's views exist before the caller
        // reads them.
        ShadowLooper.idleMainLooper();
        return main;
    }

    @After
    public void tearDown() {
        // Static flag, so it is reset here and does not leak into the next test's await.
        App.netState = false;
    }

    /** The user's info as the server keeps it (the call the login makes). */
    private static UserInfoBean account() {
        // One-element array, because the callback lambda can only capture effectively final
        // locals, and so writes its result into a slot.
        UserInfoBean[] info = new UserInfoBean[1];
        new ConsultModel().getUserInfo("account", new HashMap<>(), (bean, action, params) -> info[0] = bean);
        // Polls until the callback has stored a bean; the first non-null bean is returned.
        assertTrue(Host.await(() -> info[0] != null, 5000));
        return info[0];
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // Casts to TextView, so the id must name a TextView in that view's tree.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showMySummary() {
        MainActivity main = meTab(ANALYST);
        // The apply-trader label is filled only after a server reply, so the test waits for it
        // before reading the other fields.
        assertTrue(Host.await(() -> "申请操盘手正在审核".equals(text(main, R.id.user_apply_trader_name)), 5000));
        assertEquals("analyst", text(main, R.id.user_name));
        assertEquals("13700000001", text(main, R.id.user_id));
        assertEquals("0.00", text(main, R.id.user_balance));
        // meTab set this to "0", so "1" shows that the fragment updated it from this account's
        // data.
        assertEquals("1", UserFragment.stateTrader);
        // no picture uploaded yet: the default avatar
        assertEquals(R.mipmap.user_normal, shadowOf(((ImageView) main.findViewById(R.id.iv_header_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logOut() {
        MainActivity main = meTab(ME);
        main.findViewById(R.id.btn_logout).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmation is a DialogFragment found by its tag; its dialog exists only after the
        // looper has run the click.
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LOGOUT");
        confirm.getDialog().findViewById(R.id.btn_look).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity takes the intent off the queue, so a second call would not see it
        // again.
        assertEquals(LoginActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The default is true, so the assertion passes only if the stored value is actually false.
        assertFalse(CommonUtils.getBoolean(App.context, "isLogin", true));
    }

    /** Picks the row of the context menu that a tap on the view opens. */
    private static void pickFromMenu(Activity activity, int row, int item) {
        activity.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The list's children must be laid out for getChildAt(item) to return the row. The same
        // number is passed as both position and id.
        menu.performItemClick(menu.getChildAt(item), item, item);
        ShadowLooper.idleMainLooper();
    }

    /** The latest intent the activity started for a result (as Android's apps get it). */
    private static Intent requested(Activity activity) {
        ShadowActivity.IntentForResult next;
        // Skips intents started without a result (their requestCode is negative) and stops at the
        // first one started for a result. If the queue runs out, next is null and reading its
        // intent throws, which fails the test.
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null && next.requestCode < 0) {
            // started without asking a result
        }
        return next.intent;
    }

    /**
     * The file behind one of the app's FileProvider Uris, as the provider maps it (file_paths.xml: "temp"
     * is the external cache's temp/). Other apps open such Uris through the provider; here the streams it
     * hands out can't be closed on this JVM, so the host goes to the file.
     */
    private static File file(Activity activity, Parcelable uri) {
        // Appends the Uri's path to the external cache. For example, a Uri with path /temp/a.jpg
        // maps to <external cache>/temp/a.jpg.
        return new File(activity.getExternalCacheDir(), ((Uri) uri).getPath());
    }

    /** A JPEG as a camera or gallery holds it. */
    private static byte[] photo(int color) {
        // 640x480 filled with one colour; the camera and gallery tests use different colours, so
        // the pictures differ.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Android's crop app: answers the crop request by writing a 300x300 JPEG to its output Uri. */
    private static byte[] crop(Activity activity) throws IOException {
        // The crop request is the next for-result intent after the camera or gallery result was
        // delivered.
        Intent request = requested(activity);
        assertEquals("com.android.camera.action.CROP", request.getAction());
        // The data Uri goes through file(), so in both flows the app must hand the crop a Uri
        // under its temp path.
        Bitmap source = BitmapFactory.decodeFile(file(activity, request.getData()).getPath());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Scales to 300x300 whatever the source's 4:3 shape is, then encodes at quality 90.
        Bitmap.createScaledBitmap(source, 300, 300, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
        Files.write(file(activity, request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), out.toByteArray());
        // No result data: the app has to read the crop from the output file it named.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // Returns the exact bytes written, so assertUploaded can compare the upload byte for byte.
        return out.toByteArray();
    }

    private static byte[] get(String url) throws IOException {
        // try-with-resources closes the stream even when the read throws.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** After the crop, the app uploads the picture; the stand-in serves it back at the user's new avatar address. */
    private static void assertUploaded(byte[] cropped) throws IOException {
        // Waits for the upload's success toast, since the upload runs after the crop result.
        assertTrue(Host.await(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The bytes served at the avatar address must equal the cropped file. So the app uploads
        // the crop unchanged, and it must already have updated App.userInfoBean with the new
        // address.
        assertArrayEquals(cropped, get(App.userInfoBean.getData().getAvatar()));
        assertTrue(UserFragment.avatar_flag);
    }

    @Test
    public void changeTheAvatarWithTheCamera() throws IOException {
        MainActivity main = meTab(ME);
        main.findViewById(R.id.rl_user_header).performClick();
        Activity personal = Host.startNext();
        // Row 0 of the head menu is the camera.
        pickFromMenu(personal, R.id.rel_person_head, 0);

        Intent camera = requested(personal);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the photo where the camera would have: the file behind the EXTRA_OUTPUT Uri.
        Files.write(file(personal, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), photo(Color.RED));
        // Null data, as a camera that saved to EXTRA_OUTPUT answers.
        shadowOf(personal).receiveResult(camera, Activity.RESULT_OK, null);
        assertUploaded(crop(personal));
    }

    @Test
    public void changeTheAvatarFromTheGallery() throws IOException {
        MainActivity main = meTab(ME);
        main.findViewById(R.id.rl_user_header).performClick();
        Activity personal = Host.startNext();
        // Row 1 of the head menu is the gallery.
        pickFromMenu(personal, R.id.rel_person_head, 1);

        Intent gallery = requested(personal);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picture = new File(personal.getFilesDir(), "gallery.jpg");
        Files.write(picture.toPath(), photo(Color.BLUE));
        shadowOf(personal).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertUploaded(crop(personal));
    }

    @Test
    public void changeTheGender() {
        MainActivity main = meTab(ME);
        main.findViewById(R.id.rl_user_header).performClick();
        Activity personal = Host.startNext();
        // The account starts with this value, so the change below is visible.
        assertEquals("男", text(personal, R.id.person_xing_value));
        pickFromMenu(personal, R.id.rel_person_gender, 1);
        assertTrue(Host.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("女", text(personal, R.id.person_xing_value));
        // account() reads the account again from the server, so the change must be stored there
        // and not only shown.
        assertEquals("女", account().getData().getSex());
    }

    @Test
    public void changeTheNickname() {
        MainActivity main = meTab(ME);
        main.findViewById(R.id.rl_user_header).performClick();
        Activity personal = Host.startNext();
        personal.findViewById(R.id.rel_person_name).performClick();
        Activity nick = Host.startNext();
        ((EditText) nick.findViewById(R.id.nick_edt)).setText("小明");
        nick.findViewById(R.id.tv_save).performClick();
        // The nickname screen finishes after the server's answer, so waiting for that covers the
        // request.
        assertTrue(Host.await(nick::isFinishing, 5000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The shared bean is updated in memory as well as on the server, which the next line
        // checks.
        assertEquals("小明", App.userInfoBean.getData().getNickName());
        assertEquals("小明", account().getData().getNickName());
    }

    /** Picks the item of the drop-down list the activity shows last. */
    private static void pickFromPopup(int item) {
        // The drop-down is the latest popup window, and its content view must be a ListView.
        ListView list = (ListView) shadowOf(Host.app()).getLatestPopupWindow().getContentView();
        list.performItemClick(list.getChildAt(item), item, item);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void applyToBecomeAnAnalyst() {
        MainActivity main = meTab(APPLICANT);
        main.findViewById(R.id.user_apply_trader).performClick();
        Activity apply = Host.startNext();
        ((EditText) apply.findViewById(R.id.apply_name)).setText("张三");
        ApplytTraderActivityTest.pickFirstSkill(apply);
        apply.findViewById(R.id.item_view_qualification_type).performClick();
        // Picks the second qualification type from the drop-down that the click opened.
        pickFromPopup(1);
        ((EditText) apply.findViewById(R.id.editText)).setText("F0001");
        ((EditText) apply.findViewById(R.id.personal_introduce)).setText("十年黄金交易");
        View[] agreement = new View[1];
        // Each poll clicks again and reads the latest popup, until its text has loaded the
        // expected content from the server.
        assertTrue(Host.await(() -> {
            apply.findViewById(R.id.apply_agreement).performClick();
            agreement[0] = shadowOf(Host.app()).getLatestPopupWindow().getContentView();
            return text(agreement[0], R.id.tv_agreement_content).contains("分析师");
        }, 5000));
        // The agreement must be accepted before applying; the apply button is tapped only after
        // this.
        agreement[0].findViewById(R.id.btn_agreement_agree).performClick();
        ShadowLooper.idleMainLooper();

        apply.findViewById(R.id.btn_apply_now).performClick();
        assertTrue(Host.await(apply::isFinishing, 5000));
        assertEquals("张三的申请已提交,正在审核中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkForAnUpdateAndInstallIt() throws IOException {
        MainActivity main = meTab(ANALYST);
        main.findViewById(R.id.user_set).performClick();
        Activity settings = Host.startNext();
        settings.findViewById(R.id.rl_versionname).performClick();
        // The version check answers asynchronously, so the test waits for the dialog to appear.
        assertTrue(Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(notice).getMessage().toString().contains("1.0.6"));
        // The positive button starts the download; the install intent is started only when it
        // finishes.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent[] install = new Intent[1];
        // The assignment inside the lambda keeps the intent found, because each call takes it off
        // the queue.
        assertTrue(Host.await(() -> (install[0] = shadowOf(Host.app()).getNextStartedActivity()) != null, 5000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded file, mapped from the install Uri through file(), must equal the same URL
        // fetched directly.
        assertArrayEquals(get("http://127.0.0.1/file/app/xmtrader_1.0.6.apk"), Files.readAllBytes(file(settings, install[0].getData()).toPath()));
    }

    @Test
    public void clearTheCache() throws IOException {
        // Writes a 1536-byte file into the cache before the app starts, so the size label cannot
        // read as zero.
        Files.write(new File(Host.app().getCacheDir(), "page.html").toPath(), new byte[1536]);
        MainActivity main = meTab(ANALYST);
        main.findViewById(R.id.user_set).performClick();
        Activity settings = Host.startNext();
        assertNotEquals("0.00B", text(settings, R.id.tv_clear));
        settings.findViewById(R.id.rel_clear).performClick();
        ShadowLooper.idleMainLooper();
        // The confirmation dialog fragment is found by its tag, after the looper has run the
        // click.
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag("tranDialog");
        confirm.getDialog().findViewById(R.id.btn_look).performClick();
        // After confirming, the size label reads zero bytes and the cache directory is empty.
        assertEquals("0.00B", text(settings, R.id.tv_clear));
        assertEquals(0, Host.app().getCacheDir().list().length);
    }

    /** 我的货币 shows the account's coin: none for a new account, then what a test granted it. */
    @Test
    public void openMyCurrency() {
        // A fresh account, so its coin starts at zero.
        String phone = StandIn.newAccount();
        MainActivity main = meTab(phone);
        Host.tap(main.findViewById(R.id.my_user_currency));
        Activity currency = Host.startNext();
        assertEquals(App.userInfoBean.getData().getNickName(), text(currency, R.id.tv_currency_user));
        assertTrue(Host.await(() -> "0.00".equals(text(currency, R.id.tv_currency_coin)), 5000));
        // Leaves the currency screen, so the next tap opens a new one that asks the server again.
        currency.onBackPressed();

        // 120.5 is shown with two decimals as 120.50.
        StandIn.grant(phone, 120.5);
        Host.tap(main.findViewById(R.id.my_user_currency));
        Activity again = Host.startNext();
        assertTrue(Host.await(() -> "120.50".equals(text(again, R.id.tv_currency_coin)), 5000));
    }
}
