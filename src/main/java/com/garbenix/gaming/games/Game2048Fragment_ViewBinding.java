/*
 * Connects the 2048 fragment to its inflated layout: the constructor fills the fragment's bound
 * fields and attaches a click listener to each of the four arrow views, and each listener calls
 * the matching onClick method. unbind undoes all of it in reverse, clearing the fields, detaching
 * each listener and dropping the views it held. Calling unbind a second time throws.
 */
package com.garbenix.gaming.games;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garbenix.gaming.R;
import com.garbenix.gaming.fragments.BaseFragment_ViewBinding;
import com.garbenix.gaming.views.TBButton;

public class Game2048Fragment_ViewBinding extends BaseFragment_ViewBinding {
  private Game2048Fragment target;

  /**
   * Up arrow view, kept so unbind can remove its listener; the next three fields hold the down,
   * left and right arrows the same way.
   */
  private View view2131296470;

  private View view2131296466;

  private View view2131296468;

  private View view2131296469;

  /**
   * ButterKnife's findRequired lookups throw as soon as a view is missing or has the wrong type,
   * so a broken layout fails here and not on a later click.
   */
  public Game2048Fragment_ViewBinding(final Game2048Fragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTextViewGameTitle = Utils.findRequiredViewAsType(source, R.id.textViewGameTitle, "field 'mTextViewGameTitle'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TBButton.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'bannerContainer'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imup, "method 'onClickUp'");
    view2131296470 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives in quick succession,
    // so one tap gives one move.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUp(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imdown, "method 'onClickDown'");
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDown(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imleft, "method 'onClickLeft'");
    view2131296468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imright, "method 'onClickRight'");
    view2131296469 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Game2048Fragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewGameTitle = null;
    target.btn = null;
    target.bannerContainer = null;

    view2131296470.setOnClickListener(null);
    view2131296470 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
    view2131296468.setOnClickListener(null);
    view2131296468 = null;
    view2131296469.setOnClickListener(null);
    view2131296469 = null;

    // Parent bindings are released after this class's own fields.
    super.unbind();
  }
}
