/*
 * Covers coupons, cash gifts, points, balance with withdrawals, and referral bonuses. Each test
 * signs in through signIn, which also turns off the first-run flag and launches the app. Some
 * tests then change the server's shop data while holding its lock to set up a case. They open a
 * screen by deep link or intent and read the texts of the pager page now shown. page() takes the
 * page list from whichever of the four adapter types the pager uses, and assertions check both the
 * screen and the server records such as the balance and the withdrawal entries.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import appcore.utility.UserAppConst;

import brarilia.SESSION;
import brarilia.model.UserSigninModel;

import com.hnbyshop.and.R;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import module.brarilia.activity.ScoreActivity;
import module.brarilia.adapter.ScorePageAdapter;
import module.user.activity.BalanceDetailActivity;
import module.user.activity.CashgiftActivity;
import module.user.activity.CouponActivity;
import module.user.activity.RecommendMembersDetailActivity;
import module.user.activity.UserCanUseBalanceActivity;
import module.user.activity.UserRecommendActivity;
import module.user.activity.WithdrawalRecordActivity;
import module.user.activity.WithdrawalRecordDetailActivity;
import module.user.activity.WithdrawalSuccessActivity;
import module.user.adapter.BalanceDetailPageAdapter;
import module.user.adapter.CashgiftPagerAdapter;
import module.user.adapter.CouponPageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;
import shopserver.Order;
import shopserver.Shop;
import shopserver.User;
import testsupport.AppRunner;
import testsupport.Host;

/** Jobs 31–35: coupons, cash gifts, points, balance and withdrawals, referral. */
@RunWith(AppRunner.class)
public class WalletTest {

    private static User signIn() {
        // The flag has to be written before launch, otherwise the first-run screens would start
        // first.
        Host.app().getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRunLead1", false).commit();
        Host.launch();
        new UserSigninModel(Host.top()).signin(api -> { }, "test", "test123", null);
        Host.settle();
        // Sign-in must have succeeded before any wallet screen is opened.
        assertTrue(SESSION.getInstance().getIsLogin());
        return Host.server.shop().findUser("test");
    }

    /** The texts of the pager page now shown. */
    private static List<String> page(int pagerId) {
        ViewPager pager = (ViewPager) Host.top().findViewById(pagerId);
        PagerAdapter a = pager.getAdapter();
        // Each adapter keeps its page views in a list field; the chain picks one by adapter type
        // and treats any other type as BalanceDetailPageAdapter, where the cast throws
        // ClassCastException if it is not one.
        List<? extends View> pages = a instanceof CouponPageAdapter ? ((CouponPageAdapter) a).list
                : a instanceof CashgiftPagerAdapter ? ((CashgiftPagerAdapter) a).list
                : a instanceof ScorePageAdapter ? ((ScorePageAdapter) a).list : ((BalanceDetailPageAdapter) a).list;
        // getCurrentItem picks the page now shown, so the result follows the last tab tapped.
        return Host.texts(pages.get(pager.getCurrentItem()));
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
        // settle() lets the field's listeners run, for example the rewrite of "." to "0." checked
        // below.
        Host.settle();
    }

    @Test
    public void couponsAndCashGiftsLandInTheTabOfTheirStatus() {
        User user = signIn();
        Shop shop = Host.server.shop();
        // The shared server data is changed while holding the shop's lock.
        synchronized (shop) {
            // the 满50减10 coupon ran out yesterday without being used
            shop.coupons.get(0).put("end_at", System.currentTimeMillis() / 1000 - 24 * 3600);
        }
        // end_at is in seconds: the current millis divided by 1000, minus 86400, one day.
        assertTrue(Host.openLink("deeplink://goto/coupon/available") instanceof CouponActivity);
        List<String> available = page(R.id.coupon_view_pager);
        // The available tab lists only unused coupons that have not expired; the coupon expired
        // above and the used one are both absent.
        assertTrue(available.toString(), available.contains("满100减20"));
        assertFalse(available.contains("满50减10"));
        assertFalse(available.contains("满30减5"));
        Host.click("已使用");
        assertTrue(page(R.id.coupon_view_pager).contains("满30减5"));
        Host.click("已过期");
        List<String> expired = page(R.id.coupon_view_pager);
        assertTrue(expired.toString(), expired.contains("满50减10") && expired.contains("满80减15"));

        // The used link opens the cash-gift screen on its used tab.
        Host.openLink("deeplink://goto/cashgift/used");
        assertTrue(Host.top() instanceof CashgiftActivity);
        List<String> used = page(R.id.cashgift_view_pager);
        assertTrue(used.toString(), used.contains("签到红包") && used.contains("已使用"));
        Host.click("未使用");
        List<String> unused = page(R.id.cashgift_view_pager);
        assertTrue(unused.toString(), unused.contains("新人红包") && unused.contains("年终大红包"));
        assertFalse(unused.contains("签到红包"));
        Host.click("已过期");
        // The expired tab has no cash gifts and shows the empty text.
        assertTrue(page(R.id.cashgift_view_pager).contains("暂无红包"));
        assertEquals("1", user.id);
    }

