/*
 * Drives the cart tab from end to end. cart() adds two product specs to the logged-in account
 * through the backend, launches the app and opens the cart tab. Each test then ticks lines, steps
 * quantities and reads the pay bar total. The total counts only ticked lines, each priced at its
 * stepper quantity, and submit turns the ticked lines into an order confirmation screen. cart()
 * sets main and tab and total() reads them, so cart() must run first in every test.
 */
package com.example.a2;

import static com.example.a2.MallTest.plus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.example.a2.extend.NumberAddSubView;
import com.example.a2.fragment.BuyFragment;
import com.example.a2.index.OrderSureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

public class CartTest extends AppTestBase {

    private MainActivity main;
    private View tab;

    /** Puts 全包围脚垫 黑色 (199.00) and 全合成机油 4L 5W-30 (299.00) in the cart and opens the cart tab. */
    private RecyclerView cart() {
        loggedIn(ACCOUNT);
        api("/api/api/product/buy/addBuyCar?account=" + ACCOUNT + "&productId=1&specsId=101");
        api("/api/api/product/buy/addBuyCar?account=" + ACCOUNT + "&productId=3&specsId=301");
        main = MallTest.launch();
        tab = tab(main, R.id.m3, BuyFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.list1);
        // Waits until both added lines are bound, so that row(list, 0) and row(list, 1) exist
        // before any test touches them.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return list;
    }

    /**
     * Reads the amount text inside the pay bar, which needs the tab view that cart() stores.
     */
    private String total() {
        return text(tab.findViewById(R.id.lin_pay), R.id.tv_money);
    }

    @Test
    public void tickedLinesWithTheirQuantitiesBecomeOneOrder() {
        RecyclerView list = cart();
        View first = row(list, 0);
        assertEquals("全包围脚垫", text(first, R.id.tv_name));
        assertEquals("黑色", text(first, R.id.tv_tag));
        assertEquals("199.00", text(first, R.id.tv_money));

        // Ticking the first line alone gives 199.0. One press of plus makes its quantity 2, so 2 ×
        // 199 = 398.0. Ticking the second line then adds 299, for 697.0.
        first.findViewById(R.id.checkbox).performClick();
        assertEquals("199.0", total());
        plus(first.findViewById(R.id.add_num));
        assertEquals("398.0", total());
        row(list, 1).findViewById(R.id.checkbox).performClick();
        assertEquals("697.0", total());

        // The confirmation keeps each line's quantity (x2 for the first line, x1 for the second)
        // and the same 697 total, shown with a currency sign and two decimals.
        tab.findViewById(R.id.btn_submit).performClick();
        OrderSureActivity sure = next(main, OrderSureActivity.class);
        RecyclerView lines = sure.findViewById(R.id.list1);
        waitFor(() -> lines.getAdapter() != null);
        assertEquals(2, lines.getAdapter().getItemCount());
        assertEquals("x2", text(row(lines, 0), R.id.tv_os_num));
        assertEquals("x1", text(row(lines, 1), R.id.tv_os_num));
        assertEquals("￥697.00", text(sure, R.id.tv_order_pay));
    }

    @Test
    public void totalCountsOnlyTickedLinesAtTheirStepperQuantity() {
        RecyclerView list = cart();
        // Submitting with nothing ticked is refused with a toast, before any line is touched.
        tab.findViewById(R.id.btn_submit).performClick();
        waitForToast("请选择产品");

        View second = row(list, 1);
        // Two presses on the unticked second line take its quantity to 3, yet the total stays 0.00
        // until the line is ticked. Ticking then gives 3 × 299 = 897.0, and unticking drops the
        // total to 0.0.
        plus(second.findViewById(R.id.add_num));
        plus(second.findViewById(R.id.add_num));
        assertEquals("0.00", total());
        second.findViewById(R.id.checkbox).performClick();
        assertEquals("897.0", total());
        second.findViewById(R.id.checkbox).performClick();
        assertEquals("0.0", total());
        // Clearing earlier toasts means the second wait can match only the toast from this submit.
        ShadowToast.reset();
        tab.findViewById(R.id.btn_submit).performClick();
        waitForToast("请选择产品");
    }

    @Test
    public void removeAsksThenDeletesTheLine() {
        RecyclerView list = cart();
        // Deleting asks first. Only the positive button removes the line, both from the list and
        // from the account's cart on the backend.
        row(list, 0).findViewById(R.id.img_del).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要移出购物车吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("全合成机油 4L", text(row(list, 0), R.id.tv_name));
        assertFalse(api("/api/api/product/buy/data?account=" + ACCOUNT).contains("全包围脚垫"));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Test
    public void aRecycledLineKeepsItsTickAndQuantity() {
        RecyclerView list = cart();
        View first = row(list, 0);
        first.findViewById(R.id.checkbox).performClick();
        plus(first.findViewById(R.id.add_num));
        // The unticked second line's view is recycled to show the first line again.
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(recycled, 0);
        // The rebind must take the tick and the quantity from the line's data: the total stays
        // 398.0 and the recycled stepper shows 2.
        assertEquals("398.0", total());
        assertEquals(2, ((NumberAddSubView) recycled.itemView.findViewById(R.id.add_num)).getValue());
    }
}
