/*
 * Shows a full-screen, dimmed dropdown under an anchor view that lists floors and marks the
 * selected one. Tapping a floor's text clears the selected flag on every floor, sets it on the
 * tapped one, and reports the position to the listener. After that the popup is dismissed. Tapping
 * the dimmed area also dismisses the popup, and each dismissal is reported through the listener's
 * dismiss(). A small arrow is placed under the middle of the anchor. show() must run before
 * isShowing() or positionArrow(), because the popup and arrow views are created there.
 */
package com.ralrinia.wangzai.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.ralrinia.wangzai.frame.bean.FloorBean;

import java.util.List;

public class FloorSelectPopup implements AdapterView.OnItemClickListener {

    private Activity activity;
    private PopupWindow popup;
    private ListView listView;
    private View anchor;
    private ImageView arrowView;
    private FloorSelectListener listener;
    private List<FloorBean> floors;
    public FloorSelectPopup(Activity act, List<FloorBean> floors, View anchor) {
        this.activity = act;
        this.floors = floors;
        this.anchor = anchor;
    }

    /**
     * The popup spans the full width from the screen's left edge, so the anchor's screen x can be
     * used directly as the margin. For example, an anchor at x = 100 and 80 px wide gives a
     * leftMargin of 140. The arrow's parent must be a LinearLayout.
     */
    private void positionArrow(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);


        int xPos = location[0] + (anchor.getWidth() / 2);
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

    public void setListener(FloorSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        LayoutInflater layoutInflater = (LayoutInflater)activity.getLayoutInflater();
        final View popView = layoutInflater.inflate(LayoutIds.popupFloorSelect, null);

        // The popup is full screen and not focusable, and touches outside are not enabled, so it
        // is closed by a tap on its own content or by a floor choice. 0x30000000 is a translucent
        // black ARGB colour that dims the screen behind the list.
        popup = new SizedPopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        popup.setAnimationStyle(MainStyleIds.styleFirst);
        popup.setOutsideTouchable(false);
        Drawable d = new ColorDrawable(0x30000000);
        popup.setBackgroundDrawable(d);

        listView = (ListView) popView.findViewById(IdRes.popupList);
        arrowView = (ImageView)popView.findViewById(IdRes.popupArrow);

        FloorAdapter floorAdapter = new FloorAdapter(activity, LayoutIds.itemPopupText, floors);
        listView.setAdapter(floorAdapter);

        popup.setFocusable(false);
        popup.showAsDropDown(anchor, 0, 0);

        positionArrow(anchor);

        //add the outside touch listener onto the container
        //to dismiss the PopupWindow
        View popupContainer = popup.getContentView();
        // Taps on the list's text views are handled by their own listeners, so only taps on the
        // rest of the content reach this handler.
        popupContainer.setOnClickListener(new  View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissPopup();
            }

        });

        // Runs on every dismissal, whether it comes from a choice or from a tap on the dimmed
        // area.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
    }



    /**
     * Builds each row fresh from layoutRes inside a new LinearLayout, and shows the selected icon
     * only for floors whose isSelected is true.
     */
    class FloorAdapter extends ArrayAdapter<FloorBean> {
        private int layoutRes;
        private int selectedIndex;
        public FloorAdapter(Context context, int textViewResId, List<FloorBean> objects) {
            super(context, textViewResId, objects);
            this.layoutRes = textViewResId;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String name = this.getItem(position).getName();
            final boolean selected = this.getItem(position).isSelected();
            LinearLayout parentLayout = new LinearLayout(this.getContext());


            LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(this.layoutRes, parentLayout, true);

            TextView textView = (TextView) parentLayout.findViewById(IdRes.itemText);
            ImageView imageView = (ImageView) parentLayout.findViewById(IdRes.itemSelectedIcon);
            textView.setText(name);
            if (selected) {
                imageView.setVisibility(View.VISIBLE);
                selectedIndex = position;
            }

            // Selection flags change only when a listener is set. Without one, a tap just closes
            // the popup and the shown selection stays the same.
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        for (int i = 0; i < getCount(); i++) {
                            getItem(i).setSelected(false);
                        }
                        getItem(position).setSelected(true);
                        listener.onFloorSelected(position);
                    }
                    dismissPopup();

                }
            });



            return parentLayout;
        }


    }


    /**
     * Reports the position and dismisses, but unlike a row's text tap it leaves the floors'
     * selected flags as they are.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (listener != null) {
            listener.onFloorSelected(position);
        }
        dismissPopup();
    }


    public interface FloorSelectListener {
        void dismiss();

        void onFloorSelected(int position);
    }
}
