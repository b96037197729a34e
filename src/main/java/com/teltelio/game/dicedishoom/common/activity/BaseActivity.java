/*
 * Gives every screen one fixed start-up order in onCreate: optional title and full-screen window
 * flags, then injectDependency, then the layout from getLayoutId, then ButterKnife binding of its
 * views. Subclasses supply the two abstract methods, and showProgressDialog and hideProgressDialog
 * share one dialog that is built lazily.
 */
package com.teltelio.game.dicedishoom.common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * Base of every screen: optional full screen, the layout of getLayoutId() with its views bound by
 * ButterKnife, and one shared progress dialog.
 */
public abstract class BaseActivity extends Activity {
    /**
     * Null until the first showProgressDialog; after that the same non-cancelable dialog is reused
     * for every show and hide.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Checked before setContentView, because Android only accepts window features requested before
     * the content is set.
     */
    protected boolean isFullScreen() {
        return false;
    }

    public abstract void injectDependency();

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Runs before the layout exists and before binding, so an implementation must not touch
        // view fields bound by ButterKnife.
        injectDependency();
        setContentView(getLayoutId());
        // Binding needs the views that setContentView just inflated, so it must stay after that
        // call.
        ButterKnife.bind(this);
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog was ever shown or it is already dismissed, so extra calls
        // are harmless.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
