/*
 * Stand-in answers of the trade gateway (gateway.example/rjhy-gmg-trade/api/v1/, TradeInfoApi) for the trade
 * screens: the trade user, ID card check and password reset, trade login and password, portfolio and per-stock funds, today's and past orders, order detail,
 * placing and cancelling orders, stop-loss orders, the deposit accounts and the deposit / withdrawal history; on the
 * broker's own paths (TradeManager's ApiService: /user/msg/lists, /trade/ib/...) the trade messages, one per order,
 * the derivative risk the user accepts (the trade user's risk_level), the currency exchange of the account's cash and the trade password reset (picture code, text message code, new
 * password); and the same gateway's rate table (/rjhy-gmg-quote/.../getExchangeRate).
 * One account lives in memory, seeded from stubs/server/data/trade_account.json: placing a limit order books it as
 * pending (a futures buy needs its contract's initial margin a lot of the cash the held contracts' margins leave), a market
 * order fills at the position's price and moves cash and quantity; cancelling frees the pending
 * order; each order tells its direction, type and status in words; an exchange moves cash between currencies at
 * the rates (HKD per unit) and is recorded; a change of the trade
 * password (checked against the old one) is the password from then on; the ID card check and the reset mail need the
 * login (fdToken); before a position is closed its held quantity and open orders are told, and a stock's funds
 * (portfolioSymbol) tell whether it has open orders and open stop-loss orders, and a COMEX contract's terms. Answers use
 * TradeResult's shape {status, info, data}: 0 is success, 1001 asks for a login, 1101 says the trade token has expired.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public final class TradeRoutes {
    private static final String BASE = "/rjhy-gmg-trade/api/v1/";
    /** What ModifyTradePresenter puts before a password it sends to trade/index/chgPwd. */
    private static final String CHANGE_PASSWORD_SALT = "SALT_PLACEHOLDER";
    /** What the app's trade login dialogs (BaseTradeContentFragment, BaseTradeFragment, CashOutFragment) put before the password. */
    private static final String[] LOGIN_PREFIXES = {"PASSWORD_SALT_PLACEHOLDER", "TRADE_PASSWORD_PREFIX_PLACEHOLDER", "YOUR_APP_SECRET"};
    /** What IBTradeResetPasswordFragment puts before the new password it sends to trade/ib/forgetPwd. */
    private static final String RESET_PASSWORD_PREFIX = "PASSWORD_PREFIX_PLACEHOLDER";
    /** The dots of the digits 0-9 in the picture code, three a row, five rows. */
    private static final String[] DIGIT_DOTS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
        "101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};
    private static final java.util.Random RANDOM = new java.util.Random();

    private static JsonObject account;
    private static final Map<String, Double> cash = new LinkedHashMap<>();
    private static final Map<String, JsonObject> positions = new LinkedHashMap<>();
    private static final List<Map<String, Object>> orders = new ArrayList<>();
    private static final List<Map<String, Object>> exchanges = new ArrayList<>();
    /** the ids of the deposit receipts uploaded */
    private static final java.util.Set<String> vouchers = new java.util.HashSet<>();
    private static String tradePassword;
    private static String tradeToken;
    /** the trade password reset (IB): the codes of the picture and the text message, and the steps passed */
    private static String imageCode;
    private static String smsCode;
    private static boolean idChecked;
    private static boolean phoneChecked;
    private static int nextOrderNo = 910001;

    private TradeRoutes() {
    }

    /** Loads the account afresh and registers the routes. */
    public static synchronized void register() throws Exception {
        account = StubServer.data("trade_account.json").getAsJsonObject();
        tradePassword = account.get("trade_password").getAsString();
        tradeToken = null;
        imageCode = null;
        smsCode = null;
        idChecked = false;
        phoneChecked = false;
        cash.clear();
        for (JsonElement e : account.getAsJsonArray("cash")) {
            cash.put(e.getAsJsonObject().get("currency").getAsString(), e.getAsJsonObject().get("amount").getAsDouble());
        }
        positions.clear();
        for (JsonElement e : account.getAsJsonArray("positions")) {
            positions.put(e.getAsJsonObject().get("symbol").getAsString(), e.getAsJsonObject().deepCopy());
        }
        orders.clear();
        for (JsonElement e : account.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> order = newOrder(o.get("order_no").getAsString(), o.get("bs_flag").getAsString(), o.get("order_type").getAsString(),
                    o.get("exchange").getAsString(), o.get("symbol").getAsString(), o.get("price").getAsDouble(), o.get("qty").getAsInt(), o.get("create_time").getAsString());
            fill(order, o.get("exec_qty").getAsInt(), o.get("price").getAsDouble());
            orders.add(order);
        }

        exchanges.clear();
        for (JsonElement e : account.getAsJsonArray("exchanges")) {
            JsonObject x = e.getAsJsonObject();
            exchanges.add(exchangeRecord(x.get("created_time").getAsString(), x.get("from_ccy").getAsString(), x.get("to_ccy").getAsString(), x.get("to_amount").getAsDouble()));
        }

        route("user/index/info", r -> needLogin(r) ? fail(1001, "登录已过期，请重新登录") : ok(account.getAsJsonObject("user")));
        // the app's callers send the login as fdToken or as token
        route("user/index/validateIDCard", r -> {
            if (r.param("fdToken", r.param("token", "")).isEmpty()) {
                return fail(1001, "登录已过期，请重新登录");
            }
            idChecked = account.get("id_card").getAsString().equalsIgnoreCase(r.param("id_card", "").trim());
            return idChecked ? ok("") : fail(1, "身份证号码与账户不符");
        });
        // the reset mail goes to the account's e-mail address, which the answer names
        route("saxo/passwordreset", r -> {
            if (needLogin(r)) {
                return fail(1001, "登录已过期，请重新登录");
            }
            String email = account.getAsJsonObject("user").get("email").getAsString();
            return email.isEmpty() ? fail(1, "账户未登记电子邮箱") : ok(email);
        });
        route("trade/index/clientAuth", r -> login(r.param("password", "")));
        route("trade/index/initialPwd", r -> {
            tradePassword = r.param("password", tradePassword);
            return login(tradePassword);
        });
        route("trade/index/chgPwd", r -> {
            if (needLogin(r)) {
                return fail(1001, "登录已过期，请重新登录");
            }
            String oldPwd = changedPassword(r.param("old_pwd", ""));
            String newPwd = changedPassword(r.param("new_pwd", ""));
            if (!tradePassword.equals(oldPwd)) {
                return fail(1, "交易密码错误");
            }
            if (newPwd == null || newPwd.isEmpty() || newPwd.equals(oldPwd)) {
                return fail(1, "新交易密码无效");
            }
            tradePassword = newPwd;
            return ok("");
        });
        route("trade/index/portfolio", r -> needLogin(r) ? fail(1001, "登录已过期，请重新登录") : ok(portfolio()));
        route("trade/index/portfolioSymbol", r -> {
            if (!tokenValid(r)) {
                return fail(1101, "交易登录已过期，请重新登录");
            }
            return ok(availFund(r.param("symbol", ""), r.param("exchange", "")));
        });
        route("trade/index/todayOrder", r -> {
            if (needLogin(r)) {
                return fail(1001, "登录已过期，请重新登录");
            }
            String category = r.param("category", "0");
            String today = day(new Date());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : orders) {
                boolean pending = "1".equals(o.get("enable_cancel"));
                boolean cancelled = "3".equals(o.get("order_status"));
                if ("2".equals(category) ? pending : "3".equals(category) ? cancelled : String.valueOf(o.get("create_time")).startsWith(today)) {
                    list.add(o);
                }
            }
            return ok(orderList(list));
        });
        route("trade/index/historyOrder", r -> {
            if (needLogin(r)) {
                return fail(1001, "登录已过期，请重新登录");
            }
            String from = r.param("from_trade_date", "0000-00-00");
            String to = r.param("to_trade_date", "9999-99-99");
            boolean deals = "1".equals(r.param("category", "0"));
            String skip = r.param("skip_order_id", "0");
            int size = Integer.parseInt(r.param("page_size", "30"));
            List<Map<String, Object>> list = new ArrayList<>();
            boolean skipping = !"0".equals(skip);
            for (int i = orders.size() - 1; i >= 0 && list.size() < size; i--) {
                Map<String, Object> o = orders.get(i);
                if (skipping) {
                    skipping = !skip.equals(o.get("order_no"));
                    continue;
                }
                String day = String.valueOf(o.get("create_time")).substring(0, 10);
                if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0 && (!deals || ((Integer) o.get("exec_qty")) > 0)) {
                    list.add(o);
                }
            }
            return ok(orderList(list));
        });
        route("trade/index/orderDetail", r -> {
            Map<String, Object> order = find(r.param("order_no", ""));
            return order == null ? fail(1, "订单不存在") : ok(order);
        });
        route("trade/index/orderActionCancel", r -> {
            if (!tokenValid(r)) {
                return fail(1101, "交易登录已过期，请重新登录");
            }
            List<Map<String, Object>> cancelling = new ArrayList<>();
            for (String no : r.param("order_no", "").split(",")) {
                Map<String, Object> order = find(no.trim());
                if (order == null || !"1".equals(order.get("enable_cancel"))) {
                    return fail(1, "订单 " + no + " 不可撤销");
                }
                cancelling.add(order);
            }
            cancelling.forEach(TradeRoutes::cancel);
            return ok("");
        });
        route("trade/index/orderActionAdd", r -> {
            if (!tokenValid(r)) {
                return fail(1101, "交易登录已过期，请重新登录");
            }
            return addOrder(r.param("bs_flag", "B"), r.param("order_type", "L"), r.param("exchange", ""), r.param("symbol", ""),
                    r.param("price", "0"), r.param("qty", "0"), r.param("asset_type", "Stock"));
        });
        // before closing a position: qty is the quantity held now (0: the position shown is out of date), pending the
        // number of its open orders, has_stop_limit whether one of them is a stop-loss order
        route("trade/orders/hasPending", r -> {
            if (needLogin(r)) {
                return fail(1001, "登录已过期，请重新登录");
            }
            String symbol = r.param("symbol", "");
            JsonObject held = positions.get(symbol);
            int open = 0;
            boolean stop = false;
            for (Map<String, Object> o : orders) {
                if ("1".equals(o.get("enable_cancel")) && symbol.equals(o.get("symbol"))) {
                    open++;
                    stop |= "StopLimit".equals(o.get("order_type"));
                }
            }
            Map<String, Object> pending = new LinkedHashMap<>();
            pending.put("qty", held == null ? 0 : held.get("qty").getAsInt());
            pending.put("pending", String.valueOf(open));
            pending.put("has_stop_limit", stop ? "1" : "0");
            return ok(pending);
        });
        // the stop-loss (OCO) order of a position: take profit at profit_price, or once the price reaches loss_price
        // (the trigger) sell (buy back) at stop_limit_price; booked as two pending legs, each the other's related open
        // order: a StopLimit order at stop_limit_price triggered at loss_price, and a limit order at profit_price
        route("trade/order/limit", r -> {
            if (!tokenValid(r)) {
                return fail(1101, "交易登录已过期，请重新登录");
            }
            boolean sell = !"B".equals(r.param("bs_flag", "S"));
            double profit = number(r.param("profit_price", "0"));
            double trigger = number(r.param("loss_price", "0"));
            double stopLimit = number(r.param("stop_limit_price", "0"));
            if (sell ? !(profit > trigger && trigger > stopLimit) : !(profit < trigger && trigger < stopLimit)) {
                return fail(1, "止盈价、触发价与止损价的顺序有误");
            }
            Map<String, Object> booked = addOrder(sell ? "S" : "B", "StopLimit", r.param("exchange", ""), r.param("symbol", ""),
                    r.param("stop_limit_price", "0"), r.param("qty", "0"), r.param("asset_type", "Stock"));
            if (!Integer.valueOf(0).equals(booked.get("status"))) {
                return booked;
            }
            Map<String, Object> stop = orders.get(orders.size() - 1);
            Map<String, Object> take = newOrder(String.valueOf(nextOrderNo++), (String) stop.get("bs_flag"), "L", (String) stop.get("exchange"),
                    (String) stop.get("symbol"), profit, (Integer) stop.get("qty"), (String) stop.get("create_time"));
            take.put("ccy_name", stop.get("ccy_name"));
            take.put("asset_type", stop.get("asset_type"));
            stop.put("loss_price", money(trigger));
            String tif = "GoodTillCancel".equals(r.param("duration_type", "")) ? "撤单前有效" : "当日有效";
            for (Map<String, Object> leg : Arrays.asList(stop, take)) {
                Map<String, Object> other = leg == stop ? take : stop;
                Map<String, Object> related = new LinkedHashMap<>();
                for (String key : new String[]{"order_no", "order_type_desc", "price", "loss_price"}) {
                    related.put(key, other.get(key) instanceof Double ? money((Double) other.get(key)) : other.get(key));
                }
                leg.put("related_open_orders", Collections.singletonList(related));
                leg.put("tif", tif);
            }
            orders.add(take);
            return booked;
        });
        // the open orders of the stock the request names, those that portfolioSymbol's has_pending_order counts
        route("trade/orders/cancel", r -> {
            if (!tokenValid(r)) {
                return fail(1101, "交易登录已过期，请重新登录");
            }
            int cancelled = 0;
            for (Map<String, Object> o : orders) {
                if ("1".equals(o.get("enable_cancel")) && r.param("symbol", "").equals(o.get("symbol")) && r.param("exchange", "").equals(o.get("exchange"))) {
                    cancel(o);
                    cancelled++;
                }
            }
            return cancelled == 0 ? fail(1, "没有可撤销的委托") : ok("");
        });
        route("trade/cash/info", r -> {
            if (needLogin(r)) {
                return fail(1001, "登录已过期，请重新登录");
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("list", account.getAsJsonArray("cash_in_accounts"));
            return ok(bean);
        });
        route("trade/index/cashIo", r -> {
            if (!tokenValid(r)) {
                return fail(1101, "交易登录已过期，请重新登录");
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("list", fundsByMonth(account.getAsJsonArray("funds"), r));
            return ok(bean);
        });
        registerBrokerPaths();
        registerCashPaths();
    }

    /** The deposits / withdrawals of the requested type (all when none) since from_trade_date, grouped by month, newest first. */
    static List<Map<String, Object>> fundsByMonth(Iterable<JsonElement> funds, StubServer.Request r) {
        String type = r.param("type", "");
        String from = r.param("from_trade_date", "");
        Map<String, List<JsonObject>> byMonth = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonElement e : funds) {
            JsonObject f = e.getAsJsonObject();
            String time = f.get("create_time").getAsString();
            if ((type.isEmpty() || type.equals(f.get("type").getAsString())) && time.compareTo(from) >= 0) {
                byMonth.computeIfAbsent(time.substring(0, 7), k -> new ArrayList<>()).add(f);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> month : byMonth.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("name", month.getKey());
            group.put("list", month.getValue());
            list.add(group);
        }
        return list;
    }

    private static void route(String path, StubServer.Route route) {
        routeAt(BASE + path, route);
    }

    private static void routeAt(String path, StubServer.Route route) {
        StubServer.route(path, r -> {
            synchronized (TradeRoutes.class) {
                return route.answer(r);
            }
        });
    }

    /** The broker's own paths and the gateway's rate table. */
    private static void registerBrokerPaths() {
        routeAt("/user/msg/lists", r -> {
            if (r.param("token", "").isEmpty()) {
                return fail(1001, "登录已过期，请重新登录");
            }
            int page = Integer.parseInt(r.param("page", "1"));
            int size = Integer.parseInt(r.param("page_size", "10"));
            List<Map<String, Object>> lists = new ArrayList<>();
            for (int i = orders.size() - 1 - (page - 1) * size; i >= 0 && lists.size() < size; i--) {
                lists.add(message(orders.get(i)));
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("lists", lists);
            return ok(bean);
        });
        registerPasswordReset();
        routeAt("/trade/user/derivativeRisk", r -> {
            account.getAsJsonObject("user").addProperty("risk_level", r.param("level", ""));
            return ok(null);
        });
        routeAt("/trade/ib/exchangeInfo", r -> needLogin(r) ? fail(1001, "登录已过期，请重新登录") : ok(exchangeInfo()));
        routeAt("/trade/ib/exchangeRate", r -> {
            String from = r.param("from_ccy", "");
            String to = r.param("to_ccy", "");
            if (needLogin(r)) {
                return fail(1001, "登录已过期，请重新登录");
            }
            if (!cash.containsKey(from) || !cash.containsKey(to) || from.equals(to)) {
                return fail(1, "暂无 " + from + "-" + to + " 的汇率");
            }
            Map<String, Object> rate = new LinkedHashMap<>();
            rate.put("rate", ratio(from, to));
            return ok(rate);
        });
        routeAt("/trade/ib/exchange", r -> {
            if (!tokenValid(r)) {
                return fail(1101, "交易登录已过期，请重新登录");
            }
            String from = r.param("from_ccy", "");
            String to = r.param("to_ccy", "");
            double amount = Double.parseDouble(r.param("amount", "0"));
            if (!cash.containsKey(from) || !cash.containsKey(to) || from.equals(to) || amount <= 0) {
                return fail(1, "换汇资料有误");
            }
            Map<String, Object> record = exchangeRecord(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), from, to, amount);
            double cost = (Double) record.get("from_amount");
            if (cash.get(from) < cost) {
                return fail(1, from + " 余额不足");
            }
            cash.put(from, cash.get(from) - cost);
            cash.put(to, cash.get(to) + amount);
            exchanges.add(record);
            Map<String, Object> rate = new LinkedHashMap<>();
            rate.put("rate", record.get("rate"));
            return ok(rate);
        });
        routeAt("/trade/ib/exchangeRecord", r -> {
            if (needLogin(r)) {
                return fail(1001, "登录已过期，请重新登录");
            }
            List<Map<String, Object>> list = new ArrayList<>(exchanges);
            java.util.Collections.reverse(list);
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("list", list);
            return ok(bean);
        });
        routeAt("/rjhy-gmg-quote/api/1/stock/quotes/getExchangeRate", r -> {
            Map<String, String> rates = new LinkedHashMap<>();
            rates.put("USDCNY", ratio("USD", "CNY"));
            rates.put("USDHKD", ratio("USD", "HKD"));
            rates.put("HKDCNY", ratio("HKD", "CNY"));
            return ok(rates);
        });
    }

    /**
     * The broker's cash paths on its own API host (WebUrls.getTradeApiUrl; the FD module's server answers the same
     * paths for its account, FdTradeRoutes): the account holder's name and the cash per currency, less what pending
     * buy orders hold; a withdrawal (trade token), which takes the cash at once; the upload of a deposit receipt (its
     * id is made from the file's name; the cash-in page sends the account's uid as the token) and its deletion; a
     * deposit notice with an uploaded receipt, which waits for review. Both join the fund history. On the open host:
     * the account's bank sub-account, which it has not (bank_account_type 2 would be one).
     */
    private static void registerCashPaths() {
        vouchers.clear();
        Map<String, StubServer.Route> paths = new LinkedHashMap<>();
        paths.put("/trade/cash/position", r -> {
            if (r.param("token", "").isEmpty()) {
                return fail(1001, "登录已过期，请重新登录");
            }
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, Double> c : cash.entrySet()) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("ccy", c.getKey());
                item.put("ccy_name", account.getAsJsonObject("currency_names").get(c.getKey()).getAsString());
                item.put("amt", money(c.getValue()));
                item.put("avail_amt", money(availCash(c.getKey())));
                list.add(item);
            }
            Map<String, Object> position = new LinkedHashMap<>();
            position.put("username", account.getAsJsonObject("user").get("full_name").getAsString());
            position.put("list", list);
            return ok(position);
        });
        paths.put("/trade/index/cashOut", r -> {
            if (r.param("token", "").isEmpty()) {
                return fail(1001, "登录已过期，请重新登录");
            }
            if (tradeToken == null || !tradeToken.equals(r.param("tradeToken", ""))) {
                return fail(1101, "交易登录已过期，请重新登录");
            }
            String ccy = r.param("ccy", "");
            double amount = number(r.param("amount", "0"));
            if (!cash.containsKey(ccy) || amount <= 0 || amount > availCash(ccy)) {
                return fail(1, "可提取资金不足");
            }
            cash.put(ccy, cash.get(ccy) - amount);
            FdTradeRoutes.addFund(account, "转出至银行", "2", "P", -amount, ccy);
            return ok("");
        });
        paths.put("/app/file/upload", r -> {
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]+)\"").matcher(r.body);
            if (!uid().equals(FdTradeRoutes.token(r))) {
                return fail(1001, "登录已过期，请重新登录");
            }
            if (!name.find()) {
                return fail(1, "未收到文件");
            }
            vouchers.add("voucher-" + name.group(1));
            return ok(java.util.Collections.singletonMap("image_id", "voucher-" + name.group(1)));
        });
        paths.put("/app/file/delete", r -> {
            if (!uid().equals(r.param("token", ""))) {
                return fail(1001, "登录已过期，请重新登录");
            }
            return vouchers.remove(r.param("image_id", "")) ? ok("") : fail(1, "凭证不存在");
        });
        paths.put("/trade/index/cashIn", r -> {
            if (!uid().equals(r.param("token", ""))) {
                return fail(1001, "登录已过期，请重新登录");
            }
            double amount = number(r.param("amount", "0"));
            if (amount <= 0 || !cash.containsKey(r.param("ccy", "")) || !vouchers.contains(r.param("image_id", ""))) {
                return fail(1, "存入资料有误");
            }
            FdTradeRoutes.addFund(account, "银行转入", "1", "W", amount, r.param("ccy", ""));
            return ok("");
        });
        for (String host : new String[]{"gateway.platform.example", "test-gateway.platform.example", "pre-apitrade.broker.example"}) {
            for (Map.Entry<String, StubServer.Route> path : paths.entrySet()) {
                StubServer.route(host, path.getKey(), r -> {
                    synchronized (TradeRoutes.class) {
                        return path.getValue().answer(r);
                    }
                });
            }
        }
        routeAt("/user/bank/subset", r -> {
            if (!uid().equals(r.param("token", ""))) {
                return fail(1001, "登录已过期，请重新登录");
            }
            Map<String, Object> bank = new LinkedHashMap<>();
            bank.put("bank_account_type", "1");
            bank.put("full_name", account.getAsJsonObject("user").get("full_name").getAsString());
            return ok(bank);
        });
    }

    private static String uid() {
        return account.getAsJsonObject("user").get("uid").getAsString();
    }

    /** The cash of a currency that can be taken out: what pending buy orders in it hold stays. */
    private static double availCash(String ccy) {
        double avail = cash.get(ccy);
        for (Map<String, Object> o : orders) {
            if ("1".equals(o.get("enable_cancel")) && "B".equals(o.get("bs_flag")) && ccy.equals(o.get("ccy_name"))) {
                avail -= (Double) o.get("price") * (Integer) o.get("outstand_qty");
            }
        }
        return Math.max(0, avail);
    }

    /**
     * The trade password reset after the ID card check: a picture code (a PNG of four digits), which, typed back,
     * sends a six-digit code by text message to the account's mobile; that code, typed back, lets the next request
     * set the new password (Base64 of the reset page's prefix and the password), which ends the trade session.
     */
    private static void registerPasswordReset() {
        routeAt("/user/index/imageCode", r -> {
            if (needLogin(r)) {
                return fail(1001, "登录已过期，请重新登录");
            }
            imageCode = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
            Map<String, String> picture = new LinkedHashMap<>();
            picture.put("image_code", java.util.Base64.getEncoder().encodeToString(digitsPng(imageCode)));
            return ok(picture);
        });
        routeAt("/trade/ib/resetVerify", r -> {
            if (needLogin(r)) {
                return fail(1001, "登录已过期，请重新登录");
            }
            if (!idChecked) {
                return fail(1, "请先验证身份证号码");
            }
            boolean right = imageCode != null && imageCode.equals(r.param("image_code", "").trim());
            imageCode = null;
            if (!right) {
                return fail(1, "图片验证码错误");
            }
            smsCode = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
            return ok("");
        });
        routeAt("/trade/ib/resetVerifySms", r -> {
            if (needLogin(r)) {
                return fail(1001, "登录已过期，请重新登录");
            }
            phoneChecked = smsCode != null && smsCode.equals(r.param("captcha", "").trim());
            return phoneChecked ? ok("") : fail(1, "短信验证码错误");
        });
        routeAt("/trade/ib/forgetPwd", r -> {
            if (needLogin(r)) {
                return fail(1001, "登录已过期，请重新登录");
            }
            String text = base64Text(r.param("password", ""));
            if (!phoneChecked || !text.startsWith(RESET_PASSWORD_PREFIX) || text.length() < RESET_PASSWORD_PREFIX.length() + 8) {
                return fail(1, phoneChecked ? "新交易密码无效" : "请先验证手机号码");
            }
            tradePassword = text.substring(RESET_PASSWORD_PREFIX.length());
            tradeToken = null;
            idChecked = false;
            phoneChecked = false;
            smsCode = null;
            Map<String, Object> answer = ok("");
            answer.put("info", "交易密码已重置");
            return answer;
        });
    }

    /** The code the last picture shows, as a user reads it off the reset page. */
    public static synchronized String imageCode() {
        return imageCode;
    }

    /** The code of the last text message to the account's mobile. */
    public static synchronized String smsCode() {
        return smsCode;
    }

    /** A PNG of the digits, dark on white, each drawn from a 3 x 5 dot pattern. */
    private static byte[] digitsPng(String digits) {
        int dot = 6;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage((digits.length() * 4 + 1) * dot, 7 * dot,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < digits.length(); i++) {
            String pattern = DIGIT_DOTS[digits.charAt(i) - '0'];
            for (int p = 0; p < 15; p++) {
                if (pattern.charAt(p) == '1') {
                    for (int dx = 0; dx < dot; dx++) {
                        for (int dy = 0; dy < dot; dy++) {
                            image.setRGB((i * 4 + 1 + p % 3) * dot + dx, (1 + p / 3) * dot + dy, 0x1A237E);
                        }
                    }
                }
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** How many units of {@code to} one unit of {@code from} buys, to four places. */
    private static String ratio(String from, String to) {
        return BigDecimal.valueOf(rate(from) / rate(to)).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** An exchange that brought {@code toAmount} of {@code to}, paid in {@code from} at the rate. */
    private static Map<String, Object> exchangeRecord(String time, String from, String to, double toAmount) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("created_time", time);
        record.put("direction", from + "-" + to);
        record.put("from_amount", Math.round(toAmount / Double.parseDouble(ratio(from, to)) * 100) / 100.0);
        record.put("to_amount", toAmount);
        record.put("rate", ratio(from, to));
        return record;
    }

    private static Map<String, Object> exchangeInfo() {
        JsonObject names = account.getAsJsonObject("currency_names");
        List<Map<String, Object>> cashList = new ArrayList<>();
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Map.Entry<String, Double> c : cash.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("currency", c.getKey());
            item.put("name", names.get(c.getKey()).getAsString());
            item.put("value", c.getValue());
            cashList.add(item);
            if (c.getValue() > 0) {
                List<Map<String, String>> options = new ArrayList<>();
                for (String other : cash.keySet()) {
                    if (!other.equals(c.getKey())) {
                        Map<String, String> option = new LinkedHashMap<>();
                        option.put("ccy", other);
                        option.put("ccy_name", names.get(other).getAsString());
                        options.add(option);
                    }
                }
                Map<String, Object> section = new LinkedHashMap<>();
                section.put("currency", c.getKey());
                section.put("name", names.get(c.getKey()).getAsString());
                section.put("options", options);
                sections.add(section);
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("base_ccy", "HKD");
        // the exchange closes at 5:00 in US summer time, else 6:00
        info.put("is_summer_time", TimeZone.getTimeZone("America/New_York").inDaylightTime(new Date()) ? 1 : 0);
        info.put("cash", cashList);
        info.put("sections", sections);
        return info;
    }

    /** The trade message about an order: placed, filled or cancelled; tapping it opens the order. */
    private static Map<String, Object> message(Map<String, Object> order) {
        String state = "1".equals(order.get("enable_cancel")) ? "已下单" : "3".equals(order.get("order_status")) ? "已撤单" : "已成交";
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", order.get("order_no"));
        message.put("type", "order");
        message.put("title", "委托" + state);
        message.put("content", order.get("name") + " " + ("B".equals(order.get("bs_flag")) ? "买入 " : "卖出 ") + order.get("qty") + "股 @ " + order.get("price"));
        message.put("created_time", order.get("updated_time"));
        message.put("data", "{\"order_no\":\"" + order.get("order_no") + "\"}");
        return message;
    }

    /** A price as sent, or -1 when it is no number. */
    private static double number(String text) {
        try {
            return Double.parseDouble(text.replace(",", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The password the change-password screen sends: Base64 (with line breaks) of its salt and the password; null when
     * the field is not in that form.
     */
    private static String changedPassword(String sent) {
        String text = base64Text(sent);
        return text.startsWith(CHANGE_PASSWORD_SALT) ? text.substring(CHANGE_PASSWORD_SALT.length()) : null;
    }

    /** the text a Base64 field carries (line breaks allowed), or "" when it is not Base64 */
    static String base64Text(String sent) {
        try {
            return new String(java.util.Base64.getMimeDecoder().decode(sent), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static boolean needLogin(StubServer.Request r) {
        return r.param("fdToken", "").isEmpty();
    }

    private static boolean tokenValid(StubServer.Request r) {
        return !needLogin(r) && tradeToken != null && tradeToken.equals(r.param("fdTradeToken", r.param("tradeToken", "")));
    }

    private static Object login(String password) {
        // the app's login dialogs send Base64 of their salt and the password
        boolean right = tradePassword.equals(password);
        String text = base64Text(password);
        for (String prefix : LOGIN_PREFIXES) {
            right |= text.startsWith(prefix) && tradePassword.equals(text.substring(prefix.length()));
        }
        if (!right) {
            return fail(1, "交易密码错误");
        }
        tradeToken = "tt-" + Long.toHexString(System.nanoTime());
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("tradeToken", tradeToken);
        return ok(auth);
    }

    private static double rate(String ccy) {
        JsonElement rate = account.getAsJsonObject("rates").get(ccy);
        return rate == null ? 1.0 : rate.getAsDouble();
    }

    private static Map<String, Object> portfolio() throws Exception {
        double cashHkd = 0;
        List<Map<String, String>> cashList = new ArrayList<>();
        for (Map.Entry<String, Double> c : cash.entrySet()) {
            cashHkd += c.getValue() * rate(c.getKey());
            Map<String, String> item = new LinkedHashMap<>();
            item.put("currency", c.getKey());
            item.put("amount", money(c.getValue()));
            cashList.add(item);
        }
        double mktHkd = 0;
        double marginHkd = 0;
        double marginPlHkd = 0;
        List<Map<String, String>> products = new ArrayList<>();
        for (JsonObject p : positions.values()) {
            int qty = p.get("qty").getAsInt();
            double price = p.get("price").getAsDouble();
            String ccy = p.get("ccy").getAsString();
            double value = qty * price;
            mktHkd += value * rate(ccy);
            Map<String, String> product = new LinkedHashMap<>();
            for (String key : new String[]{"exchange", "symbol", "name", "market", "ccy"}) {
                product.put(key, p.get(key).getAsString());
            }
            product.put("qty", String.valueOf(qty));
            product.put("avail_sell_qty", String.valueOf(qty - pendingSellQty(p.get("symbol").getAsString())));
            product.put("price", money(price));
            product.put("avg_cost", money(p.get("avg_cost").getAsDouble()));
            product.put("mkt_value", money(value));
            // what one unit of the product's currency is worth in the base currency (HKD)
            product.put("rate", String.valueOf(rate(ccy)));
            product.put("asset_type", "FU".equals(p.get("exchange").getAsString()) ? "ContractFutures" : "Stock");
            JsonObject terms = terms(product, p.get("symbol").getAsString()); // a held contract's, as an order of it carries them
            if (terms != null) { // its initial margins, and its profit at its quote (quotes.json) by its contract unit
                marginHkd += terms.get("initial").getAsDouble() * qty * rate(terms.get("currency").getAsString());
                marginPlHkd += (quote(p.get("exchange").getAsString(), p.get("symbol").getAsString()).last - p.get("avg_cost").getAsDouble())
                        * qty * terms.get("contract_unit").getAsDouble() * rate(ccy);
            }
            products.add(product);
        }
        double frozen = 0;
        for (Map<String, Object> o : orders) {
            if ("1".equals(o.get("enable_cancel")) && "B".equals(o.get("bs_flag")) && !takeProfitLeg(o)) {
                frozen += (Double) o.get("price") * (Integer) o.get("outstand_qty") * rate(String.valueOf(o.get("ccy_name")));
            }
        }
        double usd = rate("USD");
        Map<String, Object> portfolio = new LinkedHashMap<>();
        portfolio.put("base_ccy", "HKD");
        portfolio.put("total_asset_cash", money(cashHkd + mktHkd));
        portfolio.put("total_asset_cash_usd", money((cashHkd + mktHkd) / usd));
        portfolio.put("total_avail_cash", money(cashHkd - frozen));
        portfolio.put("total_avail_cash_usd", money((cashHkd - frozen) / usd));
        portfolio.put("total_mkt_value", money(mktHkd));
        portfolio.put("total_mkt_value_usd", money(mktHkd / usd));
        portfolio.put("os_buy", money(frozen));
        portfolio.put("os_buy_usd", money(frozen / usd));
        portfolio.put("ipo_hold", "0.00");
        // the futures' profit, the cash less their initial margins (availMargin's, in HKD), those margins of the total asset,
        // the margins themselves and what the total asset leaves beside them
        portfolio.put("unrealized_margin_pl", money(marginPlHkd));
        portfolio.put("total_avail_margin", money(cashHkd - marginHkd));
        portfolio.put("margin_pct", money(marginHkd * 100 / (cashHkd + mktHkd)));
        portfolio.put("used_margin_value", money(marginHkd));
        portfolio.put("margin_available_for_trading", money(cashHkd + mktHkd - marginHkd));
        portfolio.put("first_threshold", "80");
        portfolio.put("second_threshold", "100");
        portfolio.put("rate", String.valueOf(usd));
        portfolio.put("usd_cny_rate", String.valueOf(usd / rate("CNY")));
        portfolio.put("hkd_cny_rate", String.valueOf(1 / rate("CNY")));
        portfolio.put("cash", cashList);
        portfolio.put("products", products);
        return portfolio;
    }

    private static Map<String, Object> availFund(String symbol, String exchange) {
        JsonObject p = positions.get(symbol);
        String ccy = p != null ? p.get("ccy").getAsString() : ("HKEX".equals(exchange) ? "HKD" : "USD");
        double avail = cash.getOrDefault(ccy, 0.0);
        Map<String, Object> fund = new LinkedHashMap<>();
        fund.put("ccy", ccy);
        fund.put("total_cash", money(avail));
        fund.put("total_avail_cash", money(avail));
        fund.put("total_avail_cash_pp", money(Math.max(0, avail))); // what the ratio buttons buy a stock with
        fund.put("avail_pp", money(Math.max(0, avail)));
        fund.put("avail_sell_qty", String.valueOf(p == null ? 0 : p.get("qty").getAsInt() - pendingSellQty(symbol)));
        // the held quantity, from which the form tells whether a futures order reverses the position
        fund.put("backhand_qty", String.valueOf(p == null ? 0 : p.get("qty").getAsInt()));
        fund.put("usd_hkd_rate", String.valueOf(rate("USD")));
        // the symbol's open orders: any (has_pending_order), which trade/orders/cancel cancels, and stop-loss ones
        // (has_stop_limit)
        boolean pending = false;
        boolean stop = false;
        for (Map<String, Object> o : orders) {
            if ("1".equals(o.get("enable_cancel")) && symbol.equals(o.get("symbol"))) {
                pending = true;
                stop |= "StopLimit".equals(o.get("order_type"));
            }
        }
        fund.put("has_pending_order", pending ? "1" : "0");
        fund.put("has_stop_limit", stop ? "1" : "0");
        // the margin the cash in the currency leaves (the futures form's 可用保证金, the stock form's 购买力); pp as avail_pp
        fund.put("total_avail_margin", money(availMargin(ccy)));
        fund.put("total_avail_margin_pp", money(Math.max(0, availMargin(ccy))));
        // a COMEX contract's terms (comex_info: contract unit, lot, price step, margins), which the form and its confirm read
        if (account.getAsJsonObject("futures").has(symbol)) {
            fund.put("comex_info", Collections.singletonList(account.getAsJsonObject("futures").get(symbol)));
        }
        return fund;
    }

    /** The cash of a currency less the initial margins of the futures contracts held in it (their terms in the data). */
    private static double availMargin(String ccy) {
        double margin = cash.getOrDefault(ccy, 0.0);
        for (JsonObject held : positions.values()) {
            JsonObject terms = futuresTerms(held.get("symbol").getAsString());
            if (terms != null && ccy.equals(terms.get("currency").getAsString())) {
                margin -= terms.get("initial").getAsDouble() * held.get("qty").getAsInt();
            }
        }
        return margin;
    }

    /** A futures contract's terms in the data (trade_account.json's futures), null for a stock. */
    private static JsonObject futuresTerms(String symbol) {
        return account.getAsJsonObject("futures").getAsJsonObject(symbol);
    }

    /** A futures contract's terms in the data (null for a stock): its type, unit and initial margin go into the product or order. */
    private static JsonObject terms(Map<String, ? super String> into, String symbol) {
        JsonObject terms = futuresTerms(symbol);
        if (terms != null) {
            into.put("future_type", symbol);
            into.put("contract_unit", terms.get("contract_unit").getAsString());
            into.put("future_initial", terms.get("initial").getAsString());
        }
        return terms;
    }

    /** The take-profit leg of a stop order: it holds the same shares (or cash) as its StopLimit leg, counted there. */
    private static boolean takeProfitLeg(Map<String, Object> o) {
        return !"StopLimit".equals(o.get("order_type")) && !((List<?>) o.get("related_open_orders")).isEmpty();
    }

    private static int pendingSellQty(String symbol) {
        int qty = 0;
        for (Map<String, Object> o : orders) {
            if ("1".equals(o.get("enable_cancel")) && "S".equals(o.get("bs_flag")) && symbol.equals(o.get("symbol")) && !takeProfitLeg(o)) {
                qty += (Integer) o.get("outstand_qty");
            }
        }
        return qty;
    }

    private static Map<String, Object> addOrder(String bs, String type, String exchange, String symbol, String priceText, String qtyText,
                                                String assetType) throws Exception {
        double price;
        int qty;
        try {
            price = Double.parseDouble(priceText.replace(",", ""));
            qty = Integer.parseInt(qtyText.replace(",", ""));
        } catch (NumberFormatException e) {
            return fail(1, "价格或数量有误");
        }
        JsonObject p = positions.get(symbol);
        // the order types of trade_config_saxo.json (Market, Limit, Stop) or their first letters; a stop order's leg is StopLimit
        type = "StopLimit".equals(type) ? type : type.substring(0, Math.min(1, type.length()));
        if (qty <= 0 || (price <= 0 && !"M".equals(type))) {
            return fail(1, "价格或数量有误");
        }
        if ("M".equals(type)) {
            if (p == null) {
                return fail(1, symbol + " 暂无市价");
            }
            price = p.get("price").getAsDouble();
        }
        String ccy = p != null ? p.get("ccy").getAsString() : ("HKEX".equals(exchange) ? "HKD" : "USD");
        boolean sell = "S".equals(bs);
        if (sell && (p == null || p.get("qty").getAsInt() - pendingSellQty(symbol) < qty)) {
            return fail(1, "可卖数量不足");
        }
        // a futures buy holds its contract's initial margin a lot (its terms) of the margin the cash leaves, a stock buy its amount of the cash
        JsonObject terms = futuresTerms(symbol);
        if (!sell && terms != null && availMargin(ccy) < terms.get("initial").getAsDouble() * qty) {
            return fail(1, "可用保证金不足");
        }
        if (!sell && terms == null && cash.getOrDefault(ccy, 0.0) < price * qty) {
            return fail(1, "可用资金不足");
        }
        Map<String, Object> order = newOrder(String.valueOf(nextOrderNo++), bs, type, exchange, symbol, price, qty,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        order.put("ccy_name", ccy);
        order.put("asset_type", assetType);
        if ("M".equals(type)) {
            fill(order, qty, price);
            cash.put(ccy, cash.getOrDefault(ccy, 0.0) + (sell ? 1 : -1) * price * qty);
            p.addProperty("qty", p.get("qty").getAsInt() + (sell ? -qty : qty));
        }
        orders.add(order);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("order_no", order.get("order_no"));
        return ok(result);
    }

    private static Map<String, Object> newOrder(String no, String bs, String type, String exchange, String symbol, double price, int qty, String time)
            throws Exception {
        JsonObject p = positions.get(symbol);
        Quotes.Quote quote = quote(exchange, symbol);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_no", no);
        order.put("bs_flag", bs);
        order.put("bs_desc", "B".equals(bs) ? "买入" : "卖出");
        order.put("order_type", type);
        order.put("order_type_desc", "M".equals(type) ? "市价单" : "StopLimit".equals(type) ? "止损限价单" : "S".equals(type) ? "止损单" : "限价单");
        order.put("exchange", exchange);
        order.put("symbol", symbol);
        order.put("name", p != null ? p.get("name").getAsString() : quote != null ? quote.name : symbol);
        // the market its quote's market code starts with (hk02318: HK), as the quote page asks for it
        order.put("market", p != null ? p.get("market").getAsString()
                : quote != null ? quote.marketCode.substring(0, quote.marketCode.length() - symbol.length()).toUpperCase(Locale.US) : "");
        // a futures contract's terms in the data (its currency, unit), as the cancel confirm reads them with its type
        JsonObject terms = terms(order, symbol);
        order.put("ccy_name", p != null ? p.get("ccy").getAsString() : terms != null ? terms.get("currency").getAsString() : "HKD");
        order.put("asset_type", "FU".equals(exchange) ? "ContractFutures" : "Stock"); // futures trade on FU
        order.put("price", price);
        order.put("qty", qty);
        order.put("exec_qty", 0);
        order.put("exec_price", 0.0);
        order.put("total_amount", money(price * qty));
        order.put("outstand_qty", qty);
        order.put("order_status", "1");
        order.put("order_status_desc", "待成交");
        order.put("enable_cancel", "1");
        order.put("create_time", time);
        order.put("updated_time", time);
        // the order form places day orders (its confirm dialog says so); a stop order's legs take theirs from its request
        order.put("tif", "当日有效");
        // only the two legs of a stop order are linked (trade/order/limit)
        order.put("related_open_orders", new ArrayList<>());
        return order;
    }

    /** a stock's or contract's quote in quotes.json (its exchange, its code last in the market code), else null */
    private static Quotes.Quote quote(String exchange, String symbol) throws Exception {
        for (Quotes.Quote q : Quotes.all()) {
            if (q.exchange.equals(exchange) && q.marketCode.endsWith(symbol.toLowerCase(Locale.US))) {
                return q;
            }
        }
        return null;
    }

    private static void fill(Map<String, Object> order, int qty, double price) {
        order.put("exec_qty", qty);
        order.put("exec_price", qty > 0 ? price : 0.0);
        order.put("outstand_qty", (Integer) order.get("qty") - qty);
        if ((Integer) order.get("outstand_qty") == 0) {
            order.put("order_status", "2");
            order.put("order_status_desc", "已成交");
            order.put("enable_cancel", "0");
        } else if (qty > 0) {
            order.put("order_status_desc", "部分成交");
        }
    }

    private static void cancel(Map<String, Object> order) {
        order.put("order_status", "3");
        order.put("order_status_desc", "已撤单");
        order.put("enable_cancel", "0");
        order.put("outstand_qty", 0);
        order.put("updated_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // the legs of a stop order go together
        for (Object related : (List<?>) order.get("related_open_orders")) {
            Map<String, Object> leg = find(String.valueOf(((Map<?, ?>) related).get("order_no")));
            if (leg != null && "1".equals(leg.get("enable_cancel"))) {
                cancel(leg);
            }
        }
    }

    private static Map<String, Object> find(String orderNo) {
        for (Map<String, Object> o : orders) {
            if (orderNo.equals(o.get("order_no"))) {
                return o;
            }
        }
        return null;
    }

    private static Map<String, Object> orderList(List<Map<String, Object>> list) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total", String.valueOf(list.size()));
        answer.put("list", list);
        return answer;
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** TradeResult's shape {status, info, data} of the trade gateway */
    static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("info", "");
        answer.put("data", data);
        return answer;
    }

    static Map<String, Object> fail(int status, String info) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("info", info);
        return answer;
    }
}
