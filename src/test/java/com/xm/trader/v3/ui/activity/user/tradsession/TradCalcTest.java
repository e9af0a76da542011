/*
 * Checks TradCalc.calcProfit on a product with diff 0.5 and a position of amount 100 and number 2,
 * so each price point moves the profit by 200.
 */
package com.xm.trader.v3.ui.activity.user.tradsession;

import static org.junit.Assert.assertEquals;

import com.xm.trader.v3.model.tradbean.PriceEntry;
import com.xm.trader.v3.model.tradbean.ProductEntry;
import com.xm.trader.v3.model.tradbean.TradPositionInfo;

import org.junit.Test;

public class TradCalcTest {

    private static double profit(int marketType, boolean buy, double open, double latest) {
        ProductEntry product = new ProductEntry();
        product.marketType = marketType;
        product.diff = 0.5f;
        TradPositionInfo position = new TradPositionInfo();
        position.isBuy = buy;
        position.price = open;
        position.amount = 100;
        position.number = 2;
        PriceEntry price = new PriceEntry();
        price.latestPrice = latest;
        return TradCalc.calcProfit(product, position, price);
    }

    /** Profit is the move times contract size times lots; a market maker's short is valued at the ask. */
    @Test
    public void profitOfLongAndShortPositions() {
        // Long: (1955 - 1950) × 100 × 2 = 1000, and a fall of 5 gives -1000.
        assertEquals(1000, profit(2, true, 1950, 1955), 1e-9);
        assertEquals(-1000, profit(2, true, 1950, 1945), 1e-9);
        // Short under marketType 2 adds the diff to the latest price: (1950 - (1945 + 0.5)) × 200
        // = 900.
        assertEquals(900, profit(2, false, 1950, 1945), 1e-9);
        // The same short under marketType 1 takes no diff: (1950 - 1945) × 200 = 1000.
        assertEquals(1000, profit(1, false, 1950, 1945), 1e-9);
        assertEquals(-1000, profit(1, false, 1950, 1955), 1e-9);
    }
}
