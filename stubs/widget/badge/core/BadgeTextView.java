// Stand-in for the in-house badge widget widget.badge.core.BadgeTextView (not served): a red
// round count drawn over the top-right corner of the view it is attached to, in that view's
// parent overlay.
package widget.badge.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BadgeTextView extends TextView implements BadgeIndicator {

    private View target;
    private float offsetX;
    private float offsetY;
    private boolean show = true;

    public BadgeTextView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(GONE);
    }

    public void attachTo(View target) {
        this.target = target;
        ((ViewGroup) target.getParent()).getOverlay().add(this);
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> place());
        place();
    }

    /** Moves the badge right by x and down by y, in dp when isDp, else in pixels. */
    public void setOffset(float x, float y, boolean isDp) {
        float scale = isDp ? getResources().getDisplayMetrics().density : 1f;
        offsetX = x * scale;
        offsetY = y * scale;
        place();
    }

    @Override
    public void setShowBadge(boolean show) {
        this.show = show;
        update();
    }

    /** 0 or less leaves a plain dot; above 99 shows "99+". */
    @Override
    public void setCount(int count) {
        setText(count <= 0 ? "" : count > 99 ? "99+" : String.valueOf(count));
        update();
    }

    private void update() {
        setVisibility(show ? VISIBLE : GONE);
        place();
    }

    private void place() {
        if (target == null) {
            return;
        }
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        int width = Math.max(size, getMeasuredWidth());
        int left = Math.round(target.getRight() - width / 2f + offsetX);
        int top = Math.round(target.getTop() - size / 2f + offsetY);
        layout(left, top, left + width, top + size);
    }
}
