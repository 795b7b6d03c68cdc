/*
 * Shows subscription plans and starts a payment for the chosen one. onCreateView binds the views,
 * registers this fragment as the focus listener of each plan button, and hides the pay panel. It
 * also uses getPaymentDeadline to set beforeDeadline, which decides whether struck-through prices
 * and the promotion end date appear. When a plan button gains focus, onFocusChange stores its type
 * in selectedPlan, fills the price text and slides the pay panel in; the pay button then runs
 * startPayment with that plan and records the returned trade on App.user. The toolbar's login item
 * opens a LoginFragment wired back to this fragment.
 */
package app.login;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import billing.PayService;

import com.telmera.myapp.R;
import com.telmera.myapp.app.App;
import com.telmera.myapp.user.result.Trade;
import com.telmera.myapp.widget.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PriceFragment extends BaseFragment implements View.OnFocusChangeListener {
    LinearLayout btn3d;
    LinearLayout btn3m;
    LinearLayout btn6m;
    LinearLayout btn12m;
    LinearLayout btnForever;

    TextView activityDuration;
    TextView activityDesc;

    TextView price;
    TextView priceDelete;
    TextView price1m;
    TextView price3m;
    TextView price6m;
    TextView price12m;
    TextView priceForever;
    TextView priceDelete1m;
    TextView priceDelete3m;
    TextView priceDelete6m;
    TextView priceDelete12m;
    TextView priceDeleteForever;
    TextView message1m;
    TextView message3m;
    TextView message6m;
    TextView message12m;
    TextView messageForever;

    Handler handler;

    RelativeLayout payLayout;
    Button payButton;
    LinearLayout durationLayout;
    ScrollView priceScrollView;

    /*  0 空
     *  1 3天
     *  3 3月
     *  4 6月
     *  5 1年
     *  9 无限 */
    int selectedPlan = 0;
    /**
     * Guards showPayLayout so the slide-in animation runs only the first time.
     */
    boolean payLayoutShown = false;
    /**
     * Set in onCreateView from the deadline and read by onFocusChange to decide whether
     * priceDelete shows.
     */
    boolean beforeDeadline = true;

    /**
     * Returns the promotion end as 23:59:59.000 of a chosen day: the expiry date for a paying
     * user, otherwise the install time plus 36 hours. For example, an install at 10:00 on the 1st
     * becomes 22:00 on the 2nd, then 23:59:59 on the 2nd.
     */
    public static Date getPaymentDeadline() {
        Calendar cal = Calendar.getInstance();

        if (App.user.payment > 0) {
            // a paying user's deadline is the end of the expiry day

            cal.setTime(App.user.expired);
        } else {
            // otherwise it is the end of the day 36 hours after installation

            cal.setTime(App.user.installed);
            // Adding hours rolls over into the following days as needed.
            cal.add(Calendar.HOUR_OF_DAY, 36);
        }
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 0);

        // Only one day is added, so a base day two or more days back still yields a past deadline,
        // and beforeDeadline then becomes false.
        if (cal.getTime().getTime() < new Date().getTime()) {
            // the deadline has passed, so move it one day later
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return cal.getTime();
    }

    private void onPayClick(View v) {

        App.user.phone.isEmpty();

        startPayment();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_login) {
            // The listener wraps this fragment so the login screen holds a reference back to it;
            // the item still falls through to super.
            openFragment(new LoginFragment(new PriceLoginListener(this)));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        if (App.user.id == 0) {
            App.user.reset();
        }
        super.onResume();
    }

    /**
     * Records the trade of the selected plan and tells the user whether it was paid.
     */
    void startPayment() {
        // The trade is recorded on App.user whether or not it succeeded; selectedPlan is still 0
        // if no plan button has had focus.
        Trade trade = PayService.pay(selectedPlan);
        App.user.trades.add(trade);
        // Any status other than the success constant is reported as unpaid.
        boolean paid = Trade.TRADE_STATUS_SUCCESS.equals(trade.status);
        Toast.makeText(getContext(), paid ? "支付成功" : "未支付", Toast.LENGTH_SHORT).show();
    }

    void showPayLayout() {
        if (payLayoutShown) {
            return;
        }
        payLayoutShown = true;

        // The height is read before the panel is made visible and sets the start offset of the
        // slide.
        int height = payLayout.getHeight();

        payLayout.setVisibility(View.VISIBLE);
        // Starts its own height below the final position and moves up to it, e.g. from 200 px to 0
        // over 300 ms, so the panel slides up from the bottom.
        TranslateAnimation animation = new TranslateAnimation(
                0, 0,
                height, 0
        );
        animation.setDuration(300);
        payLayout.startAnimation(animation);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Losing focus skips the price update but still reaches showPayLayout, which does nothing
        // after its first run.
        if (hasFocus) {
            int id = v.getId();
            // Every plan shows 1 except the forever plan for a user whose payment is below 1,
            // which shows 1 minus payment; a payment of 0 therefore gives 1, the same as the other
            // plans.
            int number = 1;
            // An id that matches no plan button leaves selectedPlan at its previous value.
            if (id == R.id.btn_3d) {
                selectedPlan = Trade.Type3Day;
            } else if (id == R.id.btn_3m) {
                selectedPlan = Trade.Type3Month;
            } else if (id == R.id.btn_6m) {
                selectedPlan = Trade.Type6Month;
            } else if (id == R.id.btn_12m) {
                selectedPlan = Trade.Type12Month;
            } else if (id == R.id.btn_forever) {
                selectedPlan = Trade.TypeForever;
            }
            if (selectedPlan == Trade.TypeForever) {
                if (App.user.payment < 1) {
                    number = 1 - App.user.payment;
                }
            }

            price.setText(String.valueOf(number));
            priceDelete.setText("0-" + (0 - number) + "=");
            // The line appears while the promotion runs, or for any user with a positive payment.
            priceDelete.setVisibility(
                    beforeDeadline || App.user.payment > 0 ?
                            View.VISIBLE :
                            View.GONE
            );
        }
        showPayLayout();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.toolbar_login, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_price, container, false);

        handler = new Handler();

        btn3d = view.findViewById(R.id.btn_3d);
        btn3m = view.findViewById(R.id.btn_3m);
        btn6m = view.findViewById(R.id.btn_6m);
        btn12m = view.findViewById(R.id.btn_12m);
        btnForever = view.findViewById(R.id.btn_forever);
        durationLayout = view.findViewById(R.id.ll_activity_duration);
        activityDuration = view.findViewById(R.id.tv_activity_duration);
        activityDesc = view.findViewById(R.id.tv_activity_desc);
        price = view.findViewById(R.id.tv_price);
        priceDelete = view.findViewById(R.id.tv_price_delete);
        price1m = view.findViewById(R.id.tv_price_1m);
        price3m = view.findViewById(R.id.tv_price_3m);
        price6m = view.findViewById(R.id.tv_price_6m);
        price12m = view.findViewById(R.id.tv_price_12m);
        priceForever = view.findViewById(R.id.tv_price_forever);
        priceDelete1m = view.findViewById(R.id.tv_price_delete_1m);
        priceDelete3m = view.findViewById(R.id.tv_price_delete_3m);
        priceDelete6m = view.findViewById(R.id.tv_price_delete_6m);
        priceDelete12m = view.findViewById(R.id.tv_price_delete_12m);
        priceDeleteForever = view.findViewById(R.id.tv_price_delete_forever);
        message1m = view.findViewById(R.id.tv_message_1m);
        message3m = view.findViewById(R.id.tv_message_3m);
        message6m = view.findViewById(R.id.tv_message_6m);
        message12m = view.findViewById(R.id.tv_message_12m);
        messageForever = view.findViewById(R.id.tv_message_forever);
        payLayout = view.findViewById(R.id.layout_pay);
        payButton = view.findViewById(R.id.btn_pay);
        priceScrollView = view.findViewById(R.id.scrollView);

        btn3d.setOnFocusChangeListener(this);
        btn3m.setOnFocusChangeListener(this);
        btn6m.setOnFocusChangeListener(this);
        btn12m.setOnFocusChangeListener(this);
        btnForever.setOnFocusChangeListener(this);
        payButton.setOnClickListener(this::onPayClick);

        // INVISIBLE hides the pay panel but keeps its layout, which showPayLayout relies on when
        // it reads the height.
        payLayout.setVisibility(View.INVISIBLE);
        beforeDeadline = new Date().before(getPaymentDeadline());
        @SuppressLint("SimpleDateFormat")
        String deadlineString = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(getPaymentDeadline());

        if (App.user.payment > 0) {
            messageForever.setText("历史消费可抵扣!");
        }
        if (beforeDeadline) {
            // Each row's flags start from the main priceDelete's flags with strike-through added,
            // so the old prices render crossed out.
            priceDelete1m.setPaintFlags(priceDelete.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceDelete3m.setPaintFlags(priceDelete.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceDelete6m.setPaintFlags(priceDelete.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceDelete12m.setPaintFlags(priceDelete.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceDeleteForever.setPaintFlags(priceDelete.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceDelete1m.setVisibility(View.VISIBLE);
            priceDelete3m.setVisibility(View.VISIBLE);
            priceDelete6m.setVisibility(View.VISIBLE);
            priceDelete12m.setVisibility(View.VISIBLE);
            priceDeleteForever.setVisibility(View.VISIBLE);
            activityDuration.setText(deadlineString);
            // Paying users and new users see different wording before the end date.
            if(App.user.payment > 0) {
                activityDesc.setText("优惠活动持续至");
            } else {
                activityDesc.setText("周年特惠活动持续至");
            }
        } else {
            priceDelete1m.setVisibility(View.GONE);
            priceDelete3m.setVisibility(View.GONE);
            priceDelete6m.setVisibility(View.GONE);
            priceDelete12m.setVisibility(View.GONE);
            priceDeleteForever.setVisibility(View.GONE);

            // After the deadline, the main struck-through price and the promotion duration row are
            // hidden too; onFocusChange keeps priceDelete hidden afterwards for non-paying users.
            priceDelete.setVisibility(View.GONE);
            durationLayout.setVisibility(View.GONE);
        }

        View features = view.findViewById(R.id.features_under_API29);
        // The extra features block is hidden on SDK levels above Q (API 29), so only Android 10
        // and earlier show it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) features.setVisibility(View.GONE);
        else features.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public String getTitle() {
        return "选择套餐";
    }
}
