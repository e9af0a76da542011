/*
 * Computes a position's unrealized profit from the latest price as the price difference times
 * amount times number, with the sign set by buy or sell.
 */
package com.xm.trader.v3.ui.activity.user.tradsession;

import com.xm.trader.v3.model.tradbean.PriceEntry;
import com.xm.trader.v3.model.tradbean.ProductEntry;
import com.xm.trader.v3.model.tradbean.TradMarketEntry;
import com.xm.trader.v3.model.tradbean.TradPositionInfo;

public class TradCalc {

    public static double calcProfit(final ProductEntry product,final TradPositionInfo position, final PriceEntry price) {

        double profit;
        // Maker-type markets value a sell position against latestPrice plus product.diff. Example:
        // sell at 100, latest 98, diff 1, amount 10, number 2 gives (100 − 99) × 10 × 2 = 20,
        // against 40 in the other branch.
        if(product.marketType == TradMarketEntry.TYPE_MAKER){
            if(position.isBuy){
                profit= (price.latestPrice-position.price)*position.amount*position.number;
            }else{
                profit = (position.price-(price.latestPrice+product.diff))*position.amount*position.number;
            }
        }else{
            if(position.isBuy){
                profit= (price.latestPrice-position.price)*position.amount*position.number;
            }else{
                profit = (position.price-price.latestPrice)*position.amount*position.number;
            }
        }

        return profit;
    }

}
