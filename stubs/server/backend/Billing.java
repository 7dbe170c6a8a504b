/*
 * Stand-in backend (see Server): payments, outpatient costs, inpatient prepayments and bills,
 * and visit reports (PayApi, OutpatientPaymentApi, HospitalPrepayApi, HospitalBillApi, ReportApi,
 * APIService's pay calls). Payment is a billing service: the pay endpoints (bank pay, pay-and-open,
 * WeChat and Alipay pre-pay) answer unpaid and the order stays unpaid, unless test code has
 * switched the server to paid (Server.setPaid); the server never switches it itself.
 */
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Billing extends Api {
    static final String UNPAID = "支付未完成：银行未确认扣款，订单仍为待支付";

    Billing(Server server) {
        super(server);
    }

    @Override
    void routes(Map<String, Route> r) {
        r.put("/api/v1/pay/support_way", req -> {
            login(req);
            List<Object> list = new ArrayList<>();
            for (String w : st.seed.payWays)
                list.add(m("payWay", w, "name", "DB".equals(w) ? "银行卡支付" : "WX".equals(w) ? "微信支付" : "支付宝支付"));
            return list;
        });
        r.put("/app/bank/exist/token", req -> st.cardOf(cert(req), req.i("bankCardId", -1)).hasToken);
        r.put("/api/v1/pay/consume_open", this::payAndOpen);
        r.put("/app/register/consume_sms", req -> sms(req, "register"));
        r.put("/app/hospital_prepay/consume_sms", req -> sms(req, "prepay"));
        r.put("/app/outpatient/consume_sms", req -> sms(req, "outpatient"));
        r.put("/app/register/pay", req -> bankPay(req, "register"));
        r.put("/app/hospital_prepay/pay", req -> bankPay(req, "prepay"));
        r.put("/app/outpatient/pay", req -> bankPay(req, "outpatient"));
        r.put("/api/v1/pay/wx/pre_consume", req -> {
            Store.Order o = payable(cert(req), req.s("payNo"), null);
            String nonce = Long.toHexString(st.random.nextLong());
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            Map<String, Object> info = m("appid", "wx0000000000000000", "partnerid", "1900000000", "prepayid", "wx" + o.payNo,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts);
            // The sign here is the upper-case MD5 of this map's toString, with no merchant key,
            // unlike WeChat Pay, whose app-pay sign is computed over the parameters sorted by name
            // and joined as key=value pairs with the merchant's API key appended.
            info.put("sign", md5(info.toString()).toUpperCase());
            if (server.paid()) st.settle(o);
            return info;
        });
        r.put("/api/v1/pay/alipay/pre_pay/info", req -> {
            Store.Order o = payable(cert(req), req.s("payNo"), null);
            String biz = "{\"out_trade_no\":\"" + o.payNo + "\",\"total_amount\":\"" + String.format("%.2f", o.amount)
                    + "\",\"subject\":\"" + subject(o) + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String info = "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + Store.now().format(Store.YMDHMS) + "&version=1.0";
            if (server.paid()) st.settle(o);
            // The sign here is an MD5 hex digest of the unsorted string even though sign_type says
            // RSA2, unlike Alipay, where an RSA2 sign is an SHA256withRSA signature over the
            // sorted parameters.
            return info + "&sign=" + md5(info);
        });
        r.put("/api/v1/pay/check_pay_result", req -> {
            Store.Order o = st.orderOf(login(req), req.s("payNo"), null);
            return o.status == 2 ? "支付成功" : o.status == 1 ? "订单未支付" : o.status == 3 ? "订单已退款" : "订单已取消";
        });

        r.put("/app/outpatient/cost/list", this::costList);
        r.put("/app/outpatient/order/create", this::createOutpatientOrder);
        r.put("/app/outpatient/refund", req -> {
            Store.Order o = st.orderOf(cert(req), req.need("payNo", "订单不存在"), "outpatient");
            if (o.status != 2) throw new Fail(500, "该订单未支付，无法退费");
            o.status = 3;
            st.cost(o.cosId).payStatus = 3;
            return null;
        });

        r.put("/app/hospital_prepay/list", req -> {
            Store.User u = cert(req);
            Store.Patient p = st.patientOf(u, req.s("patientId"));
            Store.Admission a = st.admission(req.s("hospitalCode"), p.idNo);
            if (a == null) return null;
            List<Object> list = new ArrayList<>();
            double sum = 0;
            for (Store.Prepay pp : a.prepays) {
                sum += pp.money;
                list.add(m("preNo", pp.preNo, "dateTime", pp.at.format(Store.YMDHMS), "prepayMoney", String.format("%.2f", pp.money),
                        "prepayWay", pp.way));
            }
            return m("name", p.realName, "hosNo", a.hosNo, "costSum", costSum(a), "departmentName", a.departmentName,
                    "hospitalizationBed", a.bed, "prepaySum", money(sum), "ehealthCardId", p.ehealthCardId,
                    "hospitalBranchCode", a.hospitalBranchCode, "orderDetailList", list);
        });
        r.put("/app/hospital_prepay/prepay_charge", this::prepayCharge);
        r.put("/app/hospital_report/detail", req -> {
            Store.User u = cert(req);
            Store.Patient p = st.patientOf(u, req.s("patientId"));
            Store.Admission a = st.admission(req.s("hospitalCode"), p.idNo);
            if (a == null) return null;
            List<Object> list = new ArrayList<>();
            for (Store.BillItem b : a.bill)
                list.add(m("detailId", b.detailId, "dateTime", Store.today().plusDays(b.dayOffset).format(Store.YMD),
                        "classify", b.classify, "itemName", b.itemName, "itemNum", b.itemNum, "itemPrice", b.itemPrice,
                        "itemSum", money(b.itemNum * b.itemPrice)));
            return m("name", p.realName, "hosNo", a.hosNo, "departmentName", a.departmentName, "hospitalizationBed", a.bed,
                    "hospitalizationList", list);
        });

        r.put("/app/report/get_report_list", this::reportList);
        r.put("/app/report/get_report_id", this::reportDetail);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String subject(Store.Order o) {
        return "register".equals(o.type) ? "挂号费" : "prepay".equals(o.type) ? "住院预交金" : "门诊缴费";
    }

    /** An order of this user that can still be paid (type null: any type). */
    private Store.Order payable(Store.User u, String payNo, String type) throws Fail {
        Store.Order o = st.orderOf(u, payNo, type);
        if (o.status == 2) throw new Fail(500, "订单已支付");
        if (o.status == 3) throw new Fail(500, "订单已退款");
        if (o.status == 4) throw new Fail(500, "订单已超时或已取消");
        return o;
    }

    private Object sms(Req r, String type) throws Fail {
        Store.User u = cert(r);
        Store.Order o = payable(u, r.need("payNo", "订单不存在"), type);
        Store.Card c = st.cardOf(u, r.i("userBankCardId", -1));
        if (!c.hasToken) throw new Fail(500, "该银行卡未开通快捷支付");
        st.issueCode("pay-" + o.payNo, c.mobile, 6);
        return null;
    }

    private Object bankPay(Req r, String type) throws Fail {
        Store.User u = cert(r);
        Store.Order o = payable(u, r.need("payNo", "订单不存在"), type);
        Store.Card c = st.cardOf(u, r.i("userBankCardId", -1));
        st.checkCode("pay-" + o.payNo, c.mobile, r.s("smsCode"));
        if (!server.paid()) throw new Fail(500, UNPAID);
        st.settle(o);
        return null;
    }

    private Object payAndOpen(Req r) throws Fail {
        Store.User u = cert(r);
        Store.Card c = st.cardOf(u, r.i("bankCardId", -1));
        Store.Order o = payable(u, r.need("payNo", "订单不存在"), null);
        String text;
        if (server.paid()) {
            c.hasToken = true;
            st.settle(o);
            text = "支付成功，已开通快捷支付。";
        } else {
            text = UNPAID + "。";
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>支付并开通</h3><p>" + subject(o) + " ￥"
                + String.format("%.2f", o.amount) + "</p><p>" + text
                + "</p><button onclick=\"window.AndroidJs.back()\">返回</button></body></html>";
    }

    // ---- outpatient ----

    private static double costMoney(Store.Cost c) {
        double sum = 0;
        for (Store.CostItem i : c.items) sum += Api.toInt(i.itemNum, 1) * i.itemPrice;
        return money(sum);
    }

    private Object costList(Req r) throws Fail {
        Store.User u = cert(r);
        Store.Patient p = st.patientOf(u, r.s("patientId"));
        LocalDate from = Care.date(r.s("startAt"), Store.today().minusDays(7));
        LocalDate to = Care.date(r.s("endAt"), Store.today().plusDays(7));
        Map<String, List<Object>> byDate = new LinkedHashMap<>();
        List<Store.Cost> costs = new ArrayList<>(st.seed.his.outpatient);
        costs.sort((a, b) -> b.at.compareTo(a.at));
        for (Store.Cost c : costs) {
            LocalDate d = c.at.toLocalDate();
            if (!c.idNo.equals(p.idNo) || !c.hospitalCode.equals(r.s("hospitalCode")) || d.isBefore(from) || d.isAfter(to)) continue;
            Store.Doctor doc = st.doctor(c.doctorId);
            Store.Dept dept = st.dept(doc.departmentCode);
            List<Object> items = new ArrayList<>();
            int n = 0;
            for (Store.CostItem i : c.items)
                items.add(m("itemName", i.itemName, "itemNum", i.itemNum, "itemPrice", i.itemPrice,
                        "itemSum", money(Api.toInt(i.itemNum, 1) * i.itemPrice), "cosDetailId", c.cosId + "-" + (++n)));
            String key = d.format(Store.YMD);
            if (!byDate.containsKey(key)) byDate.put(key, new ArrayList<>());
            byDate.get(key).add(m("cosId", c.cosId, "dateTime", c.at.format(Store.YMDHMS), "payStatus", c.payStatus,
                    "payNo", c.payNo, "recordId", c.recordId, "doctorId", doc.doctorId, "doctorName", doc.doctorName,
                    "departmentCode", dept.departmentCode, "departmentName", dept.departmentName, "money", costMoney(c),
                    "detailList", items));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byDate.entrySet()) list.add(m("date", e.getKey(), "detail", e.getValue()));
        return list;
    }

    private Object createOutpatientOrder(Req r) throws Fail {
        Store.User u = cert(r);
        Store.Patient p = st.patientOf(u, r.s("patientId"));
        Store.Cost c = st.cost(r.need("cosId", "缴费单不存在"));
        if (c == null || !c.idNo.equals(p.idNo) || !c.hospitalCode.equals(r.s("hospitalCode"))) throw new Fail(500, "缴费单不存在");
        if (c.payStatus == 2) throw new Fail(500, "该缴费单已支付");
        if (c.payStatus == 3) throw new Fail(500, "该缴费单已退费");
        for (Store.Order o : st.orders.values())
            if (o.status == 1 && "outpatient".equals(o.type) && o.cosId.equals(c.cosId) && o.uid == u.uid) return o.payNo;
        needCard(u);
        Store.Order o = order(u, p, "outpatient", "M", c.hospitalCode, costMoney(c));
        o.cosId = c.cosId;
        return o.payNo;
    }

    private Store.Order order(Store.User u, Store.Patient p, String type, String prefix, String hospitalCode, double amount) {
        Store.Order o = new Store.Order();
        o.id = ++st.nextId;
        o.payNo = prefix + Store.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.id;
        o.type = type;
        o.uid = u.uid;
        o.patientId = p.id;
        o.hospitalCode = hospitalCode;
        o.amount = amount;
        o.orderAt = Store.now();
        o.deadline = o.orderAt.plusMinutes(Store.PAY_MINUTES);
        st.orders.put(o.payNo, o);
        return o;
    }

    // ---- inpatient ----

    private static double costSum(Store.Admission a) {
        double sum = 0;
        for (Store.BillItem b : a.bill) sum += b.itemNum * b.itemPrice;
        return money(sum);
    }

    private Object prepayCharge(Req r) throws Fail {
        Store.User u = cert(r);
        Store.Patient p = st.patientOf(u, r.s("patientId"));
        Store.Admission a = st.admission(r.s("hospitalCode"), p.idNo);
        if (a == null || !a.hosNo.equals(r.s("hosNo"))) throw new Fail(500, "未查询到住院信息");
        String amount = r.s("amount");
        if (!amount.matches("^\\d+(\\.\\d{1,2})?$") || Double.parseDouble(amount) <= 0 || Double.parseDouble(amount) > 50000)
            throw new Fail(500, "请输入正确的金额（0.01-50000元）");
        needCard(u);
        Store.Order o = order(u, p, "prepay", "P", a.hospitalCode, money(Double.parseDouble(amount)));
        o.hosNo = a.hosNo;
        return o.payNo;
    }

    // ---- reports ----

    private Object reportList(Req r) throws Fail {
        Store.User u = cert(r);
        Store.Patient p = st.patientOf(u, r.s("patientId"));
        LocalDate from = Care.date(r.s("startAt"), LocalDate.MIN);
        LocalDate to = Care.date(r.s("endAt"), LocalDate.MAX);
        List<String> ids = new ArrayList<>();
        for (String id : r.s("reportIdList").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        List<Store.Report> found = new ArrayList<>();
        for (Store.Report rp : st.seed.his.reports) {
            LocalDate d = rp.at.toLocalDate();
            if (!rp.idNo.equals(p.idNo) || (r.has("hospitalCode") && !rp.hospitalCode.equals(r.s("hospitalCode")))) continue;
            if (d.isBefore(from) || d.isAfter(to) || (!ids.isEmpty() && !ids.contains(rp.reportId))) continue;
            found.add(rp);
        }
        found.sort((a, b) -> b.at.compareTo(a.at));
        List<Object> list = new ArrayList<>();
        for (Store.Report rp : found)
            list.add(m("reportId", rp.reportId, "reportDateTime", rp.at.format(Store.YMDHMS), "fileType", rp.fileType,
                    "reportName", rp.reportName, "reportPdf", "", "reportType", rp.reportType, "reportFile", ""));
        return list;
    }

    private Object reportDetail(Req r) throws Fail {
        Store.User u = cert(r);
        String id = r.need("reportId", "报告不存在");
        for (Store.Report rp : st.seed.his.reports) {
            if (!rp.reportId.equals(id) || (r.has("hospitalCode") && !rp.hospitalCode.equals(r.s("hospitalCode")))) continue;
            for (Store.Patient p : st.patientsOf(u)) {
                if (!p.idNo.equals(rp.idNo)) continue;
                try {
                    String b64 = Base64.getEncoder().encodeToString(Files.readAllBytes(st.dir.resolve(rp.file)));
                    return m("fileType", rp.fileType, "reportFile", b64, "reportId", rp.reportId);
                } catch (IOException e) {
                    throw new Fail(500, "报告文件读取失败");
                }
            }
        }
        throw new Fail(500, "报告不存在");
    }
}
