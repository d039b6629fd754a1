/*
 * Lets callers fetch cards by position along with their count and base elevation.
 */
package app.syrator.school.student.custom.cardview;

import androidx.cardview.widget.CardView;

public interface CardAdapter {

int MAX_ELEVATION_FACTOR = 8;

int getCount();

float getBaseElevation();

CardView getCardViewAt(int position);
}
