/*
 * Robolectric tests of the ad layer: AdManager's choice of platform and its fallback, plus the
 * AdMob and Facebook adapters' caching, cooldowns and per-tag banners. Every test uses config(),
 * and a Rec records each callback as a string, so whole sequences of requests and results are
 * compared at once. idle and idleFor run the main looper so that asynchronous loads and timed
 * cooldowns complete. instrumentedPackages has Robolectric instrument the classes under
 * com.norrovex.ads.
 */
package com.norrovex.starryadbase;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.adsdk.core.AdAdapter;
import com.adsdk.core.AdBannerCallback;
import com.adsdk.core.AdConfigBuilder;
import com.adsdk.core.AdInteractionCallback;
import com.adsdk.core.AdPlatform;
import com.adsdk.core.AdPosition;
import com.adsdk.core.AdVideoCallback;
import com.adsdk.core.event.AdEvent;
import com.facebook.ads.InterstitialAdListener;
import com.norrovex.ads.admob.AdMobAdapter;
import com.norrovex.ads.facebook.FacebookAdProvider;
import com.norrovex.game.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.adsdk.core.AdPlatform.ADMOB;
import static com.adsdk.core.AdPlatform.FACEBOOK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/** The ad manager's choice of platform and the adapters' rules. */
@Config(instrumentedPackages = "com.norrovex.ads")
public class AdManagerTest extends AppTestBase {
    private Activity activity;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Facebook's banner and interstitial and AdMob's interstitial get no fill. */
    private static AdConfigBuilder config() {
        // Every position lists Facebook first, so a request tries Facebook and then AdMob; no
        // splash platform is set.
        AdPlatform[] both = {FACEBOOK, ADMOB};
        return new AdConfigBuilder()
                .addPlatform(new AdConfigBuilder.PlatformConfigBuilder(FACEBOOK)
                        .setBannerUnits(new AdConfigBuilder.AdUnit[]{new AdConfigBuilder.AdUnit("fb_error", 300, 50)})
                        .setInterstitialIds(new String[]{"fi_error"}))
                .addPlatform(new AdConfigBuilder.PlatformConfigBuilder(ADMOB).setAppId("app")
                        .setBannerUnits(new AdConfigBuilder.AdUnit[]{new AdConfigBuilder.AdUnit("am", 300, 50)})
                        .setInterstitialIds(new String[]{"ai_error"}))
                .setPlatformNames(new String[]{"facebook", "admob"})
                .setBannerPlatforms(both).setFullscreenPlatforms(both, null).setVideoPlatforms(both);
    }

    @Test
    public void failureFallsBackToNextPlatformAndSavesIt() {
        AdManager.getInstance().init(activity, config());
        RelativeLayout container = new RelativeLayout(activity);
        Rec banner = new Rec();
        AdManager.getInstance().showBannerAd(activity, 0, 0, container, banner);
        idle();
        // The number after the id counts attempts within one call: fb_error is attempt 0 and
        // fails, am is attempt 1 and shows, and only then does the caller get ok.
        assertEquals(Arrays.asList("request FACEBOOK fb_error 0", "SHOW_FAIL FACEBOOK", "request ADMOB am 1",
                "SHOW_SUCCESS ADMOB", "ok ADMOB"), banner.log);
        // Only the AdMob banner's view is left in the container.
        assertEquals(1, container.getChildCount());
        assertEquals(ADMOB, AdManager.getInstance().getSavedPlatform(activity, AdPosition.BANNER));

        // The last platform failing too reaches the caller once.
        Rec screen = new Rec();
        AdManager.getInstance().showInteractionAd(activity, "sign", container, screen);
        idle();
        assertEquals(Arrays.asList("request FACEBOOK fi_error 0", "SHOW_FAIL FACEBOOK", "request ADMOB ai_error 1",
                "SHOW_FAIL ADMOB", "fail 3 ADMOB"), screen.log);
        // When every platform fails, the caller sees one failure with code 3, tagged with AdMob,
        // the last platform tried, and AdMob stays saved for the position.
        assertEquals(ADMOB, AdManager.getInstance().getSavedPlatform(activity, AdPosition.INTERACTION));
    }

