/*
 * Robolectric tests of the plan picker and its static getPaymentDeadline, driven by fields of
 * App.user set before launch. The deadline decides whether the struck-out old prices and the
 * deadline row show. Focusing a plan button selects it and shows its price, and paying records a
 * trade.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telmera.myapp.R;
import com.telmera.myapp.app.App;
import com.telmera.myapp.app.MainActivityTest;
import com.telmera.myapp.user.result.Trade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PriceFragmentTest {
    /**
     * Milliseconds in a day, 86,400,000, kept long so date sums stay in long arithmetic.
     */
    static final long DAY = 24 * 3600 * 1000L;

    static PriceFragment open(AppCompatActivity activity) {
        shadowOf(activity).clickMenuItem(Menu.FIRST);
        return (PriceFragment) MainActivityTest.shown(activity);
    }

    /**
     * Gives 23:59:59.000 of the day that holds time, in the default time zone. The expected
     * deadlines are built this way.
     */
    static Date endOfDay(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    @Test
    public void focusingAPlanShowsItsPriceAndPayRecordsAnUnpaidTrade() throws Exception {
        AppCompatActivity activity = MainActivityTest.launch();
        PriceFragment fragment = open(activity);
        assertEquals(View.VISIBLE, fragment.durationLayout.getVisibility());
        // A non-zero masked flag means the old three-month price is drawn struck through.
        assertNotEquals(0, fragment.priceDelete3m.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.features_under_API29).getVisibility());
        assertEquals(View.INVISIBLE, fragment.payLayout.getVisibility());

        // Focus, not a click, selects a plan: 3 for the three-month button.
        fragment.btn3m.requestFocus();
        assertEquals(3, fragment.selectedPlan);
        assertEquals("1", fragment.price.getText().toString());
        assertEquals("0--1=", fragment.priceDelete.getText().toString());
        assertEquals(View.VISIBLE, fragment.payLayout.getVisibility());

        // The PayService stub always answers unpaid, so the toast says so and the waiting trade is
        // kept as the first of App.user.trades.
        fragment.payButton.performClick();
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        Trade trade = App.user.trades.get(0);
        assertEquals(Trade.Type3Month, trade.type);
        assertEquals(Trade.TRADE_STATUS_WAIT_BUYER_PAY, trade.status);

        shadowOf(activity).clickMenuItem(R.id.action_login);
        assertTrue(MainActivityTest.shown(activity) instanceof LoginFragment);
    }

    @Test
    public void theDeadlineEndsTheExpiryOrTheDayAfter36HoursAndMovesOnceWhenPast() {
        // With no payment yet, the deadline is 36 hours after install, carried to the end of that
        // day. For example, an install at 10:00 gives 23:59:59 the next day.
        long now = System.currentTimeMillis();
        App.user.installed = new Date(now);
        assertEquals(endOfDay(now + 36 * 3600 * 1000L), PriceFragment.getPaymentDeadline());

        // With a payment and an expiry still ahead, the deadline is the end of the expiry day.
        App.user.payment = 10;
        App.user.expired = new Date(now + 5 * DAY);
        assertEquals(endOfDay(now + 5 * DAY), PriceFragment.getPaymentDeadline());

        // An expiry seven days past moves the deadline on by one day only, to the end of now minus
        // 6 days, which is still past.
        App.user.expired = new Date(now - 7 * DAY);
        assertEquals(endOfDay(now - 6 * DAY), PriceFragment.getPaymentDeadline());
    }

    @Test
    public void afterTheDeadlineTheOldPricesAndTheDeadlineRowHide() throws Exception {
        // Installed 10 days ago and never paid, so the 36-hour deadline is long past.
        App.user.installed = new Date(System.currentTimeMillis() - 10 * DAY);
        PriceFragment fragment = open(MainActivityTest.launch());
        assertEquals(View.GONE, fragment.priceDelete3m.getVisibility());
        assertEquals(View.GONE, fragment.priceDelete.getVisibility());
        assertEquals(View.GONE, fragment.durationLayout.getVisibility());
    }

    @Test
    public void aPayingUserGetsTheOtherTexts() throws Exception {
        // A logged-in user with a payment and a future expiry.
        App.user.id = 7;
        App.user.payment = 10;
        App.user.expired = new Date(System.currentTimeMillis() + 5 * DAY);
        PriceFragment fragment = open(MainActivityTest.launch());
        assertEquals("历史消费可抵扣!", fragment.messageForever.getText().toString());
        assertEquals("优惠活动持续至", fragment.activityDesc.getText().toString());
    }

    @Test
    public void theForeverPlanPriceGrowsWithAPaymentBelowOne() throws Exception {
        App.user.id = 7;
        // A payment below one raises the forever plan's price, shown here as 3.
        App.user.payment = -2;
        PriceFragment fragment = open(MainActivityTest.launch());
        fragment.btnForever.requestFocus();
        assertEquals(9, fragment.selectedPlan);
        assertEquals("3", fragment.price.getText().toString());
    }

    @Test
    public void aUserWithIdZeroIsResetOnResume() throws Exception {
        // Id 0 with paid-user data: resuming the picker clears the phone, token, payment, expiry
        // and trades but keeps the install date.
        Date installed = App.user.installed;
        App.user.phone = "13800000000";
        App.user.token = "t";
        App.user.payment = 10;
        App.user.expired = new Date();
        App.user.trades.add(new Trade());
        open(MainActivityTest.launch());
        assertEquals("", App.user.phone);
        assertEquals("", App.user.token);
        assertEquals(0, App.user.payment);
        assertEquals(0, App.user.expired.getTime());
        assertTrue(App.user.trades.isEmpty());
        assertEquals(installed, App.user.installed);
    }
}
