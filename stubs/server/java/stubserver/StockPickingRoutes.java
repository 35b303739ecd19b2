/*
 * Stand-in answers of the stock picking screens (select tab, 热股淘金, 多空选股, 量化选股) on the Sina touzi API.
 * Computed from stubs/server/data/stock_picking.json: the hot nugget list and portfolio, the long/short stocks one
 * page (p, num) at a time, and the quantified strategy's backtest history.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class StockPickingRoutes {

    private static final String SINA = "/api/openapi.php/";

    private StockPickingRoutes() {
    }

    public static void register() throws Exception {
        JsonObject data = StubServer.data("stock_picking.json").getAsJsonObject();
        StubServer.route(SINA + "TouziFreeService.getStock50List", r -> StubServer.sina(data.getAsJsonArray("hotNugget")));
        StubServer.route(SINA + "TouziFreeService.getStock50Free", r -> StubServer.sina(data.getAsJsonObject("portfolio")));
        StubServer.route(SINA + "WeekStocksService.getStockTrendPublic", r -> StubServer.sina(data.getAsJsonArray("quantificatHistory")));
        StubServer.route(SINA + "TzyFreeService.getDKStocksList", r -> {
            JsonArray all = data.getAsJsonArray("dkStocks");
            int num = Integer.parseInt(r.param("num", "12"));
            int from = (Integer.parseInt(r.param("p", "1")) - 1) * num;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < all.size() && i < from + num; i++) {
                page.add(all.get(i));
            }
            return StubServer.sina(page);
        });
    }
}
