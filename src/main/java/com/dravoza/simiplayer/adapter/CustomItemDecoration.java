/*
 * Gives every item of a RecyclerView the same left, top, right and bottom spacing, with no special
 * case for first or last items.
 */
package com.dravoza.simiplayer.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same offsets, in pixels, around each item.
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration {

    private final Rect offsets;

    public CustomItemDecoration(int left, int top, int right, int bottom) {
        offsets = new Rect(left, top, right, bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Copying the stored values into outRect means the RecyclerView's later edits to outRect
        // never change offsets.
        outRect.set(offsets);
    }
}
