// Stand-in backend for tests and the start: wallet records, payout accounts, withdrawals and the
// membership orders. Billing is a stand-in: no order is ever paid here (see StubServer.markOrderPaid).
package com.zalvorix.qixiu.stub;

import com.zalvorix.qixiu.stub.StubServer.Reply;
import com.zalvorix.qixiu.stub.StubServer.Req;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static com.zalvorix.qixiu.stub.StubServer.map;
import static com.zalvorix.qixiu.stub.StubServer.money;
import static com.zalvorix.qixiu.stub.StubServer.paged;

class MoneyApi {
    private final Store st;

    MoneyApi(StubServer s) {
        this.st = s.store;
        s.route("index/Tixian/user_money", "2", this::records);
        s.route("index/Tixian/money_detail", this::recordDetail);
        s.route("index/Tixian/txinfo", "1000", this::txinfo);
        s.route("index/Tixian/add_txinfo", "1000", this::addTxinfo);
        s.route("index/Tixian/add_tixian", "1000", this::withdraw);
        s.route("index/User/add_kaitong_order", "1000", this::addOrder);
        s.route("index/Alipay/AlipayPayment", this::alipay);
        s.route("index/Wechat/WechatPayment", this::wechat);
    }

    /** status "" all, 1 income, 2 withdrawals; newest first. The wallet ignores "2"/"3", so an unknown token gets "2". */
    private Reply records(Req r, Store.User u) {
        List<Object> rows = new ArrayList<>();
        for (int i = st.records.size() - 1; i >= 0; i--) {
            Store.Record x = st.records.get(i);
            if (x.user == u.id && (r.p("status").isEmpty() || r.i("status", 0) == x.status)) {
                rows.add(map("id", x.id, "value", x.value, "add_time", x.add_time, "status", x.status,
                        "tx_status", x.tx_status, "money", money(x.money)));
            }
        }
        return Reply.ok("获取成功", paged(rows, r));
    }

    /** The caller sends only the id; money_str is HTML. */
    private Reply recordDetail(Req r) {
        for (Store.Record x : st.records) {
            if (x.id == r.i("id", 0)) {
                String state = x.status == 1 ? "已到账" : x.tx_status == 0 ? "审核中" : x.tx_status == 1 ? "提现成功" : "提现失败";
                String html = "<p>类型：" + (x.status == 1 ? "收入" : "提现") + "</p>"
                        + "<p>金额：" + (x.status == 1 ? "+" : "-") + money(x.money) + "元</p>"
                        + "<p>说明：" + x.value + "</p><p>时间：" + x.add_time + "</p><p>状态：" + state + "</p>";
                return Reply.ok("获取成功", map("money_str", html));
            }
        }
        return Reply.fail("0", "记录不存在");
    }

    /** Code "2" when the user has stored no payout account. */
    private Reply txinfo(Req r, Store.User u) {
        Store.Payout p = st.payout(u.id);
        if (p == null) {
            return Reply.fail("2", "请先设置提现账户");
        }
        return Reply.ok("获取成功", p);
    }

    private Reply addTxinfo(Req r, Store.User u) {
        boolean card = !r.p("card_name").isEmpty() || !r.p("card_number").isEmpty() || !r.p("card_people").isEmpty();
        if (!card && r.p("alipay_pic").isEmpty() && r.p("weixin_pic").isEmpty()) {
            return Reply.fail("2", "请填写资料");
        }
        if (card && (r.p("card_name").isEmpty() || r.p("card_number").isEmpty() || r.p("card_people").isEmpty())) {
            return Reply.fail("0", "请填写完整的银行卡信息");
        }
        Store.Payout p = st.payout(u.id);
        if (p == null) {
            p = new Store.Payout();
            p.user = u.id;
            st.payouts.add(p);
        }
        String now = Store.now("yyyy-MM-dd HH:mm");
        if (!r.p("alipay_pic").equals(p.alipay_pic)) {
            p.add_time_alipay = r.p("alipay_pic").isEmpty() ? "" : now;
        }
        if (!r.p("weixin_pic").equals(p.weixin_pic)) {
            p.add_time_weixin = r.p("weixin_pic").isEmpty() ? "" : now;
        }
        p.card_name = r.p("card_name");
        p.card_number = r.p("card_number");
        p.card_people = r.p("card_people");
        p.alipay_pic = r.p("alipay_pic");
        p.weixin_pic = r.p("weixin_pic");
        return Reply.ok("保存成功", "");
    }

