/*
 * Holds two int resource values for a card's title and text, which the getters return unchanged.
 */
package app.syrator.school.student.custom.cardview;

public class CardItem {

private int mTitleResource;
private int mTextResource;

public CardItem(int title, int text) {
    mTitleResource = title;
    mTextResource = text;
}

public int getText() {
    return mTextResource;
}

public int getTitle() {
    return mTitleResource;
}

}
