/*
 * Drives the phone-and-code login screen against a fresh backend. askCode types a number, taps for
 * a code and waits for the code-sent toast, and login then types a code and taps the login button.
 * Between the two calls each test reads the code the backend issued. It then checks the session
 * the app keeps and the member record the server holds.
 */
package com.quarivia.dou.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.EditText;

import com.quarivia.dou.android.Backend;
import com.quarivia.dou.android.MyApp;
import com.quarivia.dou.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    private MyApp app;
    private BackendServer server;

    @Before
    public void setUp() {
        // A new backend per test keeps the member ids handed out here, such as the 1003 the second
        // test expects, from depending on what other tests registered.
        server = Backend.fresh();
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    /** Opens the login screen as the login gates do, and asks for a code for the number. */
    private IndexActivity askCode(String tel) {
        // The index_type extra is the one the login gates pass. The wait at the end makes sure the
        // code request has been answered before a test reads the issued code.
        Intent intent = new Intent(app, IndexActivity.class).putExtra("index_type", "video");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        ((EditText) index.findViewById(R.id.et_tel)).setText(tel);
        index.findViewById(R.id.tv_get_code).performClick();
        Backend.waitFor("the code sent", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return index;
    }

    private void login(IndexActivity index, String code) {
        ((EditText) index.findViewById(R.id.et_code)).setText(code);
        index.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void phoneAndSmsCodeLogInTheMemberAndReturn() throws Exception {
        IndexActivity index = askCode("13800000002");

        login(index, Backend.smsCode("13800000002"));
        Backend.waitFor("the login", index::isFinishing);

        // Number 13800000002 belongs to member 1002, so the login fills the session with that
        // member's stored id, key, vip flag and points. The key is also written to the sysInit
        // preferences.
        assertEquals("1002", app.getMember_id());
        assertEquals("k1002", app.getMember_key());
        assertEquals("1", app.getMember_vip());
        assertEquals("500", app.getMember_points());
        assertEquals("k1002", app.getSysInitSharedPreferences().getString("member_key", null));
    }

    @Test
    public void wrongCodeIsRefusedAndANewNumberRegisters() throws Exception {
        IndexActivity index = askCode("13900000009");
        String code = Backend.smsCode("13900000009");

        // Picks a code sure to differ from the issued one: 111111 when the backend issued 000000,
        // and 000000 otherwise.
        login(index, code.equals("000000") ? "111111" : "000000");
        Backend.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(index.isFinishing());
        // The refused attempt leaves the session empty and the screen open. The retry with the
        // real code then registers the unknown number as member 1003 with that phone number.
        assertEquals("", app.getMember_id());

        login(index, code);
        Backend.waitFor("the login", index::isFinishing);
        assertEquals("1003", app.getMember_id());
        assertNotEquals("", app.getMember_key());
        assertEquals("13900000009", server.store.member("1003").get("member_tel").getAsString());
    }
}