    /** type 1 WeChat, 2 Alipay, 3 bank card; pay_password is ignored (the app sends the amount there). */
    private Reply withdraw(Req r, Store.User u) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.p("money"));
        } catch (NumberFormatException e) {
            return Reply.fail("0", "请输入正确的提现金额");
        }
        if (amount.signum() <= 0) {
            return Reply.fail("0", "请输入正确的提现金额");
        }
        if (amount.compareTo(u.money) > 0) {
            return Reply.fail("0", "余额不足");
        }
        int type = r.i("type", 0);
        Store.Payout p = st.payout(u.id);
        String to = type == 1 ? "微信" : type == 2 ? "支付宝" : type == 3 ? "银行卡" : null;
        if (to == null) {
            return Reply.fail("0", "请选择提现方式");
        }
        if (p == null || (type == 1 ? p.weixin_pic : type == 2 ? p.alipay_pic : p.card_number).isEmpty()) {
            return Reply.fail("0", "请先设置" + to + "提现账户");
        }
        u.money = u.money.subtract(amount);
        Store.Record x = new Store.Record();
        x.id = 1;
        for (Store.Record y : st.records) {
            x.id = Math.max(x.id, y.id + 1);
        }
        x.user = u.id;
        x.status = 2;
        x.tx_status = 0;
        x.money = amount;
        x.value = "提现到" + to;
        x.add_time = Store.now("yyyy-MM-dd HH:mm");
        st.records.add(x);
        return Reply.ok("提现申请已提交，请等待审核", "");
    }

    private Reply addOrder(Req r, Store.User u) {
        Store.Order o = new Store.Order();
        o.order_sn = "KT" + Store.now("yyyyMMddHHmmss") + String.format("%03d", st.orders.size() + 1);
        o.user = u.id;
        o.order_amount = st.kt_money;
        st.orders.add(o);
        return Reply.ok("下单成功", map("order_sn", o.order_sn, "order_amount", o.order_amount));
    }

    /** What the Alipay SDK takes; the key field is a placeholder, never a key. */
    private Reply alipay(Req r) {
        Store.Order o = order(r);
        if (o == null) {
            return Reply.fail("0", "订单不存在");
        }
        if (o.paid) {
            return Reply.fail("0", "订单已支付");
        }
        String orderString = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
                + "&biz_content={\"out_trade_no\":\"" + o.order_sn + "\",\"total_amount\":\"" + o.order_amount
                + "\",\"subject\":\"年度会员\"}&sign_type=RSA2&sign=STAND-IN-NOT-SIGNED";
        return Reply.ok("获取成功", map("pid", "2088000000000000", "alipay_account", "pay@stand-in.example",
                "alipay_rsaPrivateKey", "STAND-IN-PLACEHOLDER-NOT-A-KEY", "response", orderString));
    }

    /** What WeChat's PayReq takes; nothing here can be paid. */
    private Reply wechat(Req r) {
        Store.Order o = order(r);
        if (o == null) {
            return Reply.fail("0", "订单不存在");
        }
        if (o.paid) {
            return Reply.fail("0", "订单已支付");
        }
        return Reply.ok("获取成功", map("appid", "wx0000000000000000", "partnerid", "1900000000",
                "prepayid", "wx" + o.order_sn, "noncestr", Integer.toHexString(o.order_sn.hashCode()),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "STAND-IN-NOT-SIGNED",
                "money", o.order_amount));
    }

    /** The order named by order_sn, when order_amount matches it. */
    private Store.Order order(Req r) {
        for (Store.Order o : st.orders) {
            if (o.order_sn.equals(r.p("order_sn"))
                    && (r.p("order_amount").isEmpty() || sameAmount(o.order_amount, r.p("order_amount")))) {
                return o;
            }
        }
        return null;
    }

    private static boolean sameAmount(String a, String b) {
        try {
            return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
