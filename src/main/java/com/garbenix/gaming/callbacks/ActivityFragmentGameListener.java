/*
 * Host callbacks for a finished page, a switch to a BasePresenterFragment, an item click by
 * position and a purchase by item id.
 */
package com.garbenix.gaming.callbacks;

import com.garbenix.gaming.mvp.base.BasePresenterFragment;

public interface ActivityFragmentGameListener {
    void onPageFinished();

    void switchFragment(BasePresenterFragment fragment);

    void onItemClick(int position);

    void purchaseClicked(String itemId);
}
