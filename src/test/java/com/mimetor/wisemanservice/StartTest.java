package com.mimetor.wisemanservice;

import android.app.Activity;
import android.widget.TextView;

import com.mimetor.wisemanservice.View.Controller.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startWithoutTokenShowsLoginWithBothButtons() {
        ActivityController<Activity> front = AppHost.followAll(AppHost.launch(AppHost.launcherIntent()));

        assertTrue(front.get() instanceof LoginActivity);
        TextView login = front.get().findViewById(R.id.Login_btn_Login);
        TextView register = front.get().findViewById(R.id.Login_btn_Register);
        assertTrue(login.isShown() && register.isShown());
        assertEquals("登入", login.getText().toString());
        assertEquals("註冊", register.getText().toString());
    }
}
