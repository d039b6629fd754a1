/* Stand-in for StepsView (io.canner.stepsview), which no registry serves: a row of numbered step labels,
   taken from the layout's android:entries, where the steps up to the completed position are marked. */
package io.canner.stepsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StepsView extends LinearLayout {

    private static final int COMPLETED_COLOR = Color.parseColor("#2196F3");
    private static final int PENDING_COLOR = Color.GRAY;

    private int completedPosition;

    public StepsView(Context context) {
        this(context, null);
    }

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] labels = a.getTextArray(0);
        a.recycle();
        if (labels != null) {
            for (int i = 0; i < labels.length; i++) {
                TextView step = new TextView(context);
                step.setGravity(Gravity.CENTER);
                step.setText((i + 1) + "\n" + labels[i]);
                addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        drawSteps();
    }

    public StepsView setCompletedPosition(int completedPosition) {
        this.completedPosition = completedPosition;
        drawSteps();
        return this;
    }

    public int getCompletedPosition() {
        return completedPosition;
    }

    private void drawSteps() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView step = (TextView) getChildAt(i);
            boolean completed = i <= completedPosition;
            step.setTextColor(completed ? COMPLETED_COLOR : PENDING_COLOR);
            step.setTypeface(null, completed ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
