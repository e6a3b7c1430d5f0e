/*
 * Binds the snake fragment's finish button, restart button and game panel from the inflated
 * layout. unbind clears those fields before the parent's bindings, and it throws if called a
 * second time.
 */
package com.garbenix.gaming.games;

import android.view.View;

import butterknife.internal.Utils;

import com.garbenix.gaming.R;
import com.garbenix.gaming.fragments.BaseFragment_ViewBinding;
import com.garbenix.gaming.games.utils.snake.GamePanel;
import com.garbenix.gaming.views.TBButton;

public class GameSnakeFragment_ViewBinding extends BaseFragment_ViewBinding {
  private GameSnakeFragment target;

  public GameSnakeFragment_ViewBinding(GameSnakeFragment target, View source) {
    super(target, source);

    this.target = target;

    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TBButton.class);
    target.btnRestart = Utils.findRequiredViewAsType(source, R.id.btnRestart, "field 'btnRestart'", TBButton.class);
    target.gamePanel = Utils.findRequiredViewAsType(source, R.id.gamePanel, "field 'gamePanel'", GamePanel.class);
  }

  @Override
  public void unbind() {
    GameSnakeFragment target = this.target;
    // A null target means these bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
    target.btnRestart = null;
    target.gamePanel = null;

    super.unbind();
  }
}
