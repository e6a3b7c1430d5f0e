/*
 * Host callbacks for the VIP dialog, purchases by item id, page completion, switching to a Page
 * with a background colour string, and point refresh. It also covers sound by resource id or
 * preset, stopping sound, speaking text, downloading a Level's zip and signalling a ready level.
 */
package com.garbenix.gaming.callbacks;

import com.garbenix.gaming.models.Level;
import com.garbenix.gaming.models.Page;

public interface ActivityFragmentListener {
    void showVipDialog();

    void purchaseClicked(String itemId);

    void onPageFinished();

    void switchFragment(Page page, String bgColor);

    void updatePoints();

    void makeSound(int soundResId);

    void makeSoundButtonTap();

    void makeSoundWrong();

    void makeSoundCorrect();

    void stopSound();

    void speak(String text);

    void downloadZip(Level level);

    void onLevelIsReady();
}
