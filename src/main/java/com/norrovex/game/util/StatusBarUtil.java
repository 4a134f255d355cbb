/*
 * Switches the status bar between light and dark styles, trying vendor hooks first.
 * setStatusBarDarkMode calls the MIUI helper, then the Flyme helper, both found by reflection, and
 * on API 23 and up falls back to system UI flags. Its return value tells which path took effect.
 * Each vendor helper catches its own reflection failures and reports false, so the chain moves on
 * to the next option. The helpers' dark argument means dark icons, the opposite sense of
 * setStatusBarDarkMode's dark.
 */
package com.norrovex.game.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏沉浸式
 */
public class StatusBarUtil {

    /**
     * 设置状态栏深色浅色切换
     */
    public static boolean setStatusBarDark(Activity activity, boolean dark) {
        // True when any of the three paths in setStatusBarDarkMode applied; below API 19 nothing
        // is tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return setStatusBarDarkMode(activity, dark) != 0;
        }
        return false;
    }

    /**
     * 设置状态栏深色浅色切换
     */
    public static int setStatusBarDarkMode(Activity activity, boolean dark) {
        // 检查安卓版本是否支持状态栏颜色修改（4.4以上）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //19即4.4
            // 小米MIUI
            if (setMiuiStatusBarDark(activity.getWindow(), !dark)) {
                // 1 means MIUI, 2 Flyme, 3 the API 23 flags, 0 nothing applied; !dark is passed
                // because the helpers ask for dark icons, which go with a light bar.
                return 1;
            }
            // 魅族FlymeUI
            else if (setMeizuStatusBarDark(activity.getWindow(), !dark)) {
                return 2;
            }
            // 6.0
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A light bar: LIGHT_STATUS_BAR gives dark icons, and translucency is cleared so
                // the window draws the bar background.
                Window window = activity.getWindow();
                if (!dark) {
                    //改为白色状态栏以及黑色字体
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    //改为黑色状态栏以及白色字体
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // A dark bar: translucent, and visibility is replaced by LOW_PROFILE alone,
                    // which drops LIGHT_STATUS_BAR so icons turn light.
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                }
                return 3;
            }
        }
        // Also reached on API 19 to 22 when neither vendor hook works.
        return 0;
    }

    /**
     * 设置魅族Flyme系统状态栏透明和深色字体显示
     */
    public static boolean setMeizuStatusBarDark(Window window, boolean dark) {
        boolean ret = false;
        if (window != null) {
            try {
                // Reads the bit from the static field MEIZU_FLAG_DARK_STATUS_BAR_ICON, toggles it
                // in the instance field meizuFlags of the window's current LayoutParams and
                // reapplies them; where these fields do not exist, getDeclaredField throws and
                // false is returned.
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // OR sets only this bit and AND-NOT clears only it, leaving other bits in
                    // meizuFlags unchanged.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                ret = true;
            } catch (Exception ignored) {

            }
        }
        return ret;
    }

    /**
     * 设置小米MIUI系统状态栏透明和深色字体显示
     */
    public static boolean setMiuiStatusBarDark(Window window, boolean dark) {
        // setExtraFlags takes a value and a mask: the flag as both sets it, while 0 with the flag
        // as mask clears only that bit.
        boolean ret = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Throws where this class does not exist, which returns false at once so
                // setStatusBarDarkMode tries Flyme next.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                // 状态栏透明且黑色字体
                if (dark) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                    // 清除黑色字体
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);
                }
                ret = true;
            } catch (Exception e) {
                return false;
            }
            // Failures in this second step are ignored; once the MIUI call succeeded, the method
            // reports true.
            try {
                // 6.0以上同时设置系统的状态栏字体颜色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every visibility flag,
                        // including LAYOUT_FULLSCREEN set by the other branch.
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
            ret = true;
        }
        return ret;
    }

}
