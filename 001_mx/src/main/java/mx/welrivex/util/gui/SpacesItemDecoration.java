package mx.welrivex.util.gui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves space to the right of and below every item; subclasses adjust the offsets per position.
 */
public abstract class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.top = 0;
        outRect.right = space;
        outRect.bottom = space;
        modifyOffsets(outRect, parent.getChildAdapterPosition(view));
    }

    public abstract void modifyOffsets(Rect outRect, int position);
}
