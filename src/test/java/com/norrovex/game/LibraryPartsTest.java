/*
 * Checks small view, utility and model classes one test each, directly rather than through an
 * activity flow. Views are built on the Robolectric application context and measured with exact
 * specs. Private fields are set through reflection where only real playback would fill them. The
 * Glide test downloads a file from the inherited ApiServer, so it relies on AppTestBase having
 * started that server. The tests share no state beyond what the base class resets.
 */
package com.norrovex.game;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;

import com.bumptech.glide.e_2;
import com.bumptech.glide.i;
import com.norrovex.base.R;
import com.norrovex.game.model.PageParams;
import com.norrovex.game.network.glide.GlideRequestBuilder;
import com.norrovex.game.network.glide.GlideRequestOptions;
import com.norrovex.game.network.glide.GlideRequests;
import com.norrovex.game.ui.view.FullScreenVideoView;
import com.norrovex.game.ui.view.RatioRelativeLayout;
import com.norrovex.game.util.StatusBarUtil;
import com.norrovex.game.util.ViewEnabler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The library parts nothing in the app uses yet, one check each. */
public class LibraryPartsTest extends AppTestBase {
    /**
     * The test application context; views built on it are not attached to any window.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * An EXACTLY spec, so the view is told its size rather than given an upper bound.
     */
    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void ratioLayoutTakesOneSideFromTheOther() {
        RatioRelativeLayout fromWidth = new RatioRelativeLayout(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ratioWidth, "4").addAttribute(R.attr.ratioHeight, "3").build());
        // ratioWidth 4 and ratioHeight 3 with the default orientation derive height from width:
        // 200 × 3 / 4 = 150, and the 1 passed as the height is ignored.
        fromWidth.measure(exactly(200), exactly(1));
        assertEquals(150, fromWidth.getMeasuredHeight());

        RatioRelativeLayout fromHeight = new RatioRelativeLayout(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ratioWidth, "4").addAttribute(R.attr.ratioHeight, "3")
                .addAttribute(R.attr.ratioOrientation, "fromHeight").build());
        // With fromHeight the width follows the height instead: 300 × 4 / 3 = 400, overriding the
        // 1 passed as the width.
        fromHeight.measure(exactly(1), exactly(300));
        assertEquals(400, fromHeight.getMeasuredWidth());
    }

    @Test
    public void statusBarTurnsLightAndDark() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // With dark false the call returns true, and the whole visibility value becomes the
        // light-status-bar flag combined with layout-fullscreen.
        assertTrue(StatusBarUtil.setStatusBarDark(activity, false));
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, decor.getSystemUiVisibility());
        StatusBarUtil.setStatusBarDark(activity, true);
        // With dark true the earlier flags are replaced, not added to: only LOW_PROFILE remains.
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility());
    }

    @Test
    public void viewEnabledOnlyWhenEveryInputHasText() {
        EditText name = new EditText(app), password = new EditText(app);
        View button = new View(app);
        name.setText("a");
        // Two spaces count as no text, so the button stays disabled even though both fields are
        // non-empty.
        password.setText("  ");
        ViewEnabler.bindEnableOnInput(true, button, name, password);
        assertFalse(button.isEnabled());
        password.setText("b");
        // The test binds again after changing the text rather than relying on a listener to update
        // the button.
        ViewEnabler.bindEnableOnInput(true, button, name, password);
        assertTrue(button.isEnabled());
        // With the first argument false the button is disabled, even though both fields now have
        // text.
        ViewEnabler.bindEnableOnInput(false, button, name, password);
        assertFalse(button.isEnabled());
    }

    @Test
    public void glideRequestKeepsOptionsAndLoadsFile() throws Exception {
        byte[] bytes = {1, 2, 3};
        server.putFile("pic.png", bytes);
        Field glide = com.bumptech.glide.l.class.getDeclaredField("a");
        glide.setAccessible(true);
        GlideRequests requests = new GlideRequests((e_2) glide.get(e_2.b(app)), null, null, app);
        // overrideSize(10, 20) gives width 10 and height 20; the priority set after apply is
        // checked to survive cloneRequest.
        GlideRequestBuilder<File> request = requests.fileRequest().apply(new GlideRequestOptions().overrideSize(10, 20))
                .priority(i.HIGH).loadString(server.getBaseUrl() + "files/pic.png");
        assertEquals(20, request.getHeight());
        assertEquals(i.HIGH, request.cloneRequest().getPriority());
        // The get waits at most 10 seconds, and the file it yields must hold exactly the three
        // bytes served as pic.png.
        assertArrayEquals(bytes, Files.readAllBytes(((File) request.b().get(10, TimeUnit.SECONDS)).toPath()));
    }

    @Test
    public void pageParamsSurviveParcel() {
        PageParams params = new PageParams();
        params.key = "page";
        // dataType carries a prefix and a class name joined by &; after the round trip
        // isParcelable is true for this prefix and getDataType returns only the part after &.
        params.dataType = "2&com.example.Data";
        params.data = "{}";
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads what writeToParcel wrote; without this the
        // read would start at the end of the data.
        parcel.setDataPosition(0);
        PageParams back = PageParams.CREATOR.createFromParcel(parcel);
        assertEquals("page", back.key);
        assertEquals("{}", back.data);
        assertTrue(back.isParcelable());
        assertEquals("com.example.Data", back.getDataType());
    }

    @Test
    public void fullScreenVideoViewFillsItsSpace() throws Exception {
        FullScreenVideoView video = new FullScreenVideoView(app, Robolectric.buildAttributeSet().build());
        // VideoView's private mVideoWidth and mVideoHeight are set to 1920 × 1080 as a loaded
        // video would set them, since nothing is played here.
        for (String[] size : new String[][]{{"mVideoWidth", "1920"}, {"mVideoHeight", "1080"}}) {
            Field field = android.widget.VideoView.class.getDeclaredField(size[0]);
            field.setAccessible(true);
            field.setInt(video, Integer.parseInt(size[1]));
        }
        // Keeping 16:9 inside a width of 720 would give a height of 720 × 1080 / 1920 = 405; the
        // assertions require the full 720 × 1280 instead.
        video.measure(exactly(720), exactly(1280));
        assertEquals(720, video.getMeasuredWidth());
        assertEquals(1280, video.getMeasuredHeight());
    }
}
