/*
 * Stand-in backend (see Server): regions, hospitals, departments, doctors and their schedules,
 * appointments booked against those schedules, smart triage (symptom sites and guidance), exams
 * and exam orders, news, health education and banners (MainApi, AppointApi, RobotApi, MallApi,
 * ReportApi's exam reports), and the pages whose addresses these hand out.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Care extends Api {
    static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    Care(Server server) {
        super(server);
    }

    @Override
    void routes(Map<String, Route> r) {
        r.put("/app/hospital/region/list", req -> {
            List<Object> list = new ArrayList<>();
            list.add(m("regionCode", "", "regionName", "全部"));
            for (Store.Region c : st.seed.regions) {
                list.add(m("regionCode", c.regionCode, "regionName", c.regionName));
                for (Store.Region d : c.districts) list.add(m("regionCode", d.regionCode, "regionName", d.regionName));
            }
            return list;
        });
        r.put("/app/hospital/list", this::hospitalList);
        r.put("/app/hospital/name_info", req -> {
            List<Object> list = new ArrayList<>();
            for (Store.Hospital h : st.seed.hospitals)
                if (inRegion(h, req.s("regionCode")) && h.hospitalName.contains(req.s("hospitalName")))
                    list.add(m("hospitalName", h.hospitalName, "hospitalCode", h.hospitalCode, "hospitalId", hospitalId(h)));
            return list;
        });
        r.put("/app/hospital/info", req -> {
            Store.Hospital h = requestedHospital(req);
            double[] pos = position(req.s("position"));
            if (!req.has("hospitalBranchCode")) return hospitalJson(h, pos);
            Store.Branch b = st.branch(h, req.s("hospitalBranchCode"));
            if (b == null) throw new Fail(500, "院区不存在");
            return branchJson(h, b, pos);
        });
        r.put("/app/hospital/department/list", this::departmentList);
        r.put("/app/hospital/doctor/list", this::doctorList);
        r.put("/app/hospital/doctor/info", this::schedules);
        r.put("/app/hospital/statistics/num", req -> m("num", String.valueOf(st.seed.hospitals.size())));
        r.put("/app/hospital/guide", req -> {
            List<Object> list = new ArrayList<>();
            int id = 0;
            for (Store.Hospital h : st.seed.hospitals)
                list.add(m("id", ++id, "hospitalName", h.hospitalName, "logo", abs(h.picture), "hospitalGrade", h.level + h.grade,
                        "hospitalUrl", abs("/page/hospital?hospitalCode=" + h.hospitalCode)));
            return list;
        });
        r.put("/app/pingan/wechat/getUrl", req -> {
            login(req);
            Store.Hospital h = requestedHospital(req);
            if (!h.online) throw new Fail(500, "该医院暂未开通图文问诊");
            return abs("/page/consult?hospitalCode=" + h.hospitalCode);
        });

        r.put("/app/hospital/pre_register/data", req -> {
            login(req);
            Store.Slot s = slot(req);
            Store.Dept d = st.dept(s.doctor.departmentCode);
            return m("hospitalCode", d.hospitalCode, "hospitalName", st.hospital(d.hospitalCode).hospitalName,
                    "departmentName", d.departmentName, "standardDepartmentName", d.standardDepartmentName,
                    "doctorName", s.doctor.doctorName, "appointDate", s.date.format(Store.YMD), "seeTime", s.time,
                    "address", s.doctor.address, "amount", s.doctor.amount,
                    // the older client (APIService.appointSchedule) reads these two
                    "hospitalId", String.valueOf(hospitalId(st.hospital(d.hospitalCode))),
                    "appointAt", s.date.format(Store.YMD) + " " + s.time);
        });
        r.put("/app/register/registered", req -> book(cert(req), req).payNo);
        r.put("/app/register/replace_no", this::replaceNo);
        r.put("/app/register/record/list", this::recordList);
        r.put("/app/register/record/info", req -> {
            Store.User u = login(req);
            if (req.has("recordId")) return legacyRecord(u, req.s("recordId")); // APIService.recordDetail
            Store.Order o = st.orderOf(u, req.s("orderNo"), null);
            Map<String, String> map = new LinkedHashMap<>();
            map.put("deadLineAt", o.deadline.format(Store.YMDHMS));
            map.put("orderStatus", String.valueOf(o.status));
            return map;
        });
        r.put("/app/register/refund/order", this::cancel);
        r.put("/app/message/heal/get_order_detail", req -> {
            Store.User u = login(req);
            Store.Msg msg = Accounts.visibleMessage(st, u, req.i("id", -1));
            Store.Order o = st.orderOf(u, msg.payNo, null);
            Accounts.markRead(u, msg);
            return recordJson(o);
        });

        r.put("/app/intelligent/symptom/site", req -> {
            Store.Patient p = st.patientOf(cert(req), req.s("patientId"));
            List<Store.Site> sites = st.seed.symptoms.get(req.s("patientPart"));
            if (sites == null) throw new Fail(500, "请选择身体部位");
            List<Object> list = new ArrayList<>();
            for (Store.Site s : sites)
                if (s.sex == null || s.sex.equals(p.sex)) list.add(m("patientPart", s.patientPart, "patientSymptom", s.patientSymptom));
            return list;
        });
        r.put("/app/intelligent/guidance/information", this::guidance);
        r.put("/app/intelligent/doctor/list", req -> {
            String name = req.need("standardDepartmentName", "请选择科室");
            LocalDate date = date(req.s("date"), Store.today());
            List<Object> list = new ArrayList<>();
            for (Store.Doctor d : st.seed.doctors)
                if (st.dept(d.departmentCode).standardDepartmentName.equals(name)) list.add(doctorJson(d, date));
            return page(list, req, 20);
        });

        r.put("/app/exam/activity/list", req -> {
            List<Object> list = new ArrayList<>();
            for (Store.Exam e : st.seed.exams) {
                StringBuilder banner = new StringBuilder();
                for (String b : e.banner.split(",")) banner.append(banner.length() > 0 ? "," : "").append(abs(b.trim()));
                list.add(m("id", e.id, "name", e.name, "describe", e.describe, "logo", abs(e.logo), "price", e.price,
                        "worth", e.worth, "banner", banner.toString(), "detail", e.detail));
            }
            return list;
        });
        r.put("/app/exam/activity/pre_confirm/data", this::examInfo);
        r.put("/app/exam/activity/confirm", this::examConfirm);
        r.put("/app/exam/activity/order/list", req -> {
            Store.User u = login(req);
            updateExamOrders();
            int state = req.i("state", 0);
            List<Object> list = new ArrayList<>();
            for (Store.ExamOrder o : reversed(st.examOrders.values()))
                if (o.uid == u.uid && (state == 0 || o.state == state)) {
                    Store.Exam e = st.exam(o.activityId);
                    list.add(m("logo", abs(e.logo), "id", o.id, "participantName", participant(o).realName,
                            "appointTime", o.appointTime, "address", e.address, "price", e.price, "state", o.state,
                            "appointDate", o.appointDate, "name", e.name));
                }
            return page(list, req, 20);
        });
        r.put("/app/exam/activity/order/info", req -> {
            Store.User u = login(req);
            updateExamOrders();
            Store.ExamOrder o = st.examOrders.get(req.i("id", -1));
            if (o == null || o.uid != u.uid) throw new Fail(500, "体检单不存在");
            Store.Exam e = st.exam(o.activityId);
            Store.Patient p = participant(o);
            return m("logo", abs(e.logo), "participantName", p.realName, "participantMobile", mobileOf(u, p),
                    "appointDate", o.appointDate, "appointTime", o.appointTime, "address", e.address,
                    "participantIdNo", p.idNo, "name", e.name, "price", e.price, "confirmAt", o.confirmAt, "state", o.state);
        });
        r.put("/app/exam/activity/exam_report/list", req -> {
            Store.User u = login(req);
            updateExamOrders();
            List<Object> list = new ArrayList<>();
            for (Store.ExamOrder o : reversed(st.examOrders.values()))
                if (o.uid == u.uid && o.state == 2) {
                    Store.Exam e = st.exam(o.activityId);
                    Store.Patient p = participant(o);
                    list.add(m("id", o.id, "type", e.name, "name", p.realName,
                            "sex", "1".equals(p.sex) ? "M" : "2".equals(p.sex) ? "F" : "", "date", o.appointDate,
                            "address", e.address, "reportUrl", abs("/page/exam_report?id=" + o.id)));
                }
            return page(list, req, 20);
        });

        r.put("/app/home/news", req -> {
            List<Object> list = new ArrayList<>();
            for (Store.Article a : st.seed.news)
                list.add(m("pubDate", Store.today().plusDays(a.dayOffset).format(Store.YMD), "title", a.title,
                        "jumpUrl", abs("/page/news?id=" + a.id), "brie", a.brie));
            return list;
        });
        r.put("/app/health_education/list", req -> {
            List<Object> list = new ArrayList<>();
            for (Store.Article a : st.seed.healthEducation)
                list.add(m("id", a.id, "title", a.title, "createDate", Store.today().plusDays(a.dayOffset).format(Store.YMD),
                        "logo", abs(a.logo), "text", abs("/page/education?id=" + a.id)));
            return page(list, req, req.has("pageNum") ? 10 : list.size());
        });
        r.put("/app/banner/list", req -> {
            List<Object> list = new ArrayList<>();
            for (Store.Banner b : st.seed.banners)
                if (!req.has("type") || req.s("type").equals(b.type))
                    list.add(m("id", b.id, "pic", abs(b.pic), "linkType", b.linkType, "title", b.title,
                            "info", b.linkType == 1 ? abs("/page/news?id=" + b.news) : nz(b.html)));
            return list;
        });

        r.put("/page/news", req -> {
            for (Store.Article a : st.seed.news)
                if (a.id == req.i("id", -1)) return html(a.title, "<p>" + Store.today().plusDays(a.dayOffset).format(Store.YMD)
                        + "</p><p>" + esc(a.content) + "</p>");
            return html("资讯", "<p>资讯不存在</p>");
        });
        r.put("/page/education", req -> {
            for (Store.Article a : st.seed.healthEducation)
                if (a.id == req.i("id", -1)) return html(a.title, "<p>" + esc(a.content) + "</p>");
            return html("健康宣教", "<p>内容不存在</p>");
        });
        r.put("/page/hospital", req -> {
            Store.Hospital h = st.hospital(req.s("hospitalCode"));
            if (h == null) return html("医院指南", "<p>医院不存在</p>");
            StringBuilder b = new StringBuilder("<p>" + esc(h.level + h.grade + " " + h.organizeName) + "</p><p>地址："
                    + esc(h.address) + "</p><p>电话：" + esc(h.phone) + "</p><ul>");
            for (Store.Dept d : st.seed.departments)
                if (d.hospitalCode.equals(h.hospitalCode)) b.append("<li>").append(esc(d.departmentName)).append("</li>");
            return html(h.hospitalName, b.append("</ul>").toString());
        });
        r.put("/page/consult", req -> {
            Store.Hospital h = st.hospital(req.s("hospitalCode"));
            return html("图文问诊", h == null || !h.online ? "<p>该医院暂未开通图文问诊</p>"
                    : "<p>" + esc(h.hospitalName) + " 图文问诊</p><p>请描述您的症状，医生将尽快回复。</p>");
        });
        r.put("/page/exam_report", req -> {
            Store.ExamOrder o = st.examOrders.get(req.i("id", -1));
            if (o == null || o.state != 2) return html("体检报告", "<p>报告不存在</p>");
            Store.Exam e = st.exam(o.activityId);
            return html("体检报告", "<p>" + esc(participant(o).realName) + " " + esc(e.name) + "</p><p>体检日期："
                    + o.appointDate + "</p><p>结论：各项指标未见明显异常。</p>");
        });
    }

    static String esc(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new Raw("text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static <T> List<T> reversed(java.util.Collection<T> c) {
        List<T> list = new ArrayList<>(c);
        java.util.Collections.reverse(list);
        return list;
    }

    static LocalDate date(String s, LocalDate def) {
        if (s == null || s.isEmpty()) return def;
        try {
            return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s);
        } catch (DateTimeParseException e) {
            return def;
        }
    }

    // ---- hospitals ----

    static double[] position(String s) {
        String[] p = s.split(",");
        if (p.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Metres between "lng,lat" and a point, -1 without a position. */
    static long distance(double[] pos, double lng, double lat) {
        if (pos == null) return -1;
        double r = 6371000, dLat = Math.toRadians(lat - pos[1]), dLng = Math.toRadians(lng - pos[0]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(pos[1])) * Math.cos(Math.toRadians(lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * r * Math.asin(Math.sqrt(a)));
    }

    static boolean inRegion(Store.Hospital h, String code) {
        if (code == null || code.isEmpty() || h.regionCode.equals(code)) return true;
        return code.endsWith("00") && h.regionCode.startsWith(code.substring(0, 4));
    }

    static boolean ofGrade(Store.Hospital h, String q) {
        if (q.isEmpty()) return true;
        String full = h.level + h.grade;
        return full.equals(q) || h.level.equals(q) || h.grade.equals(q) || full.startsWith(q)
                || (q.length() == 2 && full.length() == 4 && full.charAt(0) == q.charAt(0) && full.charAt(2) == q.charAt(1));
    }

    private Map<String, Object> hospitalJson(Store.Hospital h, double[] pos) {
        List<Object> branches = new ArrayList<>();
        for (Store.Branch b : h.branches) branches.add(branchJson(h, b, pos));
        return m("hospitalCode", h.hospitalCode, "hospitalName", h.hospitalName, "name", h.hospitalName,
                "hospitalBranchCode", "", "hospitalBranchList", branches, "hospitalPrincipalPhone", h.phone,
                "address", h.address, "distance", distance(pos, h.lng, h.lat), "showPicture", abs(h.picture),
                "level", h.level, "grade", h.grade, "organizeName", h.organizeName, "tagNameList", h.tags, "tagList", h.tags);
    }

    private Map<String, Object> branchJson(Store.Hospital h, Store.Branch b, double[] pos) {
        return m("hospitalCode", h.hospitalCode, "hospitalName", h.hospitalName, "name", b.name,
                "hospitalBranchCode", b.hospitalBranchCode, "hospitalBranchList", new ArrayList<>(),
                "hospitalPrincipalPhone", h.phone, "address", b.address, "distance", distance(pos, b.lng, b.lat),
                "showPicture", abs(h.picture), "level", h.level, "grade", h.grade, "organizeName", h.organizeName,
                "tagNameList", h.tags, "tagList", h.tags);
    }

    private Object hospitalList(Req r) {
        double[] pos = position(r.s("position"));
        List<Store.Hospital> found = new ArrayList<>();
        for (Store.Hospital h : st.seed.hospitals) {
            if (r.b("popular") && !h.popular) continue;
            if (r.b("online") && !h.online) continue;
            if (r.has("tag") && !h.tags.contains(r.s("tag"))) continue;
            if (!inRegion(h, r.s("regionCode")) || !ofGrade(h, r.s("level"))) continue;
            if (!h.hospitalName.contains(r.s("hospitalName"))) continue;
            found.add(h);
        }
        if (pos != null) found.sort((a, b) -> Long.compare(distance(pos, a.lng, a.lat), distance(pos, b.lng, b.lat)));
        List<Object> list = new ArrayList<>();
        for (Store.Hospital h : found) list.add(hospitalJson(h, pos));
        return page(list, r, 10);
    }

    private List<Store.Dept> depts(Req r) throws Fail {
        Store.Hospital h = requestedHospital(r);
        String branch = r.s("hospitalBranchCode");
        List<Store.Dept> list = new ArrayList<>();
        for (Store.Dept d : st.seed.departments)
            if (d.hospitalCode.equals(h.hospitalCode) && (branch.isEmpty() || d.hospitalBranchCode.isEmpty()
                    || d.hospitalBranchCode.equals(branch))) list.add(d);
        return list;
    }

    private Object departmentList(Req r) throws Fail {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Store.Dept d : depts(r)) {
            Map<String, Object> g = groups.get(d.standardDepartmentName);
            if (g == null) {
                g = m("hospitalCode", d.hospitalCode, "standardDepartmentName", d.standardDepartmentName,
                        "standardDepartmentCode", d.standardDepartmentCode, "detailList", new ArrayList<Object>());
                groups.put(d.standardDepartmentName, g);
            }
            @SuppressWarnings("unchecked") List<Object> detail = (List<Object>) g.get("detailList");
            detail.add(m("departmentCode", d.departmentCode, "departmentName", d.departmentName,
                    "standardDepartmentName", d.standardDepartmentName));
        }
        return new ArrayList<>(groups.values());
    }

    private int remaining(Store.Doctor d, LocalDate date) {
        int n = 0;
        for (Store.Slot s : st.slots.values())
            if (s.doctor == d && s.date.equals(date) && Store.open(s)) n += s.remaining;
        return n;
    }

    private Map<String, Object> doctorJson(Store.Doctor d, LocalDate date) {
        Store.Dept dept = st.dept(d.departmentCode);
        return m("doctorId", d.doctorId, "doctorName", d.doctorName, "professionTitle", d.professionTitle,
                "introduction", d.introduction, "description", d.description, "imgUrl", abs(d.imgUrl),
                "remainingNum", remaining(d, date), "hospitalCode", dept.hospitalCode,
                "hospitalName", st.hospital(dept.hospitalCode).hospitalName, "hospitalBranchCode", dept.hospitalBranchCode,
                "hospitalDepartmentCode", dept.departmentCode, "hospitalDepartmentName", dept.departmentName);
    }

    private Object doctorList(Req r) throws Fail {
        List<Store.Dept> depts = depts(r);
        String code = r.need("departmentCode", "请选择科室");
        LocalDate date = date(r.s("date"), Store.today());
        List<Object> list = new ArrayList<>();
        for (Store.Dept dept : depts) {
            if (!dept.departmentCode.equals(code)) continue;
            for (Store.Doctor d : st.seed.doctors)
                if (d.departmentCode.equals(code) && (!"1".equals(r.s("has")) || remaining(d, date) > 0))
                    list.add(doctorJson(d, date));
        }
        return list;
    }

    private Object schedules(Req r) throws Fail {
        Store.Doctor d = st.doctor(r.need("doctorId", "请选择医生"));
        Store.Dept dept = d == null ? null : st.dept(d.departmentCode);
        if (d == null || (r.has("hospitalCode") && !dept.hospitalCode.equals(r.s("hospitalCode"))))
            throw new Fail(500, "医生不存在");
        Store.Hospital h = st.hospital(dept.hospitalCode);
        Store.Branch b = st.branch(h, dept.hospitalBranchCode);
        Map<LocalDate, Map<String, Object>> days = new LinkedHashMap<>();
        List<Store.Slot> mine = new ArrayList<>();
        for (Store.Slot s : st.slots.values())
            if (s.doctor == d && !s.date.isBefore(Store.today()) && !s.date.isAfter(Store.today().plusDays(6))) mine.add(s);
        mine.sort((x, y) -> x.date.equals(y.date) ? x.time.compareTo(y.time) : x.date.compareTo(y.date));
        for (Store.Slot s : mine) {
            Map<String, Object> day = days.get(s.date);
            if (day == null) {
                day = m("date", s.date.format(Store.YMD), "weekday", WEEKDAYS[s.date.getDayOfWeek().getValue() - 1],
                        "hospitalName", h.hospitalName, "hospitalCode", h.hospitalCode,
                        "hospitalBranchName", b == null ? "" : b.name, "hospitalBranchCode", dept.hospitalBranchCode,
                        "hospitalDepartmentName", dept.departmentName, "hospitalDepartmentCode", dept.departmentCode,
                        "standardDepartmentName", dept.standardDepartmentName, "doctorName", d.doctorName,
                        "doctorId", Integer.parseInt(d.doctorId), "morningScheduleList", new ArrayList<Object>(),
                        "afternoonScheduleList", new ArrayList<Object>());
                days.put(s.date, day);
            }
            @SuppressWarnings("unchecked") List<Object> half =
                    (List<Object>) day.get(s.time.compareTo("12:00") < 0 ? "morningScheduleList" : "afternoonScheduleList");
            half.add(m("scheduleId", s.scheduleId, "amount", d.amount, "remainingNum", s.remaining, "time", s.time,
                    "address", d.address, "scheduleStatus", Store.open(s)));
        }
        return new ArrayList<>(days.values());
    }

    // ---- appointments ----

    private Store.Slot slot(Req r) throws Fail {
        String id = r.has("scheduleId") ? r.s("scheduleId") : r.s("sid");
        Store.Slot s = st.slots.get(id);
        if (s == null || (r.has("hospitalCode") && !st.dept(s.doctor.departmentCode).hospitalCode.equals(r.s("hospitalCode"))))
            throw new Fail(500, "号源不存在");
        return s;
    }

    private Store.Order book(Store.User u, Req r) throws Fail {
        Store.Slot s = slot(r);
        Store.Patient p = st.patientOf(u, r.need("patientId", "请选择就诊人"));
        if (!LocalDateTime.of(s.date, LocalTime.parse(s.time.substring(0, 5))).isAfter(Store.now()))
            throw new Fail(500, "该号源已过就诊时间");
        if (s.remaining <= 0) throw new Fail(500, "号源已约满");
        for (Store.Order o : st.orders.values()) {
            if (o.patientId != p.id || !"register".equals(o.type) || (o.status != 1 && o.status != 2)) continue;
            if (o.scheduleId.equals(s.scheduleId)) throw new Fail(500, "该时段已预约");
            if (o.doctorName.equals(s.doctor.doctorName) && o.appointDate.equals(s.date.format(Store.YMD)))
                throw new Fail(500, "该就诊人当天已预约该医生");
        }
        if (s.doctor.amount > 0) needCard(u);
        Store.Order o = st.registration(u, p, s.doctor, s.date, s.time, s.scheduleId);
        s.remaining--;
        o.sourceNumber = String.valueOf(++s.taken);
        if (o.amount <= 0) {
            st.settle(o);
        } else {
            st.message(u.uid, "2", "挂号待支付", "您已预约" + o.hospitalName + " " + o.doctorName + "（" + o.appointDate + " "
                    + o.seeTime + "），请在" + Store.PAY_MINUTES + "分钟内完成支付。", o.payNo);
        }
        return o;
    }

    private Object replaceNo(Req r) throws Fail {
        Store.User u = cert(r);
        // APIService.replaceNo (the older client) names the old order oldOrderNo
        String old = r.has("oldOrderNo") ? r.s("oldOrderNo") : r.need("oldRegisterRecordId", "原预约不存在");
        Store.Order prev = null;
        for (Store.Order o : st.orders.values())
            if (o.uid == u.uid && "register".equals(o.type) && (o.payNo.equals(old) || o.registrationNo.equals(old)
                    || String.valueOf(o.id).equals(old))) prev = o;
        if (prev == null || (prev.status != 1 && prev.status != 2)) throw new Fail(500, "原预约不存在或已取消");
        int was = prev.status;
        prev.status = 4; // lets the same patient book the new number
        Store.Order o;
        try {
            o = book(u, r);
        } catch (Fail f) {
            prev.status = was;
            throw f;
        }
        prev.status = was == 2 ? 3 : 4;
        st.release(prev);
        st.message(u.uid, "2", "换号成功", "原预约（" + prev.appointDate + " " + prev.seeTime + "）已" + (was == 2 ? "退号" : "取消")
                + "。", prev.payNo);
        return o.payNo;
    }

    Map<String, Object> recordJson(Store.Order o) {
        Store.Patient p = st.patients.get(o.patientId);
        long remain = o.status == 1 ? Math.max(0, java.time.Duration.between(Store.now(), o.deadline).getSeconds()) : 0;
        return m("id", o.id, "payNo", o.payNo, "registrationNo", o.registrationNo, "sourceNumber", o.sourceNumber,
                "orderStatus", o.status, "orderAt", o.orderAt.format(Store.YMDHMS), "deadLineAt", o.deadline.format(Store.YMDHMS),
                "remainTime", remain, "patientId", String.valueOf(o.patientId), "patientName", p == null ? "" : p.realName,
                "hospitalCode", o.hospitalCode, "hospitalName", o.hospitalName, "hospitalBranchCode", o.branchCode,
                "hospitalBranchName", o.branchName, "departmentName", o.departmentName,
                "standardDepartmentName", o.standardDepartmentName, "doctorName", o.doctorName,
                "appointDate", o.appointDate, "seeTime", o.seeTime, "address", o.address, "registeredFeeAmount", o.amount);
    }

    @SuppressWarnings("unchecked")
    private Object recordList(Req r) throws Fail {
        Store.User u = login(r);
        int flag = r.i("flag", 0);
        List<Store.Order> found = new ArrayList<>();
        for (Store.Order o : st.orders.values()) {
            if (o.uid != u.uid || !"register".equals(o.type) || (flag != 0 && o.status != flag)) continue;
            if (r.has("patientId") && !String.valueOf(o.patientId).equals(r.s("patientId"))) continue;
            if (r.has("hospitalCode") && !o.hospitalCode.equals(r.s("hospitalCode"))) continue;
            if (r.has("hospitalId") && !String.valueOf(hospitalId(st.hospital(o.hospitalCode))).equals(r.s("hospitalId"))) continue;
            if (r.has("startAt") && o.appointDate.compareTo(r.s("startAt")) < 0) continue;
            if (r.has("endAt") && o.appointDate.compareTo(r.s("endAt")) > 0) continue;
            found.add(o);
        }
        found.sort((a, b) -> b.orderAt.compareTo(a.orderAt));
        List<Object> list = new ArrayList<>();
        for (Store.Order o : found) list.add(recordJson(o));
        if (!r.has("pageNum")) { // APIService.regRecordLists (the older client): the whole list, unpaged
            for (Object o : list) legacy((Map<String, Object>) o);
            return list;
        }
        return page(list, r, 10);
    }

    /** The older client's names (mvp/model/entity RegRecord*Data): recordId, appointAt, orderNo, hospitalId. */
    private Map<String, Object> legacy(Map<String, Object> rec) {
        Store.Order o = st.orders.get((String) rec.get("payNo"));
        rec.put("recordId", String.valueOf(o.id));
        rec.put("appointAt", o.appointDate);
        rec.put("orderNo", o.payNo);
        rec.put("hospitalId", String.valueOf(hospitalId(st.hospital(o.hospitalCode))));
        return rec;
    }

    private Object legacyRecord(Store.User u, String recordId) throws Fail {
        for (Store.Order o : st.orders.values())
            if (o.uid == u.uid && "register".equals(o.type) && String.valueOf(o.id).equals(recordId)) return legacy(recordJson(o));
        throw new Fail(500, "订单不存在");
    }

    /** The hospital the request names in hospitalCode. */
    private Store.Hospital requestedHospital(Req r) throws Fail {
        Store.Hospital h = st.hospital(r.need("hospitalCode", "请选择医院"));
        if (h == null) throw new Fail(500, "医院不存在");
        return h;
    }

    /** The numeric hospital id of the older client: the hospital's place in the seed, from 1. */
    int hospitalId(Store.Hospital h) {
        return st.seed.hospitals.indexOf(h) + 1;
    }

    private Object cancel(Req r) throws Fail {
        Store.User u = login(r);
        Store.Order o = st.orderOf(u, r.need("payNo", "订单不存在"), "register");
        if (o.status == 3) throw new Fail(500, "该订单已退号");
        if (o.status == 4) throw new Fail(500, "该订单已取消");
        LocalDateTime start = LocalDateTime.of(LocalDate.parse(o.appointDate), LocalTime.parse(o.seeTime.substring(0, 5)));
        if (!start.isAfter(Store.now())) throw new Fail(500, "已过就诊时间，无法退号");
        boolean refund = o.status == 2;
        o.status = refund ? 3 : 4;
        st.release(o);
        st.message(u.uid, "2", refund ? "退号成功" : "预约已取消", "您预约的" + o.hospitalName + " " + o.doctorName + "（"
                + o.appointDate + " " + o.seeTime + "）已" + (refund ? "退号，费用将原路退回。" : "取消。"), o.payNo);
        return null;
    }

    // ---- smart triage ----

    private Object guidance(Req r) throws Fail {
        st.patientOf(cert(r), r.s("patientId"));
        String symptom = r.need("patientSymptom", "请选择症状");
        Store.Tree tree = st.seed.guidance.containsKey(symptom) ? st.seed.guidance.get(symptom) : st.seed.guidance.get("default");
        String id = tree.root;
        int level = 1;
        if (r.has("patientQuestionId")) {
            Store.Node asked = tree.nodes.get(r.s("patientQuestionId"));
            if (asked == null) throw new Fail(500, "问题不存在");
            if (asked.departments != null) {
                id = r.s("patientQuestionId");
            } else {
                if (!r.has("patientQuestionSelect")) throw new Fail(500, "请选择是或否");
                id = "1".equals(r.s("patientQuestionSelect")) ? asked.yes : asked.no;
            }
            level = depth(tree, id);
        }
        Store.Node n = tree.nodes.get(id);
        boolean end = n.departments != null;
        return m("patientQuestionId", id, "patientQuestionNextId", id, "patientQuestionContent", n.content,
                "patientQuestionLevel", String.valueOf(level), "patientQuestionIsEnd", end ? "1" : "0",
                "standardDepartmentName", end ? n.departments : new ArrayList<String>());
    }

    private static int depth(Store.Tree tree, String id) {
        String cur = id;
        int level = 1;
        outer:
        while (!cur.equals(tree.root) && level < 50) {
            for (Map.Entry<String, Store.Node> e : tree.nodes.entrySet())
                if (cur.equals(e.getValue().yes) || cur.equals(e.getValue().no)) {
                    cur = e.getKey();
                    level++;
                    continue outer;
                }
            break;
        }
        return level;
    }

    // ---- exams ----

    private void updateExamOrders() {
        String today = Store.today().format(Store.YMD);
        for (Store.ExamOrder o : st.examOrders.values())
            if (o.state == 1 && o.appointDate.compareTo(today) < 0) o.state = 2;
    }

    private Store.Patient participant(Store.ExamOrder o) {
        Store.Patient p = st.patients.get(o.patientId);
        return p != null ? p : new Store.Patient();
    }

    private static String mobileOf(Store.User u, Store.Patient p) {
        return p.contactPhone.isEmpty() ? u.mobile : p.contactPhone;
    }

    private Store.Exam examOf(Store.User u, Req r) throws Fail {
        Store.Exam e = st.exam(r.i("activityId", -1));
        if (e == null) throw new Fail(500, "活动不存在");
        updateExamOrders();
        for (Store.ExamOrder o : st.examOrders.values())
            if (o.uid == u.uid && o.activityId == e.id && o.state == 1) throw new Fail(500, "您已预约过该活动，暂无预约资格");
        return e;
    }

    private Object examInfo(Req r) throws Fail {
        Store.User u = cert(r);
        Store.Exam e = examOf(u, r);
        Store.Patient self = st.selfPatient(u);
        List<Object> dates = new ArrayList<>();
        for (Map.Entry<LocalDate, Integer> q : e.quota.entrySet())
            if (q.getKey().isAfter(Store.today()))
                dates.add(m("appointDate", q.getKey().format(Store.YMD), "weekday", WEEKDAYS[q.getKey().getDayOfWeek().getValue() - 1],
                        "remainNum", q.getValue()));
        return m("activityId", e.id, "appointTime", e.appointTime, "name", e.name, "participantName", self.realName,
                "participantMobile", mobileOf(u, self), "patientId", self.id, "price", e.price, "state", 1, "infoList", dates);
    }

    private Object examConfirm(Req r) throws Fail {
        Store.User u = cert(r);
        Store.Exam e = examOf(u, r);
        LocalDate date = date(r.need("appointDate", "请选择体检日期"), null);
        Integer left = date == null ? null : e.quota.get(date);
        if (left == null || !date.isAfter(Store.today())) throw new Fail(500, "该日期不可预约");
        if (left <= 0) throw new Fail(500, "该日期已约满");
        e.quota.put(date, left - 1);
        Store.ExamOrder o = new Store.ExamOrder();
        o.id = ++st.nextId;
        o.uid = u.uid;
        o.activityId = e.id;
        o.patientId = st.selfPatient(u).id;
        o.appointDate = date.format(Store.YMD);
        o.appointTime = r.has("appointTime") ? r.s("appointTime") : e.appointTime;
        o.state = 1;
        o.confirmAt = Store.now().format(Store.YMDHMS);
        st.examOrders.put(o.id, o);
        st.message(u.uid, "1", "体检预约成功", "您已预约" + e.name + "，体检日期" + o.appointDate + " " + o.appointTime + "。", "");
        return null;
    }
}
