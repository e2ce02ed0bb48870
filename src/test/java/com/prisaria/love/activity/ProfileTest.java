/*
 * Exercises the profile screen Activity_User_Information against the test server: each test
 * registers accounts, opens a profile through profile(), acts on its buttons, dialogs, pager pages
 * or the activities it starts, and then reads the outcome back with ApiClient. profile() starts
 * the screen with uid and username extras and returns only once that name is on screen, while
 * text() and field() read a view's text or one userinfo key from the server. Results that a real
 * device would route back from another screen are delivered by hand with receiveResult or
 * onActivityResult. confirm() is called wherever a step raises a dialog that must be accepted.
 */
package com.prisaria.love.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.ServerTestBase;
import com.prisaria.love.api.ApiClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends ServerTestBase {

    /**
     * Callers pass the name they expect after the reload, so a rename test opens the profile with
     * the new nickname rather than the old one.
     */
    private Activity_User_Information profile(String uid, String username) {
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        intent.putExtra("username", username);
        Activity_User_Information screen = start(Activity_User_Information.class, intent);
        // The page shows its cached profile first, then the reloaded one: wait for the given name itself.
        waitFor(() -> screen.findViewById(R.id.information_layout) != null && screen.findViewById(R.id.information_layout).isShown()
                && username.equals(text(screen, R.id.information_username)));
        return screen;
    }

    private static String text(Activity_User_Information screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void followingFromAProfileCostsTwoPointsAndIsRecordedAsAVisit() throws Exception {
        String mo = uid(register("Mo", "mo@example.com", "1"));
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        // Lin fills in her own profile before following; the fields passed as null are left as
        // they are.
        new ApiClient(app).updateProfile(null, "1990-1-2", null, "爱看书", "爱笑的人", "1", "1", "101", "10101", "2", "201", "20101", null, null, null);
        Activity_User_Information screen = profile(mo, "Mo");
        assertEquals("Mo", text(screen, R.id.information_username));
        // Following raises a dialog, so confirm() must run before the button label can change to
        // uncare_ta.
        screen.findViewById(R.id.information_button_care).performClick();
        confirm();
        waitFor(() -> screen.getString(R.string.uncare_ta).equals(((Button) screen.findViewById(R.id.information_button_care)).getText().toString()));
        JSONObject me = new ApiClient(app).getPoint();
        // Going by the test name's two-point cost, this "8" means Lin held 10 points before the
        // follow.
        assertEquals("8", me.getJSONObject("data").getString("point"));
        // Lin's opening of Mo's profile is expected as the first entry in Mo's visitor list, which
        // only Mo can read.
        loginAs("mo@example.com");
        JSONObject visits = new ApiClient(app).getVisitor();
        assertEquals("Lin", visits.getJSONObject("data").getJSONArray("visits").getJSONObject(0).getJSONObject("user").getString("username"));
    }

    @Test
    public void aNewNicknameIsSavedAndShownAfterAReload() throws Exception {
        String lin = uid(register("Lin", "lin@example.com", "0"));
        loginAs("lin@example.com");
        Activity_User_Information screen = profile(lin, "Lin");
        screen.findViewById(R.id.layout_info_user_nickname).performClick();
        // Idling lets the click's dialog show before getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_exit)).setText("小林");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rename is saved in the background, so this polls the server until the new username
        // appears.
        waitFor(() -> {
            try {
                return "小林".equals(new ApiClient(app).getUserInfo(lin).getJSONObject("data").getJSONObject("userinfo").getString("username"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Activity_User_Information reloaded = profile(lin, "小林");
        assertEquals("小林", text(reloaded, R.id.information_username));
        // Only containment is checked, so other text in the nickname row does not affect the
        // result.
        assertTrue(text(reloaded, R.id.info_user_nickname).contains("小林"));
    }

    @Test
    public void theAlbumOpensThePhotoViewerAndTheQuestionsTabDeletesMyQuestion() throws Exception {
        String lin = uid(register("Lin", "lin@example.com", "0"));
        loginAs("lin@example.com");
        // A 60x50 JPEG in the cache directory serves as the image for all three questions created
        // below.
        java.io.File picture = new java.io.File(app.getCacheDir(), "q.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(60, 50, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        for (String caption : new String[] {"第一张", "第二张", "看我的照片"}) {
            new ApiClient(app).createQuestion(caption, null, null, picture.getPath());
        }
        Activity_User_Information screen = profile(lin, "Lin");
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView album = screen.findViewById(R.id.info_photos_listView);
        // The album page groups photos into rows, and all three photos fit one row, so the adapter
        // has a count of 1.
        waitFor(() -> album.getAdapter().getCount() == 1);
        android.view.View row = album.getAdapter().getView(0, null, album);
        ((it.gmariotti.cardslib.library.view.CardView) row.findViewById(R.id.photo2)).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Photo.class.getName(), viewer.getComponent().getClassName());
        Activity_Photo photo = start(Activity_Photo.class, viewer);
        assertEquals("2 / 3", ((TextView) photo.findViewById(R.id.photo_num)).getText().toString());
        // Activity_Photo.photos is static, so the third photo's caption can be read before the
        // delete shifts the list.
        String last = Activity_Photo.photos.get(2).getContent();
        // Deleting the shown photo shows the one that takes its place.
        shadowOf(photo).clickMenuItem(R.id.action_photo_delete);
        confirm();
        waitFor(() -> "2 / 2".equals(((TextView) photo.findViewById(R.id.photo_num)).getText().toString()));
        assertEquals(last, ((TextView) photo.findViewById(R.id.photo_description)).getText().toString());
        // The server album shrinks to two, yet the questions page below still lists three
        // questions, so deleting a photo leaves its question in place.
        assertEquals(2, new ApiClient(app).getAlbum(lin, 1).getJSONObject("data").getJSONArray("photos").length());

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView questions = screen.findViewById(R.id.info_qa_listView);
        waitFor(() -> questions.getAdapter().getCount() == 3);
        // getView with a null convertView builds a fresh row; its delete button still goes through
        // the adapter's handler.
        android.view.View card = questions.getAdapter().getView(0, null, questions);
        card.findViewById(R.id.question_delete).performClick();
        confirm();
        waitFor(() -> questions.getAdapter().getCount() == 2);
        assertEquals(2, new ApiClient(app).getUserQuestion(lin, 1).getJSONObject("data").getJSONArray("questions").length());
    }

    private String field(String uid, String key) throws Exception {
        return new ApiClient(app).getUserInfo(uid).getJSONObject("data").getJSONObject("userinfo").getString(key);
    }

    @Test
    public void theSelfIntroductionAndTheGenderAreSavedFromTheirEditors() throws Exception {
        String lin = uid(register("Lin", "lin@example.com", "0"));
        loginAs("lin@example.com");
        Activity_User_Information screen = profile(lin, "Lin");
        screen.findViewById(R.id.layout_info_self_introduce).performClick();
        // The tap starts the editor for a result; the recorded intent is reused to start the
        // editor and to match the result later.
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        Activity_Edit_Introduction_Desire editor = start(Activity_Edit_Introduction_Desire.class, edit.intent);
        ((EditText) editor.findViewById(R.id.edit_content)).setText("喜欢爬山和摄影");
        shadowOf(editor).clickMenuItem(R.id.edit_confirm);
        // Robolectric does not hand the editor's result back by itself, so it is passed to the
        // profile screen with the original request intent.
        shadowOf(screen).receiveResult(edit.intent, android.app.Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(() -> {
            try {
                return "喜欢爬山和摄影".equals(field(lin, "self_judge"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("喜欢爬山和摄影", text(screen, R.id.info_user_self_introduce));

        // The gender editor raises two dialogs in a row, and each needs a confirm().
        screen.findViewById(R.id.layout_info_user_gender).performClick();
        confirm();
        confirm();
        waitFor(() -> {
            try {
                return "1".equals(field(lin, "sex"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void anAvatarFromTheAlbumIsUploaded() throws Exception {
        // Marking external storage as mounted lets the screen set up avatarPath for the picked
        // image.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String lin = uid(register("Lin", "lin@example.com", "0"));
        loginAs("lin@example.com");
        Activity_User_Information screen = profile(lin, "Lin");
        screen.findViewById(R.id.avatar_setting).performClick();
        // Item 1 of the avatar dialog starts a chooser for a result rather than the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        // The JPEG is written where the fragment reads the cropped image, since no real picker or
        // crop runs.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(screen.infoFragment.avatarPath)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Android hands the picked and cropped image back to the profile page that asked for it.
        screen.infoFragment.onActivityResult(0, android.app.Activity.RESULT_OK, new Intent());
        waitFor(() -> {
            try {
                // The upload finishes in the background; the stored avatar then points at a server
                // file named avatar_ followed by something.
                return field(lin, "avatar").contains("/files/avatar_");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void unfollowingAndReportingFromAProfile() throws Exception {
        String mo = uid(register("Mo", "mo@example.com", "1"));
        register("Lin", "lin@example.com", "0");
        loginAs("lin@example.com");
        // Lin already follows Mo before the profile opens, so the button starts as uncare_ta.
        new ApiClient(app).follow(mo, "match");
        Activity_User_Information screen = profile(mo, "Mo");
        waitFor(() -> screen.getString(R.string.uncare_ta).equals(((Button) screen.findViewById(R.id.information_button_care)).getText().toString()));
        screen.findViewById(R.id.information_button_care).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The unfollow confirmation names the user taken from the profile's username extra.
        assertEquals("确定不再关心Mo吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        waitFor(() -> screen.getString(R.string.care_ta).equals(((Button) screen.findViewById(R.id.information_button_care)).getText().toString()));
        assertEquals(0, new ApiClient(app).getFollow(1).getJSONObject("data").getJSONArray("users").length());
        shadowOf(screen).clickMenuItem(R.id.information_report);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("确定举报Mo吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        waitFor(() -> "举报成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // One report raises Mo's be_reported_num from the server to "1".
        assertEquals("1", field(mo, "be_reported_num"));
    }
}
