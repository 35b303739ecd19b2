/*
 * Stand-in answers of the FD trade module's API host (com.sina.ggt.trade.core.api.ApiService, absolute paths
 * /trade/..., /user/..., /OpenAccount/...) for the FD trade screens: the trade user and its upgrade to a margin account, the trade login (the trade
 * password, Base64 of a screen's prefix + the password, gives a trade token), the portfolio, the cash per currency and per-stock funds, the broker's deposit accounts, today's orders,
 * the order history of a period, placing an order, one order with its fees, cancelling an order, the upload of a deposit receipt (its id is made from the file's name), a deposit
 * notice with that receipt, a withdrawal, the deposit / withdrawal history, the open IPOs, subscribing to one and
 * the account's IPO subscriptions. Every request carries the account's FD login token, the one the user centre hands
 * out for it (UserRoutes, its user in stubs/server/data/user.json), else it gets 1001. One account
 * lives in memory, seeded from stubs/server/data/fd_trade.json; its trade users there (a cash account, upgrade_status 1, and a
 * margin account, 0) share its portfolio, each answered as the user its login token names (dates there count from today: the orders are
 * today's, a past order or a fund flow is days_ago old, an IPO closes in days_to_close and lists in days_to_listing): cancelling an order makes it no longer
 * cancellable, an upgrade request puts the account under review (upgrade_status 1 -> 2), a placed order (it needs the trade
 * token) joins today's orders as pending under the next order number (no matching: it stays pending until cancelled),
 * a withdrawal (trade token) takes the cash at once and a deposit notice waits for review, both joining the fund history, and an IPO
 * subscription (trade token) takes its tier's amount less the loan, plus the charges, from the cash of its currency.
 * Answers use ApiResult's shape {status, info, data}: 0 is success, 1101 an unknown trade token.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FdTradeRoutes {

    private static JsonObject account;
    private static final List<JsonObject> orders = new ArrayList<>();
    private static final Set<String> vouchers = new HashSet<>();
    /** What the cash-out screen puts before the password it encodes, twice: its trade login encodes what it is handed so again. */
    private static final String CASH_OUT_SALT = "fdzqSH#2017|4|1";
    /** What the trade login dialogs (FDTradePlaceFragment, FDTradeMergeFragment, CashOutFragment) put before the password. */
    private static final String[] LOGIN_PREFIXES = {"AUTH_PREFIX_PLACEHOLDER", "TRADE_PASSWORD_PREFIX", CASH_OUT_SALT};
    private static int nextOrderNo;
    /** The trade user of each FD login token. */
    private static final Map<String, JsonObject> users = new LinkedHashMap<>();
    private static String tradeToken;

    private FdTradeRoutes() {
    }

    /** Loads the account afresh and registers the routes. */
    public static synchronized void register() throws Exception {
        account = StubServer.data("fd_trade.json").getAsJsonObject();
        orders.clear();
        vouchers.clear();
        nextOrderNo = 1;
        tradeToken = null;
        users.clear();
        for (JsonElement e : StubServer.data("user.json").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            for (JsonElement t : account.getAsJsonArray("users")) {
                if (user.has("tradeAccount") && user.getAsJsonArray("tradeAccount").get(0).getAsJsonObject().get("tradeAccount")
                        .equals(t.getAsJsonObject().get("trade_account"))) {
                    users.put(user.get("fdToken").getAsString(), t.getAsJsonObject());
                }
            }
        }
        String today = LocalDate.now().toString();
        for (JsonElement e : account.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject().deepCopy();
            order.addProperty("create_time", today + " " + order.get("time").getAsString());
            order.addProperty("outstand_qty", String.valueOf(Long.parseLong(order.get("qty").getAsString()) - Long.parseLong(order.get("exec_qty").getAsString())));
            orders.add(order);
            nextOrderNo = Math.max(nextOrderNo, Integer.parseInt(order.get("order_no").getAsString()) + 1);
        }
        for (String list : new String[]{"funds", "history_orders"}) {
            for (JsonElement e : account.getAsJsonArray(list)) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("create_time", LocalDate.now().minusDays(item.get("days_ago").getAsLong()) + " " + item.get("time").getAsString());
            }
        }

        route("/user/index/info", r -> ok(users.get(token(r))));
        route("/OpenAccount/account_upgrade", r -> {
            JsonObject user = users.get(token(r));
            if (!"1".equals(user.get("upgrade_status").getAsString())) {
                return fail(1, "账户暂不能升级");
            }
            user.addProperty("upgrade_status", "2");
            return ok("");
        });
        route("/trade/index/clientAuth", r -> {
            // the app's screens put their own prefixes before the password; the cash-out screen's comes encoded twice
            String password = TradeRoutes.base64Text(r.param("password", ""));
            if (password.startsWith(CASH_OUT_SALT)) {
                String inner = TradeRoutes.base64Text(password.substring(CASH_OUT_SALT.length()));
                password = inner.startsWith(CASH_OUT_SALT) ? inner : password;
            }
            boolean right = false;
            for (String prefix : LOGIN_PREFIXES) {
                right |= password.startsWith(prefix) && account.get("trade_password").getAsString().equals(password.substring(prefix.length()));
            }
            if (!right) {
                return fail(1, "交易密码错误");
            }
            tradeToken = "fd-tt-" + Long.toHexString(System.nanoTime());
            return ok(Collections.singletonMap("tradeToken", tradeToken));
        });
        route("/trade/index/portfolio", r -> ok(portfolio()));
        route("/trade/index/portfolioSymbol", r -> ok(availFund(r.param("symbol", ""))));
        route("/trade/cash/position", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, JsonElement> c : account.getAsJsonObject("cash").entrySet()) {
                Map<String, String> cash = new LinkedHashMap<>();
                cash.put("ccy", c.getKey());
                cash.put("ccy_name", "USD".equals(c.getKey()) ? "美元" : "港元");
                cash.put("amt", c.getValue().getAsString());
                cash.put("avail_amt", c.getValue().getAsString());
                list.add(cash);
            }
            Map<String, Object> position = new LinkedHashMap<>();
            position.put("username", users.get(token(r)).get("full_name").getAsString());
            position.put("list", list);
            return ok(position);
        });
        route("/trade/cash/info", r -> {
            JsonObject info = account.getAsJsonObject("cash_in").deepCopy();
            info.addProperty("username", users.get(token(r)).get("full_name").getAsString());
            return ok(info);
        });
        route("/app/file/upload", r -> {
            Matcher name = Pattern.compile("filename=\"([^\"]+)\"").matcher(r.body);
            if (!name.find()) {
                return fail(1, "未收到文件");
            }
            vouchers.add("voucher-" + name.group(1));
            return ok(Collections.singletonMap("image_id", "voucher-" + name.group(1)));
        });
        route("/trade/index/todayOrder", r -> {
            String category = r.param("category", "0");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : orders) {
                boolean pending = "1".equals(o.get("enable_cancel").getAsString());
                if ("2".equals(category) ? pending : !"3".equals(category) || "CAN".equals(o.get("order_status").getAsString())) {
                    list.add(o);
                }
            }
            return ok(listOf(list));
        });
        // the orders made from from_trade_date to to_trade_date (days), newest first; category 1: those that dealt
        route("/trade/index/historyOrder", r -> {
            List<JsonObject> all = new ArrayList<>(orders);
            for (JsonElement e : account.getAsJsonArray("history_orders")) {
                all.add(e.getAsJsonObject());
            }
            all.sort((a, b) -> b.get("create_time").getAsString().compareTo(a.get("create_time").getAsString()));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : all) {
                String day = o.get("create_time").getAsString().substring(0, 10);
                if (day.compareTo(r.param("from_trade_date", "")) >= 0 && day.compareTo(r.param("to_trade_date", "9999")) <= 0
                        && (!"1".equals(r.param("category", "0")) || num(o, "exec_qty") > 0)) {
                    list.add(o);
                }
            }
            return ok(listOf(list));
        });
        route("/trade/index/orderDetail", r -> {
            JsonObject order = find(r.param("order_no", ""));
            return order == null ? fail(1, "订单不存在") : ok(detail(order));
        });
        route("/trade/index/orderActionAdd", r -> tradeLogin(r) ? addOrder(r) : fail(1101, "交易登录已过期，请重新登录"));
        route("/trade/index/orderActionCancel", r -> {
            JsonObject order = find(r.param("order_no", ""));
            if (order == null || !"1".equals(order.get("enable_cancel").getAsString())) {
                return fail(1, "订单 " + r.param("order_no", "") + " 不可撤销");
            }
            order.addProperty("enable_cancel", "0");
            order.addProperty("order_status", "CAN");
            order.addProperty("order_status_desc", "已撤单");
            return ok("");
        });
        route("/trade/index/cashIo", r -> ok(listOf(TradeRoutes.fundsByMonth(account.getAsJsonArray("funds"), r))));
        // a deposit notice: the amount in a currency the broker takes, with an uploaded receipt; it waits for review
        route("/trade/index/cashIn", r -> {
            double amount = amount(r);
            boolean ccy = false;
            for (JsonElement c : account.getAsJsonObject("cash_in").getAsJsonArray("ccy_type")) {
                ccy |= c.getAsJsonObject().get("id").getAsString().equals(r.param("ccy", ""));
            }
            if (amount <= 0 || !ccy || !vouchers.contains(r.param("image_id", ""))) {
                return fail(1, "存入资料有误");
            }
            addFund(account, "银行转入", "1", "P", amount, r.param("ccy", ""));
            return ok("");
        });
        route("/trade/index/cashOut", r -> {
            if (!tradeLogin(r)) {
                return fail(1101, "交易登录已过期，请重新登录");
            }
            JsonElement cash = account.getAsJsonObject("cash").get(r.param("ccy", ""));
            double amount = amount(r);
            if (cash == null || amount <= 0 || amount > cash.getAsDouble()) {
                return fail(1, "可提取资金不足");
            }
            account.getAsJsonObject("cash").addProperty(r.param("ccy", ""), money(cash.getAsDouble() - amount));
            addFund(account, "转出至银行", "2", "N", -amount, r.param("ccy", ""));
            return ok("");
        });
        route("/trade/ipo/orders", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : account.getAsJsonArray("ipo_orders")) {
                JsonObject order = e.getAsJsonObject().deepCopy();
                order.addProperty("apply_date", LocalDate.now().minusDays(order.get("apply_days_ago").getAsLong()).toString());
                list.add(order);
            }
            return ok(listOf(list));
        });
        route("/trade/ipo/lists", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : account.getAsJsonArray("ipos")) {
                JsonObject ipo = e.getAsJsonObject().deepCopy();
                long days = ipo.get("days_to_close").getAsLong();
                ipo.addProperty("close_time", LocalDate.now().plusDays(days) + " " + ipo.get("close_at").getAsString());
                ipo.addProperty("app_close_time", ipo.get("close_time").getAsString());
                ipo.addProperty("remaining_days", String.valueOf(days));
                ipo.addProperty("remaining", String.valueOf(days));
                ipo.addProperty("listing_date", LocalDate.now().plusDays(ipo.get("days_to_listing").getAsLong()).toString());
                ipo.addProperty("app_listing_date", ipo.get("listing_date").getAsString());
                list.add(ipo);
            }
            return ok(listOf(list));
        });
        route("/trade/ipo/add", r -> tradeLogin(r) ? subscribe(r) : fail(1101, "交易登录已过期，请重新登录"));
    }

    /** Each route answers the FD logins of the account's users only (1001 asks the app to log in again). */
    private static void route(String path, StubServer.Route route) {
        StubServer.route(path, r -> {
            synchronized (FdTradeRoutes.class) {
                return users.containsKey(token(r)) ? route.answer(r) : fail(1001, "登录已过期，请重新登录");
            }
        });
    }

    /** The login token a request carries: its token field, or the token part of a multipart upload. */
    static String token(StubServer.Request r) {
        Matcher part = Pattern.compile("name=\"token\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)").matcher(r.body);
        return r.params.containsKey("token") ? r.param("token", "") : part.find() ? part.group(1) : "";
    }

    private static boolean tradeLogin(StubServer.Request r) {
        return tradeToken != null && tradeToken.equals(r.param("tradeToken", ""));
    }

    private static double amount(StubServer.Request r) {
        try {
            return Double.parseDouble(r.param("amount", "0").replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A line of an account's fund history (its "funds"), as both trade stand-ins keep it. */
    static void addFund(JsonObject account, String title, String type, String status, double money, String ccy) {
        JsonObject fund = new JsonObject();
        fund.addProperty("title", title);
        fund.addProperty("type", type);
        fund.addProperty("status", status);
        fund.addProperty("money", money(money));
        fund.addProperty("ccy", ccy);
        fund.addProperty("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        account.getAsJsonArray("funds").add(fund);
    }

    /**
     * A subscription to an open IPO as ApiService.ipoAdd sends it (exchange, symbol, qty one of its tiers, loan_ratio up to
     * its margin ratio); the cash of its currency pays the tier's amount less the loan, and the charge (and the loan's,
     * with a loan); 1501: not enough cash.
     */
    private static Map<String, Object> subscribe(StubServer.Request r) {
        JsonObject ipo = null;
        for (JsonElement e : account.getAsJsonArray("ipos")) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("product_code").getAsString().equals(r.param("symbol", "")) && i.get("exchange_code").getAsString().equals(r.param("exchange", ""))
                    && i.get("days_to_close").getAsLong() >= 0) {
                ipo = i;
            }
        }
        JsonObject tier = null;
        for (JsonElement e : ipo == null ? new com.google.gson.JsonArray() : ipo.getAsJsonArray("qty_list")) {
            tier = e.getAsJsonObject().get("qty").getAsString().equals(r.param("qty", "")) ? e.getAsJsonObject() : tier;
        }
        int loanRatio = Integer.parseInt(r.param("loan_ratio", "0"));
        if (tier == null || loanRatio < 0 || loanRatio > num(ipo, "max_margin_ratio")) {
            return fail(1, "认购资料有误");
        }
        double amount = num(tier, "amount");
        double loan = amount * loanRatio / 100;
        double pay = amount - loan + num(ipo, "charge") + (loan > 0 ? num(ipo, "loan_charge") : 0);
        String ccy = ipo.get("ccy").getAsString();
        double cash = account.getAsJsonObject("cash").get(ccy).getAsDouble();
        if (pay > cash) {
            return fail(1501, "可用资金不足，请先存入资金");
        }
        account.getAsJsonObject("cash").addProperty(ccy, money(cash - pay));
        JsonObject order = new JsonObject();
        order.addProperty("ipo_id", ipo.get("id").getAsString());
        order.addProperty("name", ipo.get("name").getAsString());
        order.addProperty("symbol", ipo.get("product_code").getAsString());
        order.addProperty("exchange_code", ipo.get("exchange_code").getAsString());
        order.addProperty("apply_qty", tier.get("qty").getAsString());
        order.addProperty("apply_amt", money(amount));
        order.addProperty("price", ipo.get("issue_price_range").getAsString());
        order.addProperty("loan_amt", money(loan));
        order.addProperty("interest", "0");
        order.addProperty("ipo_status", "1");
        order.addProperty("status", "0");
        order.addProperty("process_status", "1");
        order.addProperty("apply_days_ago", 0);
        account.getAsJsonArray("ipo_orders").add(order);
        return ok("");
    }

    private static JsonObject find(String orderNo) {
        for (JsonObject o : orders) {
            if (o.get("order_no").getAsString().equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    /**
     * A new pending order from the request's fields as ApiService.tradeAddOrder sends them (exchange, bs_flag, symbol,
     * order_type, price, qty); name, market and currency from the position in that stock if the account holds it, else
     * the symbol and the exchange's market. A sell may not exceed the position's sellable quantity less pending sells.
     */
    private static Map<String, Object> addOrder(StubServer.Request r) {
        String bs = r.param("bs_flag", "B");
        String type = r.param("order_type", "");
        String exchange = r.param("exchange", "");
        String symbol = r.param("symbol", "");
        BigDecimal price;
        BigDecimal qty;
        try {
            price = new BigDecimal(r.param("price", "0").replace(",", "").trim());
            qty = new BigDecimal(r.param("qty", "0").replace(",", "").trim());
        } catch (NumberFormatException e) {
            return fail(1, "价格或数量有误");
        }
        JsonElement typeDesc = account.getAsJsonObject("order_types").get(type);
        boolean noPrice = "M".equals(type) || "A".equals(type);
        if (symbol.isEmpty() || exchange.isEmpty() || typeDesc == null || !("B".equals(bs) || "S".equals(bs))) {
            return fail(1, "委托资料有误");
        }
        if (qty.signum() <= 0 || qty.stripTrailingZeros().scale() > 0 || (!noPrice && price.signum() <= 0)) {
            return fail(1, "价格或数量有误");
        }
        JsonObject product = null;
        for (JsonElement e : account.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("symbol").getAsString().equals(symbol) && p.get("exchange").getAsString().equals(exchange)) {
                product = p;
            }
        }
        if ("S".equals(bs)) {
            long pending = 0;
            for (JsonObject o : orders) {
                if ("S".equals(o.get("bs_flag").getAsString()) && symbol.equals(o.get("symbol").getAsString())
                        && "1".equals(o.get("enable_cancel").getAsString())) {
                    pending += Long.parseLong(o.get("qty").getAsString()) - Long.parseLong(o.get("exec_qty").getAsString());
                }
            }
            if (product == null || Long.parseLong(product.get("avail_sell_qty").getAsString()) - pending < qty.longValue()) {
                return fail(1, "可卖数量不足");
            }
        }
        boolean hk = "HKEX".equals(exchange);
        LocalDateTime now = LocalDateTime.now();
        JsonObject order = new JsonObject();
        order.addProperty("order_no", String.valueOf(nextOrderNo++));
        order.addProperty("bs_flag", bs);
        order.addProperty("order_type", type);
        order.addProperty("exchange", exchange);
        order.addProperty("symbol", symbol);
        order.addProperty("name", product != null ? product.get("name").getAsString() : symbol);
        order.addProperty("market", product != null ? product.get("market").getAsString() : hk ? "HK" : "US");
        order.addProperty("ccy", hk ? "HKD" : "USD");
        order.addProperty("qty", qty.toBigInteger().toString());
        order.addProperty("exec_qty", "0");
        order.addProperty("outstand_qty", qty.toBigInteger().toString());
        order.addProperty("price", noPrice ? "0" : price.stripTrailingZeros().toPlainString());
        order.addProperty("exec_price", "0");
        order.addProperty("time", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        order.addProperty("create_time", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        order.addProperty("enable_cancel", "1");
        order.addProperty("order_status", "NEW");
        order.addProperty("order_status_desc", "待成交");
        order.addProperty("bs_desc", "B".equals(bs) ? "买入" : "卖出");
        order.addProperty("order_type_desc", typeDesc.getAsString());
        orders.add(order);
        return ok(Collections.singletonMap("order_no", order.get("order_no").getAsString()));
    }

    private static double num(JsonObject o, String key) {
        return Double.parseDouble(o.get(key).getAsString());
    }

    private static double rate(String key) {
        return Double.parseDouble(account.getAsJsonObject("rates").get(key).getAsString());
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Cash in HKD (USD at the rate), market value of the positions at their last price, and the totals. */
    private static Map<String, Object> portfolio() {
        double usd = rate("USD");
        double cash = 0;
        for (Map.Entry<String, JsonElement> c : account.getAsJsonObject("cash").entrySet()) {
            double amount = Double.parseDouble(c.getValue().getAsString());
            cash += "USD".equals(c.getKey()) ? amount * usd : amount;
        }
        double mkt = 0;
        List<JsonObject> products = new ArrayList<>();
        for (JsonElement e : account.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            double value = num(p, "qty") * num(p, "price");
            mkt += value;
            p.addProperty("mkt_value", money(value));
            products.add(p);
        }
        Map<String, Object> portfolio = new LinkedHashMap<>();
        portfolio.put("total_avail_cash", money(cash));
        portfolio.put("total_avail_cash_usd", money(cash / usd));
        portfolio.put("avail_pp", money(cash));
        portfolio.put("avail_pp_usd", money(cash / usd));
        portfolio.put("used_pp", "0.00");
        portfolio.put("used_pp_usd", "0.00");
        portfolio.put("used_margin_value", "0.00");
        portfolio.put("used_margin_value_usd", "0.00");
        portfolio.put("total_mkt_value", money(mkt));
        portfolio.put("total_mkt_value_usd", money(mkt / usd));
        portfolio.put("total_asset_cash", money(cash + mkt));
        portfolio.put("total_asset_cash_usd", money((cash + mkt) / usd));
        portfolio.put("rate", money(usd));
        portfolio.put("usd_cny_rate", account.getAsJsonObject("rates").get("USD_CNY").getAsString());
        portfolio.put("hkd_cny_rate", account.getAsJsonObject("rates").get("HKD_CNY").getAsString());
        portfolio.put("products", products);
        return portfolio;
    }

    private static Map<String, Object> availFund(String symbol) {
        double hkd = Double.parseDouble(account.getAsJsonObject("cash").get("HKD").getAsString());
        double usdCash = Double.parseDouble(account.getAsJsonObject("cash").get("USD").getAsString());
        String sellQty = "0";
        for (JsonElement e : account.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("symbol").getAsString().equals(symbol)) {
                sellQty = e.getAsJsonObject().get("avail_sell_qty").getAsString();
            }
        }
        Map<String, Object> fund = new LinkedHashMap<>();
        fund.put("avail_cash_hkd", money(hkd));
        fund.put("avail_cash_usd", money(usdCash));
        fund.put("total_avail_cash", money(hkd + usdCash * rate("USD")));
        fund.put("avail_pp", money(hkd + usdCash * rate("USD")));
        fund.put("avail_sell_qty", sellQty);
        fund.put("usd_hkd_rate", money(rate("USD")));
        return fund;
    }

    /** The order with its amount and the fees on it, each its rate of the amount but at least its minimum. */
    private static JsonObject detail(JsonObject order) {
        JsonObject detail = order.deepCopy();
        double executed = num(order, "exec_qty");
        double amount = executed > 0 ? executed * num(order, "exec_price") : num(order, "qty") * num(order, "price");
        detail.addProperty("total_amount", money(amount));
        List<Map<String, String>> fees = new ArrayList<>();
        for (JsonElement e : account.getAsJsonArray("charges")) {
            JsonObject c = e.getAsJsonObject();
            Map<String, String> fee = new LinkedHashMap<>();
            fee.put("name", c.get("name").getAsString());
            fee.put("amt", money(Math.max(c.get("min").getAsDouble(), amount * c.get("rate").getAsDouble())));
            fees.add(fee);
        }
        detail.add("charge_info", new com.google.gson.Gson().toJsonTree(fees));
        return detail;
    }

    private static Map<String, Object> listOf(List<?> list) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("list", list);
        return bean;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("info", "ok");
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> fail(int status, String info) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("info", info);
        answer.put("data", "");
        return answer;
    }
}
