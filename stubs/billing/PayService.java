package billing;

import com.telmera.myapp.user.result.Trade;

import java.util.Date;

/**
 * Stand-in for the payment service, which is not rebuilt here. It makes the trade and always
 * answers unpaid.
 */
public final class PayService {

    /**
     * type is one of Trade's type codes.
     */
    public static Trade pay(int type) {
        Trade trade = new Trade();
        trade.type = type;
        trade.createTime = new Date();
        trade.status = Trade.TRADE_STATUS_WAIT_BUYER_PAY;
        return trade;
    }
}
