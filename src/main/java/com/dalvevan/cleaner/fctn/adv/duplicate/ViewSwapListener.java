/*
 * Keeps SMTSAA's order in step when DragLinearLayout swaps two views. It asks the owner for each
 * view's position, then shows and records each view at the other's position.
 */
package com.dalvevan.cleaner.fctn.adv.duplicate;

import android.view.View;

import com.jmedeisis.draglinearlayout.DragLinearLayout;

/**
 * 关联至 SMTSAA
 */
class ViewSwapListener implements DragLinearLayout.OnViewSwapListener {
    final SMTSAA owner;

    ViewSwapListener(SMTSAA activity) {
        this.owner = activity;
    }

    @Override
    public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
        // Both positions are read before showRank or placeCriterion run, so each view receives the
        // other's old position.
        int positionOf = this.owner.positionOf(firstView);
        int positionOf2 = this.owner.positionOf(secondView);
        this.owner.showRank(firstView, positionOf2);
        this.owner.showRank(secondView, positionOf);
        this.owner.placeCriterion(positionOf2, firstView);
        this.owner.placeCriterion(positionOf, secondView);
    }
}
