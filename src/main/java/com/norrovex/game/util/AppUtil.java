/*
 * Static helpers around the installed package and downloaded files. installCachedApk checks the
 * file at FilePaths.getDownloadPath() and hashes it through verifyFileMd5, which calls
 * computeFileMd5 and bytesToHex. It starts the installer only when the hash matches, and a
 * mismatch deletes the file. The other methods read manifest meta-data, the debuggable flag and
 * version info, each returning a fallback when the package lookup fails. getBuildTimeValue,
 * getVersionName and getVersionCode go through App.getInstance(), so the application object must
 * already exist.
 */
package com.norrovex.game.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.norrovex.game.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtil {

    /**
     * Returns true only after the install request is started; false if the cached file is missing
     * or its MD5 differs from md5, in which case verifyFileMd5 has already deleted it.
     */
    public static boolean installCachedApk(Context context, String md5) {
        File apkFile = new File(FilePaths.getDownloadPath());
        // 检查本地缓存是否存在
        if (!apkFile.exists()) {
            return false;
        }
        // 验证MD5是否匹配
        if (verifyFileMd5(apkFile, md5)) {
            // 成功则安装
            com.yanzhenjie.permission.AndPermission.with(context).install().file(apkFile).start();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证文件Md5
     */
    public static boolean verifyFileMd5(File file, String fileMd5) {
        // The hash is taken before the null check; computeFileMd5 gives null for a null file and
        // bytesToHex turns null into null, so the empty check below then yields false.
        String md5 = bytesToHex(computeFileMd5(file));
        if (file != null && file.exists() && !TextUtils.isEmpty(md5)) {
            // Case is ignored, so an upper-case expected hash such as one from getMd5Hex matches
            // the lower-case hex built here.
            boolean eq = md5 != null && md5.equalsIgnoreCase(fileMd5);
            // Any mismatch, a null expected hash included, deletes the file, so installCachedApk
            // afterwards finds no cached file.
            if (!eq) {
                // 校验失败,删除文件
                file.delete();
            }
            return eq;
        } else {
            return false;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF maps a negative byte into 0..255; without it, toHexString(-1)
                // would give ffffffff instead of ff.
                int v = bytes[i] & 0xFF;
                String hv = Integer.toHexString(v);
                // Single-digit values get a leading zero so each byte takes exactly two
                // characters, e.g. 10 becomes 0a, and a 16-byte MD5 gives 32 characters.
                if (hv.length() < 2) {
                    sb.append(0);
                }

                sb.append(hv);
            }

            return sb.toString();
        } else {
            // Null or empty input gives null rather than an empty string.
            return null;
        }
    }

    public static String getMd5Hex(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that encoding.
            byte[] bytes = md.digest(text.getBytes());
            // Upper-cased, unlike plain bytesToHex output; the method returns null for empty text
            // or when MD5 cannot be created.
            return bytesToHex(bytes).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算文件的MD5
     */
    public static byte[] computeFileMd5(File file) {
        MessageDigest digest;
        if (file == null) {
            return null;
        }
        FileInputStream in = null;
        DigestInputStream dis = null;
        byte[] md5Code = null;
        try {
            in = new FileInputStream(file);
            digest = MessageDigest.getInstance("MD5");
            dis = new DigestInputStream(in, digest);
            // The stream updates the digest as bytes pass through, so reading to the end in 256 KB
            // chunks hashes the whole file while the data itself is discarded.
            byte[] buffer = new byte[256 * 1024];
            while (dis.read(buffer) > 0) ;
            digest = dis.getMessageDigest();
            md5Code = digest.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(in, dis);
        }
        // Null when the file cannot be opened or read, so callers must handle a null hash.
        return md5Code;
    }

    /**
     * Returns def when the key is absent, its value is empty or not a string, or the package
     * lookup fails.
     */
    public static String getMetaDataString(Application context, String name, String def) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo =
                    pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                String data = appInfo.metaData.getString(name);
                if (!TextUtils.isEmpty(data)) {
                    return data;
                } else {
                    return def;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * 判断当前应用程序处于调试模式还是处于发布模式
     * 在 AndroidManifest.xml中的application中 有 android:debuggable=“true” 代表处于调试模式
     */
    public static boolean isDebuggable(Application context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // True when the debuggable flag is set in the application info; any exception gives
            // false.
            return ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取构建时间
     */
    public static String getBuildTimeValue() {
        // 获取上下文
        Context context = App.getInstance().getApplicationContext();
        // Same lookup as getMetaDataString, with key BuildTimeValue and fallback "default".
        try {
            // 获取包管理器
            PackageManager pm = context.getPackageManager();
            // 获取应用信息
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                                                            PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                String value = appInfo.metaData.getString("BuildTimeValue");
                if (!TextUtils.isEmpty(value)) {
                    return value;
                } else {
                    return "default";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "default";
    }

    /**
     * 获取version name
     */
    public static String getVersionName() {
        // Stays empty if the package lookup fails.
        String versionName = "";
        try {
            versionName = App.getInstance()
                             .getPackageManager()
                             .getPackageInfo(App.getInstance().getPackageName(), 0)
                             .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取version code
     */
    public static int getVersionCode() {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = App.getInstance()
                              .getPackageManager()
                              .getPackageInfo(App.getInstance().getPackageName(), 0)
                              .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
