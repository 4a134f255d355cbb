/*
 * Saves and restores the isChangeAccount flag of LoginAccountActivity in the instance-state
 * Bundle, under a key prefixed with this class's full name. This lets the flag survive the
 * activity being recreated. save writes the flag after the parent state, and restore reads it
 * before delegating to the parent.
 */
package com.norrovex.game.ui.login;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class LoginAccountActivity$$Icepick<T extends LoginAccountActivity>
    extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.norrovex.game.ui.login.LoginAccountActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state leaves the field untouched.
    if (state == null) return;
    target.isChangeAccount = H.getBoolean(state, "isChangeAccount");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isChangeAccount", target.isChangeAccount);
  }
}