    @Test
    public void givenIdAndPlatformAreRequested() {
        AdManager.getInstance().init(activity, config());
        Rec banner = new Rec();
        // An explicit id and platform skip the rotation: there is one request, attempt 0, with the
        // given id.
        AdManager.getInstance().showBannerAd(activity, "given", ADMOB, 0, 0, new RelativeLayout(activity), "", banner);
        idle();
        assertEquals(Arrays.asList("request ADMOB given 0", "SHOW_SUCCESS ADMOB", "ok ADMOB"), banner.log);
    }

    @Test
    public void localSuperConfigWinsInItsOrder() throws Exception {
        File file = File.createTempFile("super", ".json");
        // The file lists csj, admob and facebook, and csj yields no request, so the file's order
        // and ids win: AdMob with s_error fails, then Facebook with s shows.
        Files.write(file.toPath(), ("{\"adg\":\"g\",\"nativeBanners\":[{\"adType\":\"csj\",\"adId\":\"c\"},"
                + "{\"adType\":\"admob\",\"adId\":\"s_error\"},{\"adType\":\"facebook\",\"adId\":\"s\"}]}").getBytes());
        AdConfigBuilder builder = config();
        // build() returns the builder's own AdConfig, so setting configPath here changes what init
        // receives.
        builder.build().configPath = file.getPath();
        AdManager.getInstance().init(activity, builder);
        Rec banner = new Rec();
        AdManager.getInstance().showBannerAd(activity, 0, 0, new RelativeLayout(activity), banner);
        idle();
        assertEquals(Arrays.asList("request ADMOB s_error 0", "SHOW_FAIL ADMOB", "request FACEBOOK s 1",
                "SHOW_SUCCESS FACEBOOK", "ok FACEBOOK"), banner.log);
    }

    @Test
    public void interstitialIsCachedAndReloadedAfterClose() throws Exception {
        for (AdAdapter adapter : adapters()) {
            Rec hidden = new Rec();
            // Because canShow is false, this request loads and caches an interstitial that is
            // never shown to this caller.
            hidden.show = false;
            adapter.showInteractionAd(activity, "i", "sign", 0, 0, null, hidden);
            idle();
            Rec rec = null;
            for (int i = 0; i < 2; i++) {
                rec = new Rec();
                adapter.showInteractionAd(activity, "i" + i, "sign", 0, 0, null, rec);
                // shown at once from the cache, then reloaded once closed
                assertEquals(1, rec.log.stream().filter(s -> s.startsWith("ok")).count());
                idle();
            }
            // The hidden caller never got ok, though its load filled the cache.
            assertEquals(0, hidden.log.stream().filter(s -> s.startsWith("ok")).count());
            if (adapter instanceof FacebookAdProvider) {
                // The SDK reports a click on the cached interstitial: it reaches the latest caller.
                Object ad = field(adapter, "interstitialAd");
                Field listener = ad.getClass().getSuperclass().getDeclaredField("listener");
                listener.setAccessible(true);
                ((InterstitialAdListener) listener.get(ad)).onAdClicked(null);
                // The click is logged under i1, the id of the second and latest request.
                assertEquals("click i1", rec.log.get(rec.log.size() - 1));
            }
        }
    }

    @Test
    public void rewardedCoolsDownAfterFailures() {
        List<AdAdapter> adapters = adapters();
        // adapters() returns AdMob at index 0 and Facebook at 1.
        AdAdapter admob = adapters.get(0), facebook = adapters.get(1);
        // AdMob's failed preload at init (no video id) blocks it for a minute.
        assertEquals("fail 1", video(admob, "v", false));
        // 61 s is just past the one-minute block.
        idleFor(61);
        assertEquals("fail 3", video(admob, "v_error", true));
        // The v_error failure starts a new minute, so v is refused at once with the same code 3.
        assertEquals("fail 3", video(admob, "v", false));
        idleFor(61);
        assertEquals("ok true", video(admob, "v", true));

        // Facebook's failed preload (code 2001) blocks nothing; no fill (1001) blocks two minutes.
        assertEquals("fail 1001", video(facebook, "v_error", true));
        idleFor(61);
        assertEquals("fail 1001", video(facebook, "v", false));
        // 61 + 60 = 121 s, past the two-minute block set by v_error's 1001.
        idleFor(60);
        assertEquals("ok true", video(facebook, "v", true));
    }

