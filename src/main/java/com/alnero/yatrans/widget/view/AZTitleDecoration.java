/*
 * Reserves a band above each RecyclerView item whose sort letter differs from the previous item's,
 * and paints the letter into that band. getItemOffsets and onDraw both ask startsGroup, which
 * reads the letters from the adapter, so the adapter must be an AZBaseAdapter. TitleAttributes
 * supplies the band height and the two paints, fixed at construction.
 */
package com.alnero.yatrans.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnero.yatrans.R;
import com.alnero.yatrans.tool.adapter.AZBaseAdapter;

/**
 * A header with the letter above the first item of each letter group.
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {
    /** How the headers look. */
    public static class TitleAttributes {
        final int height;
        final Paint background = new Paint();
        final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        public TitleAttributes(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            // A 24 dp band and 13 sp text, turned into pixels with the display's density and
            // scaled density.
            height = (int) (24 * density);
            background.setColor(context.getResources().getColor(R.color.gray_title_bg));
            text.setColor(context.getResources().getColor(R.color.title_text_color));
            text.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
        }
    }

    private final TitleAttributes attributes;

    public AZTitleDecoration(TitleAttributes attributes) {
        this.attributes = attributes;
    }

    /**
     * Position 0 always starts a group. Any later item starts one when its letter string is not
     * equal to the one before it, e.g. letters A, A, B start groups at 0 and 2.
     */
    private static boolean startsGroup(RecyclerView parent, int position) {
        AZBaseAdapter<?, ?> adapter = (AZBaseAdapter<?, ?>) parent.getAdapter();
        return position == 0 || !adapter.getSortLetters(position).equals(adapter.getSortLetters(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views no longer bound to an adapter position get no offset. Group starts are pushed down
        // by the band height, which onDraw then fills.
        outRect.set(0, position != RecyclerView.NO_POSITION && startsGroup(parent, position) ? attributes.height : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsGroup(parent, position)) {
                // The band fills the offset space from the child's top minus the height down to
                // the child's top, inside the parent's horizontal padding.
                int bottom = child.getTop();
                canvas.drawRect(parent.getPaddingLeft(), bottom - attributes.height, parent.getWidth() - parent.getPaddingRight(), bottom, attributes.background);
                String letter = ((AZBaseAdapter<?, ?>) parent.getAdapter()).getSortLetters(position);
                // With a 48 px band, the letter starts 24 px right of the left padding and its
                // baseline sits 16 px above the child's top.
                canvas.drawText(letter, parent.getPaddingLeft() + attributes.height / 2f, bottom - attributes.height / 3f, attributes.text);
            }
        }
    }
}
