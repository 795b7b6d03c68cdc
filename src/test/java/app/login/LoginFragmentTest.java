/*
 * Robolectric tests of the login screen, reached from the plan picker's login menu item: sending a
 * code for an 11-digit phone, verifying it, leaving through the notice, and the title and hint a
 * logged-in user sees.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.telmera.myapp.R;
import com.telmera.myapp.app.App;
import com.telmera.myapp.app.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * The login item belongs to the plan picker's menu, so the picker must be shown first.
     */
    static LoginFragment open(AppCompatActivity activity) {
        PriceFragmentTest.open(activity);
        shadowOf(activity).clickMenuItem(R.id.action_login);
        return (LoginFragment) MainActivityTest.shown(activity);
    }

    static Button button(LoginFragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    @Test
    public void sendsAndVerifiesACodeAndClosesFromTheNotice() throws Exception {
        AppCompatActivity activity = MainActivityTest.launch();
        LoginFragment fragment = open(activity);
        assertEquals("注册/登录", MainActivityTest.title(activity));
        // Each test gets a fresh App whose default user has id 0, so the user is not logged in and
        // the logged-in text is hidden.
        assertEquals(View.GONE, fragment.loggedText.getVisibility());
        assertTrue(fragment.phoneInput.hasFocus());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        Button send = button(fragment, R.id.btn_sent_msg);
        // An 11-digit phone is saved on send, and the button then stops taking clicks.
        fragment.phoneInput.setText("13800000000");
        send.performClick();
        assertEquals("13800000000", fragment.savedPhone);
        assertFalse(send.isClickable());

        Button verify = button(fragment, R.id.btn_verity);
        fragment.captchaInput.setText("123");
        verify.performClick();
        assertFalse(verify.isClickable());
        // Verification ends within one second of main-looper time, restoring the button's
        // clickability and its text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(verify.isClickable());
        assertEquals("验证", verify.getText().toString());

        // Declining login shows the notice, whose exit item leaves for the screen that opened
        // login, the plan picker.
        fragment.noLoginText.performClick();
        assertEquals(View.VISIBLE, fragment.noticeLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.existLoginText.getVisibility());
        fragment.existLoginText.performClick();
        assertTrue(MainActivityTest.shown(activity) instanceof PriceFragment);
    }

    @Test
    public void aPhoneOfTenCharactersSendsNothing() throws Exception {
        LoginFragment fragment = open(MainActivityTest.launch());
        // One digit short of the 11 used above, so the send is refused.
        fragment.phoneInput.setText("1380000000");
        button(fragment, R.id.btn_sent_msg).performClick();
        assertEquals("", fragment.savedPhone);
        assertTrue(button(fragment, R.id.btn_sent_msg).isClickable());
    }

    @Test
    public void aLoggedInUserBindsAPhoneOrSeesTheKnownOne() throws Exception {
        // Any id other than 0 counts as logged in. Each test gets a fresh App, so this change does
        // not reach other tests.
        App.user.id = 7;
        App.user.phone = "";
        AppCompatActivity activity = MainActivityTest.launch();
        open(activity);
        assertEquals("绑定手机", MainActivityTest.title(activity));

        App.user.phone = "13800000000";
        // Launched again so that the new screen reads the changed phone. A bound phone shows as
        // the input's hint.
        activity = MainActivityTest.launch();
        LoginFragment fragment = open(activity);
        assertEquals("注册/登录", MainActivityTest.title(activity));
        assertEquals(View.VISIBLE, fragment.loggedText.getVisibility());
        assertEquals("13800000000", fragment.phoneInput.getHint().toString());
    }
}
