/*
 * Connects the five menu buttons of a GameModeActivity to its onClickHandle and later detaches
 * them. The constructor looks up each required view under the source, which by default is the
 * window's decor view. Each view gets a debouncing listener that passes the clicked view on.
 * unbind clears the target and every listener and may run only once.
 */
package com.teltelio.game.dicedishoom.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltelio.game.dicedishoom.R;

public class GameModeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards, which marks the binding as cleared.
   */
  private GameModeActivity target;

  /**
   * Each button is kept so that unbind can remove its listener.
   */
  private View viewBtnLocal;

  private View viewBtnComputer;

  private View viewBtnOnline;

  private View viewBtnShare;

  private View viewBtnSignOut;

  public GameModeActivity_ViewBinding(GameModeActivity target) {
    // The activity's window decor view is the root searched for every button.
    this(target, target.getWindow().getDecorView());
  }

  public GameModeActivity_ViewBinding(final GameModeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the string names the bound
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_local, "method 'onClickHandle'");
    viewBtnLocal = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again, so a
    // double tap opens one activity, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_computer, "method 'onClickHandle'");
    viewBtnComputer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_online, "method 'onClickHandle'");
    viewBtnOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClickHandle'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_out, "method 'onClickHandle'");
    viewBtnSignOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHandle(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of failing on the fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnLocal.setOnClickListener(null);
    viewBtnLocal = null;
    viewBtnComputer.setOnClickListener(null);
    viewBtnComputer = null;
    viewBtnOnline.setOnClickListener(null);
    viewBtnOnline = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnSignOut.setOnClickListener(null);
    viewBtnSignOut = null;
  }
}