    @Test
    public void bannerClosesByTag() throws Exception {
        for (AdAdapter adapter : adapters()) {
            // Both banners use the same id but have tags a and b, each in its own container.
            RelativeLayout a = new RelativeLayout(activity), b = new RelativeLayout(activity);
            adapter.showBannerAd(activity, "b", 300, 50, a, "a", "r", new Rec());
            adapter.showBannerAd(activity, "b", 300, 50, b, "b", "r", new Rec());
            idle();
            if (adapter instanceof FacebookAdProvider) {
                // Each tag keeps the ad loaded for it, though both loads were pending at once.
                Map<?, ?> banners = (Map<?, ?>) field(adapter, "banners");
                assertNotSame(field(banners.get("a"), "ad"), field(banners.get("b"), "ad"));
            }
            // Closing tag a empties container a only.
            adapter.closeBanner("a");
            assertEquals(0, a.getChildCount());
            assertEquals(1, b.getChildCount());
        }
    }

    /**
     * getDeclaredField sees only fields declared on the owner's own class, not inherited ones;
     * setAccessible allows private ones.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Both adapters share one config and the application context, and they are returned only after
     * idle(), so the cooldown test starts after the init preloads have failed.
     */
    private List<AdAdapter> adapters() {
        AdConfigBuilder.AdConfig config = config().build();
        List<AdAdapter> adapters = Arrays.asList(new AdMobAdapter(), new FacebookAdProvider());
        for (AdAdapter adapter : adapters) {
            adapter.init(RuntimeEnvironment.getApplication(), config);
        }
        idle();
        return adapters;
    }

    /** The video's last result; async says whether it comes only after a load. */
    private String video(AdAdapter adapter, String id, boolean async) {
        Rec rec = new Rec();
        adapter.showVideoAd(activity, id, "scene", rec);
        // A log that is not empty right after the call means the result came synchronously, as
        // with a cached ad or a refusal during cooldown.
        assertEquals(async, rec.log.isEmpty());
        idle();
        // Gives the last entry after idle, such as fail 3 or ok true.
        return rec.log.get(rec.log.size() - 1);
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock and runs the delayed tasks that fall due, which lets
        // cooldowns expire.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Answers every callback type and logs short strings: ok with ended or platform; fail with
     * code, plus platform for banners and interstitials; request with platform, id and attempt;
     * click with id; and only the SHOW_FAIL and SHOW_SUCCESS events. show drives both canShow
     * answers.
     */
    static class Rec implements AdVideoCallback, AdBannerCallback, AdInteractionCallback {
        final List<String> log = new ArrayList<>();
        boolean show = true;

        public boolean canShow() { return show; }
        public boolean canShow(String tag, String requestId) { return show; }
        public void onShowSuccess(boolean ended) { log.add("ok " + ended); }
        public void onShowSuccess(int w, int h, AdPlatform p) { log.add("ok " + p); }
        public void onShowSuccess(AdPlatform p) { log.add("ok " + p); }
        public void onShowFail(int code, String msg) { log.add("fail " + code); }
        public void onShowFail(int code, String msg, AdPlatform p) { log.add("fail " + code + " " + p); }
        public void onAdEvent(AdEvent e, AdPlatform p, String id, int code, String msg) {
            if (e == AdEvent.SHOW_FAIL || e == AdEvent.SHOW_SUCCESS) log.add(e + " " + p);
        }
        public void onAdClick(AdPlatform p, String id) { log.add("click " + id); }
        public void onAdRequest(AdPlatform p, String id, int count) { log.add("request " + p + " " + id + " " + count); }
    }
}
