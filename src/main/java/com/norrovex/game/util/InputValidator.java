/*
 * Checks form fields, showing a toast through ToastUtil and returning true when the value is
 * rejected and false when it passes, so callers stop on true.
 */
package com.norrovex.game.util;

import android.text.TextUtils;

import com.norrovex.xiaojia.R;

public class InputValidator {

    public static boolean checkNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            ToastUtil.showShortToastRes(R.string.tip_nickname);
            return true;
        }
        return false;
    }

    public static boolean checkAccount(String account) {
        // Length must be 6 to 18 inclusive: a 5-character account fails with the length tip, an
        // empty one with the missing-account tip.
        if (TextUtils.isEmpty(account) || account.length() < 6 || account.length() > 18) {
            if (TextUtils.isEmpty(account)) {
                ToastUtil.showShortToastRes(R.string.tip_account);
            } else {
                ToastUtil.showShortToastRes(R.string.tip_account_lenth);
            }
            return true;
        }
        return false;
    }

    public static boolean checkPassword(String password) {
        // Same 6 to 18 range as accounts, but every failure shows the same single tip.
        if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 18) {
            ToastUtil.showShortToastRes(R.string.tip_password);
            return true;
        }
        return false;
    }

    public static boolean checkPasswordsMatch(String newPassword, String newPasswordAgain) {
        // Both must be non-empty and exactly equal, case included.
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordAgain) || !newPassword.equals(
                newPasswordAgain)) {
            ToastUtil.showShortToastRes(R.string.tip_two_password);
            return true;
        }
        return false;
    }
}
