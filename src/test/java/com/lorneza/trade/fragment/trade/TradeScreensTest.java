package com.lorneza.trade.fragment.trade;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorneza.trade.R;
import com.lorneza.trade.TradeManager;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.activity.DynamicActivity;
import com.lorneza.trade.fragment.BaseTradeContentFragment;
import com.lorneza.trade.image.ImageLoader;
import com.nortevio.image.file.selector.ImageFileActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.TradeUser;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.support.fdzq.NBTradeNavigator;
import com.sina.ggt.support.fdzq.TradeHelper;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mobi.brisatia.mobile.actionbar.CustomActionBar;
import com.activeandroid.ActiveAndroid;
import com.sina.ggt.provider.DatabaseContentProvider;
import com.sina.ggt.TestHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.TradeRoutes;

import static com.sina.ggt.TestHost.startServersWithoutTheApp;
import static com.sina.ggt.TestHost.waitFor;
import static com.sina.ggt.TestHost.tappable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trade screens as TradeFragment and TradeNavigator open them: DynamicActivity with the screen's class and args.
 * The tab pages run the platform's TabHost, as a device does (robolectric.properties).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class TradeScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        startServersWithoutTheApp();
    }

    /** The cached stock tables come up with the app's database provider, as its manifest entry starts it. */
    @Before
    public void startDatabase() {
        Robolectric.setupContentProvider(DatabaseContentProvider.class);
    }

    @After
    public void closeDatabase() {
        ActiveAndroid.dispose();
    }

    @Before
    public void setUp() {
        joinTradeModule();
    }

    /** As the app's start joins the trade module (InitHelper) and starts its image loader (NBApplication), with the account's token. */
    public static void joinTradeModule() {
        SkinManager.getInstance().init(RuntimeEnvironment.getApplication());
        TradeManager.getInstance().init(RuntimeEnvironment.getApplication(), null, new NBTradeNavigator(), TradeHelper.getInstance());
        TradeAccountManager.getInstance().init(RuntimeEnvironment.getApplication());
        UserHelper.getInstance().setFdToken("fd-test");
        ImageLoader.getInstance().init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getCacheDir(), 50 * 1024 * 1024);
    }

    public static DynamicActivity open(Class<?> screen, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class)
                .putExtra(DynamicActivity.EXTRA_CLASS, screen.getName())
                .putExtra(DynamicActivity.EXTRA_ARGS, args == null ? new Bundle() : args);
        DynamicActivity activity = Robolectric.buildActivity(DynamicActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static String title(DynamicActivity activity) {
        return ((TextView) CustomActionBar.of(activity).findViewById(R.id.actionbar_main_title)).getText().toString();
    }

    /** The name on a tab, as its indicator shows it in the tab bar. */
    private static TextView tabText(DynamicActivity activity, int index) {
        TabWidget tabs = ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget();
        return (TextView) tabs.getChildTabViewAt(index).findViewById(android.R.id.text1);
    }

    private static Fragment screen(DynamicActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Upgrade asks for the agreement first (the box says to what): continue stays off until the box is ticked. */
    @Test
    public void accountUpgradeContinuesOnlyAfterAgreeing() {
        DynamicActivity activity = open(AccountUpgradeFragment.class, null);
        assertEquals(activity.getString(R.string.mine_upgrade_account), title(activity));
        Button upgrade = (Button) activity.findViewById(R.id.btn_continue);
        assertFalse(upgrade.isEnabled());
        CheckBox agree = (CheckBox) activity.findViewById(R.id.checkbox_user_agree);
        assertEquals("我已阅读并同意以上协议", agree.getText().toString());
        assertTrue(tappable(agree));
        agree.performClick();
        assertTrue(upgrade.isEnabled());
    }

    /** The trade password is set only when both entries agree; otherwise the dialog (a CommonBigAlertDialog) stays and says so. */
    @Test
    public void setPasswordDialogRejectsEntriesThatDiffer() {
        DynamicActivity activity = open(AccountUpgradeFragment.class, null);
        ((BaseTradeContentFragment) screen(activity)).showSetPasswordDialog("8800123", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edit_content_login_password)).setText("123456");
        ((EditText) dialog.findViewById(R.id.edit_content_login_repassword)).setText("654321");
        dialog.findViewById(R.id.dialog_common_right).performClick();
        assertEquals(activity.getString(R.string.trade_set_ib_password_error_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /** The cancel page: two tabs, the first lists the cancellable orders (none are pending: the empty prompt). */
    @Test
    public void cancelOrdersListsThePendingOrders() throws Exception {
        DynamicActivity activity = open(CancelOrderTabFragment.class, null);
        assertEquals("撤单", title(activity));
        // drawn light on the dark action bar
        int titleColor = ((TextView) CustomActionBar.of(activity).findViewById(R.id.actionbar_main_title)).getCurrentTextColor();
        assertTrue(Integer.toHexString(titleColor), Color.red(titleColor) > 0x80);
        TextView pending = tabText(activity, 0);
        TextView dealt = tabText(activity, 1);
        assertEquals(activity.getString(R.string.trade_cancel_tab), pending.getText().toString());
        assertEquals(activity.getString(R.string.trade_cancel_tab_already), dealt.getText().toString());
        // side by side in the tab bar, above the list
        int[] first = new int[2], second = new int[2], content = new int[2];
        pending.getLocationInWindow(first);
        dealt.getLocationInWindow(second);
        activity.findViewById(R.id.realtabcontent).getLocationInWindow(content);
        assertTrue(second[0] >= first[0] + pending.getWidth());
        assertTrue(first[1] + pending.getHeight() <= content[1] && second[1] + dealt.getHeight() <= content[1]);
        final Fragment list = screen(activity).getChildFragmentManager().findFragmentByTag("CancelOrderListFragment");
        assertTrue(list instanceof CancelOrderListFragment);
        assertEquals("2", list.getArguments().getString("status"));
        assertTrue(waitFor(() -> {
            TextView tips = (TextView) list.getView().findViewById(R.id.common_tips_text);
            return tips != null && tips.getText().toString().equals(list.getString(R.string.trade_cancel_empty_enable));
        }));
    }

    /** Order history: the orders of the last three months, fetched for the logged-in account. */
    @Test
    public void orderHistoryListsTheAccountsOrders() throws Exception {
        DynamicActivity activity = open(OrderHistoryTabFragment.class, null);
        assertEquals(activity.getString(R.string.trade_order_history_title), title(activity));
        assertEquals(activity.getString(R.string.trade_order_history_tab_order), tabText(activity, 0).getText().toString());
        final Fragment list = screen(activity).getChildFragmentManager().findFragmentByTag("OrderHistoryListFragment");
        assertTrue(list instanceof OrderHistoryListFragment);
        assertTrue(waitFor(() -> rows((ListView) list.getView().findViewById(R.id.listView)) == 2));
    }

    /**
     * Order history of a period without orders (the dates changed), pulled down: the refresh ends on the empty prompt,
     * and the earlier period's orders are gone.
     */
    @Test
    public void orderHistoryOfAPeriodWithoutOrdersEndsTheRefreshOnTheEmptyPrompt() throws Exception {
        DynamicActivity activity = open(OrderHistoryTabFragment.class, null);
        OrderHistoryListFragment list = (OrderHistoryListFragment) screen(activity).getChildFragmentManager().findFragmentByTag("OrderHistoryListFragment");
        assertTrue(waitFor(() -> rows((ListView) list.getView().findViewById(R.id.listView)) == 2));
        list.refreshOrders("2026-01-01", "2026-01-31", "0");
        SmartRefreshLayout layout = (SmartRefreshLayout) list.getView().findViewById(R.id.swipeRefreshLayout);
        // pulled down past its header and released, as autoRefresh does (a finger would need more than the list's height)
        assertTrue(layout.autoRefresh());
        // released, refreshing, finished and closed again: the refresh ended
        assertTrue(waitFor(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            return layout.getState() == RefreshState.None;
        }));
        TextView tips = (TextView) list.getView().findViewById(R.id.common_tips_text);
        assertTrue(tips.isShown());
        assertEquals(list.getString(R.string.trade_order_empty_history), tips.getText().toString());
        assertEquals(0, rows((ListView) list.getView().findViewById(R.id.listView)));
    }

    /** Order history of 30 orders, a full page: scrolled to its end, the next page comes empty and ends the list (no loading row). */
    @Test
    public void orderHistoryOfAFullPageEndsOnTheEmptyNextPage() throws Exception {
        TradeAccountManager account = TradeAccountManager.getInstance();
        String tradeToken = HttpApiFactory.getTradeInfoApi().tradeLogin(account.getUserToken(), "12345678").toBlocking().first().data.getTradeToken();
        try {
            for (int i = 0; i < 28; i++) { // with the 2 of the account
                HttpApiFactory.getTradeInfoApi().addOrder(account.getUserToken(), "", tradeToken, "HKEX", "B", "00700", "L", "380", "100", "Stock")
                        .toBlocking().first();
            }
            DynamicActivity activity = open(OrderHistoryTabFragment.class, null);
            Fragment list = screen(activity).getChildFragmentManager().findFragmentByTag("OrderHistoryListFragment");
            ListView orders = (ListView) list.getView().findViewById(R.id.listView);
            assertTrue(waitFor(() -> rows(orders) == 31)); // and the loading row
            orders.setSelection(30);
            assertTrue(waitFor(() -> rows(orders) == 30));
        } finally {
            TradeRoutes.register();
        }
    }

    /** Order history pulled down while the trade gateway fails: the refresh ends, and the orders shown stay. */
    @Test
    public void orderHistoryRefreshEndsWhenTheGatewayFails() throws Exception {
        DynamicActivity activity = open(OrderHistoryTabFragment.class, null);
        Fragment list = screen(activity).getChildFragmentManager().findFragmentByTag("OrderHistoryListFragment");
        ListView orders = (ListView) list.getView().findViewById(R.id.listView);
        assertTrue(waitFor(() -> rows(orders) == 2));
        StubServer.route("/rjhy-gmg-trade/api/v1/trade/index/historyOrder", r -> {
            throw new IllegalStateException("the gateway is down");
        });
        try {
            SmartRefreshLayout layout = (SmartRefreshLayout) list.getView().findViewById(R.id.swipeRefreshLayout);
            assertTrue(layout.autoRefresh());
            // released, refreshing, finished and closed again: the refresh ended
            assertTrue(waitFor(() -> {
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
                return layout.getState() == RefreshState.None;
            }));
            assertEquals(2, rows(orders));
        } finally {
            TradeRoutes.register();
        }
    }

    @Test
    public void fundHistoryHasDepositAndWithdrawalTabs() {
        DynamicActivity activity = open(FundHistoryTabFragment.class, null);
        assertEquals(activity.getString(R.string.trade_fund_history_title), title(activity));
        assertEquals(activity.getString(R.string.trade_fund_tab_deposit), tabText(activity, 0).getText().toString());
        assertEquals(activity.getString(R.string.trade_fund_tab_withdraw), tabText(activity, 1).getText().toString());
    }

    /** The IPO page opens on the new-share list; IPOOrderTabFragment opens it on the order tab. */
    @Test
    public void ipoPagesOpenOnTheirTab() {
        DynamicActivity activity = open(IPOTabFragment.class, null);
        assertEquals(activity.getString(R.string.trade_menu_ipo), title(activity));
        assertEquals(IPOTabFragment.TAB_LIST, ((TabHost) activity.findViewById(android.R.id.tabhost)).getCurrentTabTag());

        DynamicActivity orders = open(IPOOrderTabFragment.class, null);
        assertEquals(IPOTabFragment.TAB_ORDER, ((TabHost) orders.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    /**
     * Cash in: the way to pay in, the accounts to pay to, then the form; its receipt, a picture handed back by the
     * app's image picker, is uploaded, and the deposit notice submitted shows the notice of its review, whose confirm
     * closes the page. Cash out: the way, then the form, which with the trade password takes the money out and shows
     * the result. Both go to the broker's API host, with this stack's tokens.
     */
    @Test
    public void cashInAndCashOutAreSubmittedFromTheirForms() throws Exception {
        TradeAccountManager.getInstance().setUser(new Gson().fromJson("{\"uid\":\"10086\",\"trade_account\":\"8800123\"}", TradeUser.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            DynamicActivity cashIn = open(CashInFragment.class, null);
            assertTrue(screen(cashIn) instanceof CashInFragment);
            assertEquals(cashIn.getString(R.string.trade_menu_cash_in), title(cashIn));
            View cashInSubmit = cashIn.findViewById(R.id.button_trade_cash_in_submit);
            assertFalse(cashInSubmit.isShown());
            // the cash info (its currencies and ways) loaded, which the first way's page takes
            assertTrue(waitFor(() -> ((TextView) cashIn.findViewById(R.id.text_trade_cash_in_way)).length() > 0));
            cashIn.findViewById(R.id.tv_item_1).performClick();
            assertEquals(cashIn.getString(R.string.trade_menu_cash_in_hk), title(cashIn));
            cashIn.findViewById(R.id.button_trade_cash_in_tips_submit).performClick();
            assertTrue(cashInSubmit.isShown());
            ((EditText) cashIn.findViewById(R.id.edit_trade_cash_in_amount)).setText("5000");
            ((EditText) cashIn.findViewById(R.id.edit_trade_cash_in_time)).setText("2026-12-17 10:30:00");
            cashIn.findViewById(R.id.button_trade_cash_voucher_upload).performClick();
            ListView ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_list);
            ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1); // from the photos
            Intent picker = shadowOf(cashIn).getNextStartedActivityForResult().intent;
            assertEquals(ImageFileActivity.class.getName(), picker.getComponent().getClassName());
            File receipt = new File(cashIn.getCacheDir(), "receipt.jpg");
            try (FileOutputStream out = new FileOutputStream(receipt)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(cashIn).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(ImageFileActivity.FILE_RESULT, receipt.getPath()));
            View delete = cashIn.findViewById(R.id.image_trade_cash_in_voucher_delete);
            assertTrue(waitFor(delete::isShown));
            // a deleted receipt is not sent: the form waits for another
            delete.performClick();
            assertFalse(cashInSubmit.isEnabled());
            cashIn.findViewById(R.id.button_trade_cash_voucher_upload).performClick();
            ways = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_list);
            ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1);
            picker = shadowOf(cashIn).getNextStartedActivityForResult().intent;
            shadowOf(cashIn).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(ImageFileActivity.FILE_RESULT, receipt.getPath()));
            assertTrue(waitFor(() -> delete.isShown() && cashInSubmit.isEnabled()));
            cashInSubmit.performClick();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right) != null));
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_right).performClick();
            assertTrue(cashIn.isFinishing());

            DynamicActivity cashOut = open(CashOutFragment.class, null);
            assertEquals(cashOut.getString(R.string.trade_menu_cash_out), title(cashOut));
            View cashOutSubmit = cashOut.findViewById(R.id.button_trade_place_submit);
            assertFalse(cashOutSubmit.isShown());
            cashOut.findViewById(R.id.layout_cash_out_type).performClick();
            assertTrue(cashOutSubmit.isShown());
            assertTrue(waitFor(() -> ((TextView) cashOut.findViewById(R.id.edit_trade_cash_out_receiver)).length() > 0));
            ((EditText) cashOut.findViewById(R.id.edit_trade_cash_out_amount)).setText("2000");
            cashOutSubmit.performClick();
            Dialog password = ShadowDialog.getLatestDialog();
            ((EditText) password.findViewById(R.id.edit_content_login_password)).setText("12345678");
            password.findViewById(R.id.dialog_common_right).performClick();
            assertTrue(waitFor(() -> cashOut.findViewById(R.id.text_trade_cash_out_price) != null));
            assertTrue(((TextView) cashOut.findViewById(R.id.text_trade_cash_out_price)).getText().toString().startsWith("2,000.00"));
        } finally {
            TradeRoutes.register();
        }
    }

    /**
     * The reset page names the mobile number of the logged-in account, the codes are sent to, and shows one step at a
     * time: the ID card; then the picture code, which typed back sends the text message code, which typed back leads
     * to the new password. That is the trade password from then on.
     */
    @Test
    public void resetPasswordGoesStepByStep() throws Exception {
        TradeAccountManager.getInstance().setUser(new Gson().fromJson("{\"uid\":\"10086\",\"trade_account\":\"8800123\","
                + "\"mobile\":\"138****0000\",\"phone_number_area\":\"CN\"}", TradeUser.class));
        DynamicActivity activity = open(IBTradeResetPasswordFragment.class, null);
        assertEquals(activity.getString(R.string.trade_title_resetpwd), title(activity));
        assertEquals(activity.getString(R.string.verify_phone_number, activity.getString(R.string.user_cn_), "138****0000"),
                ((TextView) activity.findViewById(R.id.text_phone_num)).getText().toString());
        View idStep = activity.findViewById(R.id.layout_verify_id_card);
        View phoneStep = activity.findViewById(R.id.layout_verify_phone_number);
        View passwordStep = activity.findViewById(R.id.layout_reset_pwd);
        assertFalse(phoneStep.isShown() || passwordStep.isShown());
        // the service phone asks before it dials; the caller leaves the dismissal's word to the dialog
        View servicePhone = activity.findViewById(R.id.text_service_phone);
        assertTrue(TestHost.tappable(servicePhone));
        servicePhone.performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.common_dialog_cancel), ((TextView) call.findViewById(R.id.dialog_common_left)).getText().toString());
        call.dismiss();
        try {
            ((EditText) activity.findViewById(R.id.edit_id_card)).setText("11010119900307123X");
            activity.findViewById(R.id.button_verify_id_card).performClick();
            assertTrue(waitFor(() -> phoneStep.isShown() && ((ImageView) activity.findViewById(R.id.image_verify)).getDrawable() != null));
            assertFalse(idStep.isShown());

            ((EditText) activity.findViewById(R.id.edit_verify_image)).setText(TradeRoutes.imageCode());
            activity.findViewById(R.id.text_get_message_code).performClick();
            assertTrue(waitFor(() -> TradeRoutes.smsCode() != null));
            ((EditText) activity.findViewById(R.id.edit_message_code)).setText(TradeRoutes.smsCode());
            activity.findViewById(R.id.button_verify_phone_number).performClick();
            assertTrue(waitFor(passwordStep::isShown));
            assertFalse(phoneStep.isShown());

            ((EditText) activity.findViewById(R.id.edit_new_pwd)).setText("87654321");
            ((EditText) activity.findViewById(R.id.edit_pwd_again)).setText("87654321");
            activity.findViewById(R.id.button_submit_pwd).performClick();
            assertTrue(waitFor(activity::isFinishing));
            assertEquals(0, HttpApiFactory.getTradeInfoApi().tradeLogin("fd-test", "87654321").toBlocking().first().status);
        } finally {
            TradeRoutes.register();
        }
    }
}
