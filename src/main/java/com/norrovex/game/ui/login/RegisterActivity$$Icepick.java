/*
 * Keeps the isChangeAccount flag of a RegisterActivity in a Bundle through Icepick's Injector, so
 * the flag survives the activity being recreated. The parent injector's save and restore run
 * alongside it.
 */
package com.norrovex.game.ui.login;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity$$Icepick<T extends RegisterActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.norrovex.game.ui.login.RegisterActivity$$Icepick.", BUNDLERS);

  public void restore(T target, Bundle state) {
    // A null state means there is nothing to restore, so the flag is left as it is.
    if (state == null) {
      return;
    }
    target.isChangeAccount = H.getBoolean(state, "isChangeAccount");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isChangeAccount", target.isChangeAccount);
  }
}
