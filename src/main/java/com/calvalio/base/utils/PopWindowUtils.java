/*
 * Builds a list popup through chained calls: getInstance, then makePopupWindowForCity, then
 * showLocationWithAnimation. A listener can be attached at any point before the tap.
 */
package com.calvalio.base.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvalio.base.area.CountryModel;

import java.util.ArrayList;
import java.util.List;

/** A drop-down list of countries/areas under a view; a tap on a row reports its index and closes it. */
public class PopWindowUtils {
    public static int with = ViewGroup.LayoutParams.WRAP_CONTENT;
    public PopupWindow popupWindow;
    public OnClickListener listener;

    public interface OnClickListener {
        void click(int index);
    }

    public static PopWindowUtils getInstance() {
        // Returns a new instance on every call, each with its own popup and listener, so there is
        // no shared state between callers.
        return new PopWindowUtils();
    }

    /**
     * Each element must be a CountryModel, or the cast throws ClassCastException. A row reads as
     * cname, then " +", then country_id; a name Xland with id 44 gives "Xland +44".
     */
    public PopWindowUtils makePopupWindowForCity(Context context, List countries, int width, int height) {
        List<String> rows = new ArrayList<>();
        for (Object country : countries) {
            rows.add(((CountryModel) country).cname + " +" + ((CountryModel) country).country_id);
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        // Rows keep the order of countries, so position is also the index into the list that was
        // passed in.
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Dismisses first, so the listener runs after the popup has closed.
            popupWindow.dismiss();
            if (listener != null) {
                // The listener field is read at tap time, so one set after the popup was built
                // still receives the click.
                listener.click(position);
            }
        });
        popupWindow = new PopupWindow(list, width, height, true);
        return this;
    }

    public PopWindowUtils showLocationWithAnimation(Context context, View anchor, int x, int y, int animationStyle) {
        // Needs makePopupWindowForCity to have run first; otherwise popupWindow is null and this
        // throws.
        popupWindow.setAnimationStyle(animationStyle);
        popupWindow.showAsDropDown(anchor, x, y);
        return this;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
