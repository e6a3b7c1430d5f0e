/*
 * Connects each view field of TicTacToeFragment to its view in the inflated layout and clears
 * those fields again on unbind. The constructor runs the base binding first and then looks up
 * every id under source. unbind nulls the same fields and then calls the base unbind, so both
 * lists must stay in step with the fields the fragment binds.
 */
package com.garbenix.gaming.games;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.garbenix.gaming.R;
import com.garbenix.gaming.fragments.BaseFragment_ViewBinding;
import com.garbenix.gaming.views.TBButton;

public class TicTacToeFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held only between construction and unbind; a null value means the bindings have been released.
   */
  private TicTacToeFragment target;

  public TicTacToeFragment_ViewBinding(TicTacToeFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent under source or the
    // view is not of the given class; the quoted field name appears in that message.
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btn'", TBButton.class);
    target.mTextViewGameTitle = Utils.findRequiredViewAsType(source, R.id.textViewGameTitle, "field 'mTextViewGameTitle'", TextView.class);
    target.mImageView0_0 = Utils.findRequiredViewAsType(source, R.id.image_0_0, "field 'mImageView0_0'", ImageView.class);
    target.mImageView0_1 = Utils.findRequiredViewAsType(source, R.id.image_0_1, "field 'mImageView0_1'", ImageView.class);
    target.mImageView0_2 = Utils.findRequiredViewAsType(source, R.id.image_0_2, "field 'mImageView0_2'", ImageView.class);
    target.mImageView1_0 = Utils.findRequiredViewAsType(source, R.id.image_1_0, "field 'mImageView1_0'", ImageView.class);
    target.mImageView1_1 = Utils.findRequiredViewAsType(source, R.id.image_1_1, "field 'mImageView1_1'", ImageView.class);
    target.mImageView1_2 = Utils.findRequiredViewAsType(source, R.id.image_1_2, "field 'mImageView1_2'", ImageView.class);
    target.mImageView2_0 = Utils.findRequiredViewAsType(source, R.id.image_2_0, "field 'mImageView2_0'", ImageView.class);
    target.mImageView2_1 = Utils.findRequiredViewAsType(source, R.id.image_2_1, "field 'mImageView2_1'", ImageView.class);
    target.mImageView2_2 = Utils.findRequiredViewAsType(source, R.id.image_2_2, "field 'mImageView2_2'", ImageView.class);
    target.mPlayAgainLay = Utils.findRequiredViewAsType(source, R.id.play_again_place, "field 'mPlayAgainLay'", RelativeLayout.class);
    target.mWinnerMessgae = Utils.findRequiredViewAsType(source, R.id.winner_message, "field 'mWinnerMessgae'", TextView.class);
    target.mBoardGridLayout = Utils.findRequiredViewAsType(source, R.id.board_grid, "field 'mBoardGridLayout'", GridLayout.class);
    target.mPlayagainButton = Utils.findRequiredViewAsType(source, R.id.play_again_button, "field 'mPlayagainButton'", TBButton.class);
    target.mGameNumberTV = Utils.findRequiredViewAsType(source, R.id.number_of_games_tv, "field 'mGameNumberTV'", TextView.class);
    target.mBlueSocreTV = Utils.findRequiredViewAsType(source, R.id.blue_score_tv, "field 'mBlueSocreTV'", TextView.class);
    target.mRedScoreTV = Utils.findRequiredViewAsType(source, R.id.red_score_tv, "field 'mRedScoreTV'", TextView.class);
    // gameRoot is typed as a plain View, so only its presence is checked and no cast is made.
    target.gameRoot = Utils.findRequiredView(source, R.id.gameRoot, "field 'gameRoot'");
  }

  @Override
  public void unbind() {
    TicTacToeFragment target = this.target;
    // A second unbind call fails here instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
    target.mTextViewGameTitle = null;
    target.mImageView0_0 = null;
    target.mImageView0_1 = null;
    target.mImageView0_2 = null;
    target.mImageView1_0 = null;
    target.mImageView1_1 = null;
    target.mImageView1_2 = null;
    target.mImageView2_0 = null;
    target.mImageView2_1 = null;
    target.mImageView2_2 = null;
    target.mPlayAgainLay = null;
    target.mWinnerMessgae = null;
    target.mBoardGridLayout = null;
    target.mPlayagainButton = null;
    target.mGameNumberTV = null;
    target.mBlueSocreTV = null;
    target.mRedScoreTV = null;
    target.gameRoot = null;

    // The base class's fields are released after this class's own fields.
    super.unbind();
  }
}