    @Test
    public void thePointsPageShowsTheTotalAndTheLogByDirection() {
        User user = signIn();
        Shop shop = Host.server.shop();
        synchronized (shop) {
            // points spent on an order show in the log as the order's
            Order o = new Order();
            // nextId() gives the order a fresh id, and the serial number is a fixed prefix
            // followed by that id.
            o.id = shop.nextId();
            o.sn = "20240101" + o.id;
            o.userId = user.id;
            o.storeId = "1";
            o.score = 100;
            o.createdAt = Shop.now();
            shop.orders.add(o);
            // The user's points drop by the same 100 the order spent, so the total and the log
            // agree.
            user.score -= 100;
        }
        assertTrue(Host.openLink("deeplink://goto/score/all") instanceof ScoreActivity);
        // 400 is the score left after taking 100 from the seeded 500.
        assertEquals("400", Host.text(R.id.current_sources));
        List<String> all = page(R.id.viewPager_source);
        assertTrue(all.toString(), all.contains("+350") && all.contains("购物赠送") && all.contains("-100"));
        // The spending tab shows only negative entries, including the order's -100.
        Host.click("支出");
        List<String> out = page(R.id.viewPager_source);
        assertTrue(out.toString(), out.contains("-50") && out.contains("-100"));
        assertFalse(out.contains("+200"));
    }

