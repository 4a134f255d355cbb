package com.norrovex.game;

import android.view.ViewGroup;

import com.google.gson.Gson;
import com.norrovex.game.model.UserInfo;
import com.norrovex.game.service.UserManager;
import com.norrovex.starryadbase.AdConfigManager;
import com.norrovex.starryadbase.AdManager;
import com.norrovex.xiaojia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 18-20: the ads the game asks for through AppNative. */
public class AdJobsTest extends AppTestBase {

    @Test
    public void bannerShowsForNonVipAndClears() {
        AppActivity activity = startApp();
        ViewGroup banner = activity.findViewById(R.id.rlBanner);
        AppNative.showBannerAD("{\"show\":true}");
        idle();
        assertEquals(1, banner.getChildCount());
        assertTrue(received("bannerAdCallback(218)"));

        AppNative.showBannerAD("{\"show\":false}");
        idle();
        assertEquals(0, banner.getChildCount());

        UserManager.getInstance().setUser(new Gson().fromJson("{\"is_vip\":1}", UserInfo.class));
        AppNative.showBannerAD("{\"show\":true}");
        idle();
        assertEquals(0, banner.getChildCount());
    }
}
