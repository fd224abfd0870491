/*
 * Works in two steps that must agree on the gap. getItemOffsets reserves height pixels on one side
 * of every child, and onDraw then fills that gap with a rectangle for each child currently laid
 * out.
 */
package com.example.a2.extend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves height px after every item and fills it with a line of the given colour:
 * LinearLayoutManager.HORIZONTAL draws horizontal lines between rows, VERTICAL vertical lines
 * between columns.
 */
public class MyRecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Any value other than LinearLayoutManager.VERTICAL takes the bottom-gap branch.
     */
    private final int orientation;
    private final int height;
    private final Paint paint;

    public MyRecyclerViewDivider(Context context, int orientation, int height, int color) {
        this.orientation = orientation;
        this.height = height;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The gap goes only on the right (VERTICAL) or the bottom (otherwise), so the last
            // item is followed by a line as well.
            outRect.set(0, 0, height, 0);
        } else {
            outRect.set(0, 0, 0, height);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The margin is skipped so the line starts where the reserved gap starts: child
                // right 300, rightMargin 8, height 2 fills x 308 to 310.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + height, child.getBottom(), paint);
            } else {
                int top = child.getBottom() + params.bottomMargin;
                // Same idea vertically: bottom 500, bottomMargin 0, height 2 fills y 500 to 502
                // across the child's width.
                c.drawRect(child.getLeft(), top, child.getRight(), top + height, paint);
            }
        }
    }
}