    @Test
    public void aWithdrawalNeedsAnAmountAndABankAndTakesTheCashOffTheBalance() {
        User user = signIn();
        Host.start(new Intent(Host.app(), UserRecommendActivity.class));
        // The balance entry on the referral page opens the balance screen, which shows the seeded
        // 100.00.
        Host.click("可用余额");
        assertTrue(Host.top() instanceof UserCanUseBalanceActivity);
        assertEquals("100.00", Host.text(R.id.can_use_balance_price));
        Host.click("提现");
        // The dialog is captured right after the tap, so the later type() calls fill its fields.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty amount is refused with a toast.
        Host.click("提交");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.withdrawable_dialog_amount, ".");
        // A lone "." is rewritten to "0.", and the amount "0" is then still refused as empty.
        assertEquals("0.", ((EditText) dialog.findViewById(R.id.withdrawable_dialog_amount)).getText().toString());
        type(dialog, R.id.withdrawable_dialog_amount, "0");
        Host.click("提交");
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.withdrawable_dialog_amount, "30");
        Host.click("提交");
        assertEquals("请输入银行名称和卡号", ShadowToast.getTextOfLatestToast());
        // The refused attempts created no withdrawal: only the one seeded record exists.
        assertTrue(Host.server.shop().withdraws.size() == 1);
        type(dialog, R.id.withdrawable_dialog_edittext, "招商银行 6225 8888");
        Host.click("提交");

        assertTrue(Host.top() instanceof WithdrawalSuccessActivity);
        assertEquals("￥30.00", Host.text(R.id.withdrawable_success_amount));
        assertEquals("招商银行 6225 8888", Host.text(R.id.withdrawable_success_notes));
        // 100.00 − 30.00 = 70.00; BigDecimal.equals also compares scale, so the two-decimal value
        // must match exactly.
        assertEquals(new BigDecimal("70.00"), user.balance);
        // The new request sits at index 1, after the seeded record; its cash is "30.00" and its
        // status is 0, the waiting state.
        Map<String, Object> w = Host.server.shop().withdraws.get(1);
        assertEquals("30.00", Json.str(w, "cash"));
        assertEquals(0, Json.num(w, "status", -1));
        Host.click("完成");
        // Back on the balance screen the amount shows the reduced balance.
        assertEquals("70.00", Host.text(R.id.can_use_balance_price));
    }

    @Test
    public void aWaitingWithdrawalCanBeCancelledAndTheCashComesBack() {
        User user = signIn();
        Host.start(new Intent(Host.app(), UserCanUseBalanceActivity.class));
        Host.click("提现");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Typed as 25.5, the amount appears later as 25.50 in the balance log.
        type(dialog, R.id.withdrawable_dialog_amount, "25.5");
        type(dialog, R.id.withdrawable_dialog_edittext, "建设银行 6217");
        Host.click("提交");
        Host.click("完成");
        Host.click("提现记录");
        assertTrue(Host.top() instanceof WithdrawalRecordActivity);
        // The list holds both the new waiting request and the seeded completed one.
        assertTrue(Host.texts().contains("等待处理"));
        assertTrue(Host.texts().contains("提现成功"));
        Host.click("取消提现申请");
        Host.click("是");
        // Cancelling and confirming returns the 25.50, so the balance is back to 100.00 and the
        // record's status is 2.
        assertEquals(new BigDecimal("100.00"), user.balance);
        assertEquals(2, Json.num(Host.server.shop().withdraws.get(1), "status", -1));
        assertTrue(Host.texts().toString(), Host.texts().contains("已取消"));
        assertFalse(Host.texts().contains("等待处理"));
        assertNull(Host.find("取消提现申请"));

        // The row is found by its member-note text.
        Host.click("会员备注:建设银行 6217");
        assertTrue(Host.top() instanceof WithdrawalRecordDetailActivity);
        assertEquals("已取消", Host.text(R.id.withdrawable_record_detail_state));
        assertEquals(View.GONE, Host.top().findViewById(R.id.withdrawable_record_detail_cancel_withdrawal).getVisibility());
        // Two finishes close the detail screen and then the record list, leaving the balance
        // screen on top.
        Host.top().finish();
        Host.settle();
        Host.top().finish();
        Host.settle();

        Host.click("查看明细");
        assertTrue(Host.top() instanceof BalanceDetailActivity);
        List<String> all = page(R.id.balance_detail_viewpager);
        // The log holds both the debit from the request and the credit from the cancellation.
        assertTrue(all.toString(), all.contains("+25.50") && all.contains("-25.50") && all.contains("备注:提现申请已取消，退回余额"));
        Host.click("收入");
        List<String> in = page(R.id.balance_detail_viewpager);
        // The income tab shows the credit but not the debit.
        assertTrue(in.toString(), in.contains("+25.50") && !in.contains("-25.50"));
    }

    @Test
    public void theReferralPageCountsMembersAndListsTheirBonuses() {
        signIn();
        Shop shop = Host.server.shop();
        // Adds a delivered 150.00 order by user 3; the 3.00 order reward checked below matches 2%
        // of that total.
        synchronized (shop) {
            Order o = new Order();
            o.id = shop.nextId();
            o.sn = "20240101" + o.id;
            o.userId = "3";
            o.storeId = "1";
            o.total = new BigDecimal("150.00");
            o.status = Order.DELIVERIED;
            o.createdAt = Shop.now();
            shop.orders.add(o);
        }
        Host.start(new Intent(Host.app(), UserRecommendActivity.class));
        // One bonus, the order reward, and two referred members are shown.
        assertEquals("1", Host.text(R.id.user_recommend_bonus_count));
        assertEquals("2", Host.text(R.id.user_recommend_count));
        List<String> texts = Host.texts();
        assertTrue(texts.toString(), texts.contains("订单奖励") && texts.contains("3.00") && texts.contains("1"));
        // The registration reward of 50 is listed beside the order reward.
        assertTrue(texts.contains("注册奖励") && texts.contains("50"));
        Host.click("我推荐的会员");
        assertTrue(Host.top() instanceof RecommendMembersDetailActivity);
        assertTrue(Host.texts().contains("2%"));
        assertTrue(Host.texts().contains("5%"));
        // bonus info without rules opens the empty page
        Host.start(new Intent(Host.app(), RecommendMembersDetailActivity.class));
        assertTrue(Host.texts().contains("暂无推荐会员"));
    }
}
