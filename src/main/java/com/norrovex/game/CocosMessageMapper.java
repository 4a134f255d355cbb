/*
 * Maps three fixed message keys to string resource IDs. Any other key, null included, gives -1,
 * which is not a valid resource, so callers must check for it.
 */
package com.norrovex.game;

import androidx.annotation.StringRes;

import com.norrovex.xiaojia.R;

public class CocosMessageMapper {

    @StringRes
    public static int getStringResId(String msg) {
        if ("ANIM_PLAY_SAVE".equals(msg)) {
            return R.string.cocos_anim_play_save;
        } else if ("ANIM_PLAY_SHARE".equals(msg)) {
            return R.string.cocos_anim_play_share;
        } else if ("NETWORK_ERR".equals(msg)) {
            return R.string.cocos_network_error;
        }
        return -1;
    }
}
