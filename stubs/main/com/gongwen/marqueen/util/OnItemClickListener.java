/* Stand-in for OnItemClickListener (com.gongwen.marqueen.util), which no registry serves: told which marquee
   item was tapped, with its data and position. */
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {

    void onItemClickListener(V view, E data, int position);
}
