/*
 * Binds the Google sign-in button of a LoginActivity layout into its googleBtn field and clears
 * that field on unbind. findRequiredViewAsType throws if the view is missing or is not a
 * SignInButton. unbind may run only once; a second call throws.
 */
package com.teltelio.game.dicedishoom.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.common.SignInButton;
import com.teltelio.game.dicedishoom.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.googleBtn = Utils.findRequiredViewAsType(source, R.id.googleBtn, "field 'googleBtn'", SignInButton.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.googleBtn = null;
  }
}
