/*
 * Supplies the marquee's rows through MarqueeFactory's generateMarqueeItemView hook. Each
 * ComplexItemEntity becomes a RelativeLayout built in code, with no layout file.
 */
package app.syrator.school.student.custom.marquee;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.syrator.school.student.R;

import com.gongwen.marqueen.MarqueeFactory;

/**
 * Builds one marquee row per headline: the title on the left, cut to one line, and the time on the right.
 */
public class ComplexViewMF extends MarqueeFactory<RelativeLayout, ComplexItemEntity> {

    public ComplexViewMF(Context context) {
        super(context);
    }

    @Override
    protected RelativeLayout generateMarqueeItemView(ComplexItemEntity data) {
        RelativeLayout layout = new RelativeLayout(mContext);
        // Full size in both directions, so the row takes whatever height the marquee gives an item
        // and both texts can centre vertically in it.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView time = new TextView(mContext);
        // The title's LEFT_OF rule below refers to this id, android.R.id.text2; without an id on
        // the time view that rule could not name it.
        time.setId(android.R.id.text2);
        time.setText(data.getTime());
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        time.setTextColor(ContextCompat.getColor(mContext, R.color.app_common_hint_color));
        time.setSingleLine(true);
        RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(time, timeParams);

        TextView title = new TextView(mContext);
        title.setId(android.R.id.text1);
        title.setText(data.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setTextColor(ContextCompat.getColor(mContext, R.color.app_common_font_color));
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setGravity(Gravity.CENTER_VERTICAL);
        // The width is MATCH_PARENT, but the LEFT_OF rule caps it at the time's left edge. The
        // title fills the space up to the time, and a long title ends in an ellipsis instead of
        // running under it.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.addRule(RelativeLayout.LEFT_OF, android.R.id.text2);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(title, titleParams);
        return layout;
    }
}
