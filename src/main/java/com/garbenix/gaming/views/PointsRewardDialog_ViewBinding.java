/*
 * Binds the dialog's confetti view and points text from an inflated layout by id, and clears both
 * fields on unbind.
 */
package com.garbenix.gaming.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garbenix.gaming.R;

import nl.dionsegijn.konfetti.KonfettiView;

public class PointsRewardDialog_ViewBinding implements Unbinder {
    private PointsRewardDialog target;

    public PointsRewardDialog_ViewBinding(PointsRewardDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type.
        target.viewKonfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'viewKonfetti'", KonfettiView.class);
        target.textViewPoints = Utils.findRequiredViewAsType(source, R.id.textViewPoints, "field 'textViewPoints'", TextView.class);
    }

    @Override
    public void unbind() {
        PointsRewardDialog target = this.target;
        // A second unbind call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewKonfetti = null;
        target.textViewPoints = null;
    }
}
