/* Stand-in for MarqueeFactory (com.gongwen.marqueen), which no registry serves: turns each data item into the
   view a MarqueeView flips through. */
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    private final List<E> data = new ArrayList<>();
    private final List<T> views = new ArrayList<>();

    public MarqueeFactory(Context context) {
        this.mContext = context;
    }

    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        this.data.clear();
        this.views.clear();
        for (E item : data) {
            this.data.add(item);
            this.views.add(generateMarqueeItemView(item));
        }
    }

    List<E> getData() {
        return data;
    }

    List<T> getMarqueeViews() {
        return views;
    }
}
