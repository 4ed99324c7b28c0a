/*
 * Shows a small dropdown list of strings under an anchor view, shifted 40 dp to the left of it,
 * with an arrow pointing at the anchor's centre. Tapping an item passes its text to the listener,
 * if one is set, and dismisses the popup. Tapping outside the list or on its container also
 * dismisses it. show() builds the popup and arrow views, so it must run before isShowing() or
 * positionArrow().
 */
package com.ralrinia.wangzai.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydevio.security.moblie.view.SizedPopupWindow;
import com.ralrinia.wangzai.component.main.IdRes;
import com.ralrinia.wangzai.component.main.LayoutIds;
import com.ralrinia.wangzai.component.main.MainStyleIds;
import com.ralrinia.wangzai.frame.lib.common.util.DensityUtils;

import java.util.List;

public class TextSelectPopup {

    private Activity activity;
    private PopupWindow popup;
    private ListView listView;
    private View anchor;
    private List<String> items;
    private ImageView arrowView;
    private TextSelectListener listener;

    public TextSelectPopup(Activity activity, List<String> items, View anchor) {
        this.activity = activity;
        this.items = items;
        this.anchor = anchor;
    }

    /**
     * Centres the arrow on the anchor, measured from the popup's left edge, which show() places
     * 40 dp left of the anchor, for example 40 dp in pixels + 60 / 2. This needs
     * show() to have set arrowView, and the arrow's parent must be a LinearLayout.
     */
    private void positionArrow(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);


        int xPos = DensityUtils.dpToPx(activity, 40.0F) + (anchor.getWidth() / 2);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)arrowView.getLayoutParams();
        linearParams.leftMargin = xPos;
        arrowView.setLayoutParams(linearParams);
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * The popup field is set only in show(), so show() must have run first.
     */
    public boolean isShowing() {
        return (popup.isShowing());
    }

    public void setListener(TextSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LayoutInflater layoutInflater = (LayoutInflater)activity.getLayoutInflater();
        final View popView = layoutInflater.inflate(LayoutIds.popupTextSelect, null);

        // The popup is sized to its content and is focusable and outside-touchable, so a touch
        // outside it closes it. Its transparent background means nothing behind it is dimmed.
        popup = new SizedPopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        popup.setAnimationStyle(MainStyleIds.styleFirst);
        popup.setOutsideTouchable(true);
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        popup.setBackgroundDrawable(d);

        listView = (ListView) popView.findViewById(IdRes.popupList);
        arrowView = (ImageView)popView.findViewById(IdRes.popupArrow);

        TextAdapter textAdapter = new TextAdapter(activity, LayoutIds.itemPopupText, items);
        listView.setAdapter(textAdapter);


        popup.setFocusable(true);
        // The -40 dp x offset here and the 40 dp in positionArrow must stay equal, or the arrow
        // will no longer sit under the anchor's centre.
        popup.showAsDropDown(anchor,  DensityUtils.dpToPx(activity, -40.0F), 0);

        positionArrow(anchor);

        //add the outside touch listener onto the container
        //to dismiss the PopupWindow
        View popupContainer = popup.getContentView();
        popupContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup();
            }

        });

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    dismissPopup();
                }
            }
        });
    }

    /**
     * Builds each row fresh from layoutRes inside a new LinearLayout, with the text view carrying
     * the click that reports the chosen string.
     */
    class TextAdapter extends ArrayAdapter<String> {
        private int layoutRes;
        public TextAdapter(Context context, int textViewResId, List<String> objects) {
            super(context, textViewResId, objects);
            this.layoutRes = textViewResId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String text = this.getItem(position);

            LinearLayout parentLayout = new LinearLayout(this.getContext());


            LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(this.layoutRes, parentLayout, true);

            TextView textView = (TextView) parentLayout.findViewById(IdRes.itemText);
            textView.setText(text);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the string itself, not its position, so equal strings in
                    // the list cannot be told apart.
                    if (listener != null) {
                        listener.onSelected(text);
                    }
                    dismissPopup();
                }
            });

            return parentLayout;
        }

    }

    public interface TextSelectListener {
        void onSelected(String text);
    }
}
