// Stand-in for the android tag view library's TagView (not served by any registry): one tag, a
// text view that can be selected and recolours itself.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Extends TextView here, unlike the library's TagView, which extends View and draws its text
 * itself.
 */
public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onSelectedTagDrag(int position, String text);

        void onTagCrossClick(int position);
    }

    private boolean selectable;
    private boolean selected;
    private int backgroundColor = Color.rgb(0xEE, 0xEE, 0xEE);
    private int selectedBackgroundColor = Color.rgb(0xBB, 0xBB, 0xBB);

    public TagView(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad * 2, pad, pad * 2, pad);
        setBackgroundColor(backgroundColor);
    }

    public void setIsViewSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean getIsViewSelected() {
        return selected;
    }

    public void setTagTextColor(int color) {
        setTextColor(color);
    }

    public void setTagSelectedBackgroundColor(int color) {
        selectedBackgroundColor = color;
        if (selected) {
            setBackgroundColor(color);
        }
    }

    public void selectView() {
        if (selectable) {
            selected = true;
            setBackgroundColor(selectedBackgroundColor);
        }
    }

    public void deselectView() {
        if (selectable) {
            selected = false;
            setBackgroundColor(backgroundColor);
        }
    }
}
