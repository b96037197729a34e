/*
 * Fills GameActivity's view fields from the layout and clears them again on unbind. Each view is
 * found by id under a root view and cast to the field's type; findRequiredViewAsType throws if a
 * view is missing or of another type, naming the field in the message. The two score lists hold
 * their three views in the listed order, which is the slot order that rollDice and updateUI index
 * by.
 */
package com.teltelio.game.dicedishoom.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltelio.game.dicedishoom.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content must be set before this
   * runs.
   */
  public GameActivity_ViewBinding(GameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameActivity_ViewBinding(GameActivity target, View source) {
    this.target = target;

    target.mMainDice = Utils.findRequiredViewAsType(source, R.id.main_dice, "field 'mMainDice'", ImageView.class);
    target.mBtnRoll = Utils.findRequiredViewAsType(source, R.id.btn_roll, "field 'mBtnRoll'", Button.class);
    target.mTvTurnStatus = Utils.findRequiredViewAsType(source, R.id.turn_status, "field 'mTvTurnStatus'", TextView.class);
    target.mTvUserTotal = Utils.findRequiredViewAsType(source, R.id.user_total, "field 'mTvUserTotal'", TextView.class);
    target.mTvOpponentTotal = Utils.findRequiredViewAsType(source, R.id.opponent_total, "field 'mTvOpponentTotal'", TextView.class);
    target.mTvOpponentName = Utils.findRequiredViewAsType(source, R.id.opponent_name, "field 'mTvOpponentName'", TextView.class);
    target.mImgOpponent = Utils.findRequiredViewAsType(source, R.id.opponent_image, "field 'mImgOpponent'", CircleImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mTvUserName'", TextView.class);
    target.mImgUser = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'mImgUser'", CircleImageView.class);
    // The views are required, so neither list drops an entry and each holds exactly three,
    // matching the three score slots.
    target.mImgUserScores = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.user_score_one, "field 'mImgUserScores'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.user_score_two, "field 'mImgUserScores'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.user_score_three, "field 'mImgUserScores'", ImageView.class));
    target.mImgOpponentScores = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.opponent_score_one, "field 'mImgOpponentScores'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.opponent_score_two, "field 'mImgOpponentScores'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.opponent_score_three, "field 'mImgOpponentScores'", ImageView.class));
  }

  @Override
  public void unbind() {
    GameActivity target = this.target;
    // A second unbind throws, since the first one drops the reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed, but the activity must not touch them after
    // unbind.
    target.mMainDice = null;
    target.mBtnRoll = null;
    target.mTvTurnStatus = null;
    target.mTvUserTotal = null;
    target.mTvOpponentTotal = null;
    target.mTvOpponentName = null;
    target.mImgOpponent = null;
    target.mTvUserName = null;
    target.mImgUser = null;
    target.mImgUserScores = null;
    target.mImgOpponentScores = null;
  }
}
