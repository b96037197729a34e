/*
 * Binds the list, the empty message and the progress bar of an OpponentsActivity layout into its
 * fields, checking the type of each view, and sets them to null on unbind. The target is kept only
 * so that unbind can clear those fields; a second unbind throws.
 */
package com.teltelio.game.dicedishoom.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltelio.game.dicedishoom.R;
import com.teltelio.game.dicedishoom.customviews.EmptyRecyclerView;

public class OpponentsActivity_ViewBinding implements Unbinder {
  private OpponentsActivity target;

  public OpponentsActivity_ViewBinding(OpponentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpponentsActivity_ViewBinding(OpponentsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the given class; the string names
    // the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
    target.progressLoader = Utils.findRequiredViewAsType(source, R.id.progress_bar_view, "field 'progressLoader'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OpponentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.progressLoader = null;
  }
}
