package billing;

import com.telmera.myapp.user.result.Trade;

import java.util.Date;

/**
 * Stand-in for the payment service, which is not rebuilt here. It makes the trade and answers
 * unpaid; only a test's own call to answer() makes it answer otherwise.
 */
public final class PayService {
    private static String status = Trade.TRADE_STATUS_WAIT_BUYER_PAY;

    /**
     * For tests only: the status that the next trades get.
     */
    public static void answer(String tradeStatus) {
        status = tradeStatus;
    }

    /**
     * type is one of Trade's type codes.
     */
    public static Trade pay(int type) {
        Trade trade = new Trade();
        trade.type = type;
        trade.createTime = new Date();
        trade.status = status;
        return trade;
    }
}
