/*
 * Spaces grid items by setting the same offset on all four sides of every item, computed once in
 * the constructor from dp and screen density.
 */
package com.mivorio.dev706007.app826014;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given number of dp between grid items: half of it on each side of every item.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingDecoration(Context context, float dp) {
        // At 8 dp on an xhdpi screen (density 2), 8 × 2 / 2 gives 8 px per side, so 16 px lie
        // between neighbours and 8 px lie at the outer edges.
        halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
