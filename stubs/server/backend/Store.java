/*
 * Stand-in for the app's backend: its in-memory state (accounts, tokens, patients, bank cards,
 * hospitals and their schedules, orders, HIS records, messages, feedback, uploads, issued codes),
 * seeded from stubs/server/seed.json. Used by Server and the *Api classes beside it.
 */
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Keeps the whole backend state in memory, loaded with Gson from seed.json in dir, whose day
 * offsets the constructor turns into dates and times relative to today before it builds seven days
 * of doctor slots and seeds announcements and users. Lookups scan the seed lists or maps and throw
 * Fail with the app's message when a record is missing or belongs to another user. Users,
 * patients, cards, orders, exam orders and messages all take ids from one nextId counter. A
 * registration starts unpaid with a PAY_MINUTES deadline; expireOrders cancels it and frees its
 * slot, while settle marks it paid and applies its effect. Codes are stored under purpose:key,
 * printed to stdout, and used up by checkCode.
 */
class Store {
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter YMDHMS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter YMDHM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Minutes an unpaid order waits for payment before it is cancelled. */
    static final int PAY_MINUTES = 15;
    /** Minutes an issued SMS or picture code stays valid. */
    static final int CODE_MINUTES = 5;

    // ---- seed shapes (field names are the keys of seed.json) ----
    static class Seed {
        Map<String, String> platform;
        Version version;
        List<String> payWays;
        Map<String, List<TypeItem>> config;
        List<Region> regions;
        List<Hospital> hospitals;
        List<Dept> departments;
        List<Doctor> doctors;
        List<Bank> banks;
        List<SeedUser> users;
        List<SeedMsg> announcements;
        His his;
        List<Exam> exams;
        List<Article> news;
        List<Article> healthEducation;
        List<Banner> banners;
        Map<String, List<Site>> symptoms;
        Map<String, Tree> guidance;
    }
    static class Version { String versionCode, versionName, downloadUrl, isForcedUpdate, pubAt, notice; long size; }
    static class TypeItem { String name, code, extra; }
    static class Region { String regionCode, regionName; List<Region> districts = new ArrayList<>(); }
    static class Hospital {
        String hospitalCode, hospitalName, regionCode, level, grade, organizeName, phone, address, picture;
        double lng, lat;
        List<String> tags = new ArrayList<>();
        boolean popular, online;
        List<Branch> branches = new ArrayList<>();
    }
    static class Branch { String hospitalBranchCode, name, address; double lng, lat; }
    static class Dept { String hospitalCode, hospitalBranchCode, departmentCode, departmentName, standardDepartmentName, standardDepartmentCode; }
    static class Doctor {
        String doctorId, departmentCode, doctorName, professionTitle, introduction, description, imgUrl, address;
        double amount;
        List<Integer> days = new ArrayList<>();
        List<Integer> fullDays = new ArrayList<>();
        List<SlotTemplate> slots = new ArrayList<>();
    }
    static class SlotTemplate { String time; int total; }
    static class Bank { String bankCode, bankName, imgUrl, backgroundPic; }
    static class SeedUser {
        String mobile, password;
        List<Patient> patients = new ArrayList<>();
        List<SeedCard> cards = new ArrayList<>();
        List<SeedAppointment> appointments = new ArrayList<>();
        List<SeedExamOrder> examOrders = new ArrayList<>();
        List<SeedMsg> messages = new ArrayList<>();
    }
    static class SeedCard { String bankCode, cardNo, mobile, cardType; boolean hasToken; }
    static class SeedAppointment { String doctorId, time; int dayOffset, status; }
    static class SeedExamOrder { int activityId, dayOffset, state; }
    static class SeedMsg { String messageType, title, content, extendHead, extendTail; int dayOffset; boolean read; }
    static class His { List<Cost> outpatient = new ArrayList<>(); List<Admission> admissions = new ArrayList<>(); List<Report> reports = new ArrayList<>(); }
    static class Cost {
        String idNo, hospitalCode, cosId, recordId, time, doctorId;
        int dayOffset;
        boolean paidOffline;
        List<CostItem> items = new ArrayList<>();
        // state
        int payStatus = 1;
        String payNo = "";
        transient LocalDateTime at;
    }
    static class CostItem { String itemName, itemNum; double itemPrice; }
    static class Admission {
        String idNo, hospitalCode, hosNo, departmentName, bed, hospitalBranchCode;
        List<Prepay> prepays = new ArrayList<>();
        List<BillItem> bill = new ArrayList<>();
    }
    static class Prepay { String preNo, way; int dayOffset; double money; transient LocalDateTime at; }
    static class BillItem { String detailId, classify, itemName; int dayOffset; double itemNum, itemPrice; }
    static class Report { String reportId, idNo, hospitalCode, time, reportName, reportType, fileType, file; int dayOffset; transient LocalDateTime at; }
    static class Exam {
        int id;
        String name, describe, logo, banner, detail, address, appointTime;
        double price, worth;
        List<ExamDate> dates = new ArrayList<>();
        transient Map<LocalDate, Integer> quota = new LinkedHashMap<>();
    }
    static class ExamDate { int dayOffset, quota; }
    static class Article { int id, dayOffset; String title, brie, content, logo; }
    static class Banner { int id, linkType, news; String type, pic, title, html; }
    static class Site { String patientPart, sex; List<String> patientSymptom = new ArrayList<>(); }
    static class Tree { String root; Map<String, Node> nodes = new LinkedHashMap<>(); }
    static class Node { String content, yes, no; List<String> departments; }

    // ---- live state ----
    static class User {
        int uid;
        String mobile = "", password = "", wx = "", clientId = "", headImgUrl = "";
        boolean certified;
        Map<Integer, Integer> operations = new LinkedHashMap<>();
        Set<Integer> readAnnouncements = new HashSet<>();
    }
    static class Patient {
        int id, uid;
        String relation = "", realName = "", idType = "", idNo = "", nation = "", sex = "", birthDay = "",
                contactPhone = "", province = "", city = "", area = "", contactAddress = "", profession = "",
                maritalStatus = "", pic1 = "", pic2 = "", ehealthCardId = "";
    }
    static class Card { int id, uid; String bankCode, cardNo, mobile, cardType; boolean hasToken; }
    static class Slot {
        String scheduleId, time;
        Doctor doctor;
        LocalDate date;
        int total, remaining, taken;
    }
    /** One payable thing: a registration, an inpatient prepayment or an outpatient bill. */
    static class Order {
        int id, uid, patientId;
        String payNo, type, hospitalCode = "";
        double amount;
        /** 1 unpaid, 2 paid, 3 refunded, 4 cancelled. */
        int status = 1;
        LocalDateTime orderAt, deadline;
        // registration
        String registrationNo = "", sourceNumber = "", scheduleId = "", hospitalName = "", branchCode = "", branchName = "",
                departmentName = "", standardDepartmentName = "", doctorName = "", appointDate = "", seeTime = "", address = "";
        // prepayment / outpatient
        String hosNo = "", cosId = "";
    }
    static class ExamOrder { int id, uid, activityId, patientId, state; String appointDate, appointTime, confirmAt; }
    static class Msg {
        int id, uid;
        String messageType, businessType = "0", title, content, extendHead = "", extendTail = "", payNo = "";
        LocalDateTime at;
        boolean read;
    }
    static class Feedback { int id, uid, state; String question, questionPic, questionAt, targetOrgName, targetOrgCode, answer = "", answerAt = ""; }
    static class Code { String code; LocalDateTime expires; }
    static class Upload { String type; byte[] bytes; }

    final Seed seed;
    final Path dir;
    final Random random = new Random();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, Patient> patients = new LinkedHashMap<>();
    final Map<Integer, Card> cards = new LinkedHashMap<>();
    final Map<String, Slot> slots = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Integer, ExamOrder> examOrders = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    /** Issued codes by purpose + ":" + key. */
    final Map<String, Code> codes = new HashMap<>();
    /** Last code issued to a key (a phone number, or a picture-code identify). */
    final Map<String, String> lastCodes = new HashMap<>();
    int nextId = 100;
    LocalDate scheduleStart;

    Store(Path dir) throws IOException {
        this.dir = dir;
        String json = new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8);
        seed = new Gson().fromJson(json, Seed.class);
        LocalDate today = today();
        scheduleStart = today;
        for (Cost c : seed.his.outpatient) {
            c.at = LocalDateTime.of(today.plusDays(c.dayOffset), LocalTime.parse(c.time));
            if (c.paidOffline) c.payStatus = 2;
        }
        for (Admission a : seed.his.admissions)
            for (Prepay p : a.prepays) p.at = today.plusDays(p.dayOffset).atTime(10, 0);
        for (Report r : seed.his.reports) r.at = LocalDateTime.of(today.plusDays(r.dayOffset), LocalTime.parse(r.time));
        for (Exam e : seed.exams)
            for (ExamDate d : e.dates) e.quota.put(today.plusDays(d.dayOffset), d.quota);
        ensureSchedules();
        for (SeedMsg a : seed.announcements) {
            Msg m = message(0, "3", a.title, a.content, "");
            m.extendHead = a.extendHead;
            m.extendTail = a.extendTail;
            m.at = now().plusDays(a.dayOffset);
        }
        for (SeedUser su : seed.users) seedUser(su);
    }

    private void seedUser(SeedUser su) {
        User u = newUser();
        u.mobile = su.mobile;
        u.password = su.password;
        for (Patient p : su.patients) {
            p.id = ++nextId;
            p.uid = u.uid;
            p.ehealthCardId = healthCardId();
            patients.put(p.id, p);
            if ("01".equals(p.relation)) u.certified = true;
        }
        for (SeedCard sc : su.cards) {
            Card c = new Card();
            c.id = ++nextId;
            c.uid = u.uid;
            c.bankCode = sc.bankCode;
            c.cardNo = sc.cardNo;
            c.mobile = sc.mobile;
            c.cardType = sc.cardType;
            c.hasToken = sc.hasToken;
            cards.put(c.id, c);
        }
        Patient self = selfPatient(u);
        for (SeedAppointment sa : su.appointments) {
            Doctor d = doctor(sa.doctorId);
            Order o = registration(u, self, d, today().plusDays(sa.dayOffset), sa.time, "");
            o.orderAt = today().plusDays(sa.dayOffset - 3).atTime(9, 30);
            o.deadline = o.orderAt.plusMinutes(PAY_MINUTES);
            o.status = sa.status;
            o.sourceNumber = "1";
            Msg m = message(u.uid, "2", "挂号成功", "您已成功预约" + o.hospitalName + " " + o.departmentName + " "
                    + o.doctorName + "，就诊时间" + o.appointDate + " " + o.seeTime + "。", o.payNo);
            m.at = o.orderAt.plusMinutes(1);
        }
        for (SeedExamOrder se : su.examOrders) {
            Exam e = exam(se.activityId);
            ExamOrder eo = new ExamOrder();
            eo.id = ++nextId;
            eo.uid = u.uid;
            eo.activityId = e.id;
            eo.patientId = self.id;
            eo.appointDate = today().plusDays(se.dayOffset).format(YMD);
            eo.appointTime = e.appointTime;
            eo.state = se.state;
            eo.confirmAt = now().plusDays(se.dayOffset - 5).format(YMDHMS);
            examOrders.put(eo.id, eo);
        }
        for (SeedMsg sm : su.messages) {
            Msg m = message(u.uid, sm.messageType, sm.title, sm.content, "");
            m.extendHead = sm.extendHead;
            m.extendTail = sm.extendTail;
            m.at = now().plusDays(sm.dayOffset);
            m.read = sm.read;
        }
    }

    // ---- clock (the device clock the app compares with is this JVM's) ----
    static LocalDate today() { return LocalDate.now(); }
    static LocalDateTime now() { return LocalDateTime.now().withNano(0); }

    // ---- helpers ----
    User newUser() {
        User u = new User();
        u.uid = ++nextId;
        u.operations.put(1, 1);
        u.operations.put(3, 1);
        users.put(u.uid, u);
        return u;
    }

    String newToken(User u) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, u.uid);
        return t;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    String healthCardId() {
        return "EHC" + String.format("%012d", Math.abs(random.nextLong()) % 1000000000000L);
    }

    List<Patient> patientsOf(User u) {
        List<Patient> list = new ArrayList<>();
        for (Patient p : patients.values()) if (p.uid == u.uid && "01".equals(p.relation)) list.add(p);
        for (Patient p : patients.values()) if (p.uid == u.uid && !"01".equals(p.relation)) list.add(p);
        return list;
    }

    Patient selfPatient(User u) {
        for (Patient p : patients.values()) if (p.uid == u.uid && "01".equals(p.relation)) return p;
        return null;
    }

    Patient patientOf(User u, String id) throws Fail {
        Patient p = patients.get(Api.toInt(id, -1));
        if (p == null || p.uid != u.uid) throw new Fail(500, "就诊人不存在");
        return p;
    }

    /** The user's order with this payNo, of this type (null: any type). */
    Order orderOf(User u, String payNo, String type) throws Fail {
        Order o = orders.get(payNo);
        if (o == null || o.uid != u.uid || (type != null && !type.equals(o.type))) throw new Fail(500, "订单不存在");
        return o;
    }

    Card cardOf(User u, int id) throws Fail {
        Card c = cards.get(id);
        if (c == null || c.uid != u.uid) throw new Fail(500, "银行卡不存在");
        return c;
    }

    Hospital hospital(String code) {
        for (Hospital h : seed.hospitals) if (h.hospitalCode.equals(code)) return h;
        return null;
    }

    Branch branch(Hospital h, String code) {
        if (h == null || code == null) return null;
        for (Branch b : h.branches) if (b.hospitalBranchCode.equals(code)) return b;
        return null;
    }

    Dept dept(String code) {
        for (Dept d : seed.departments) if (d.departmentCode.equals(code)) return d;
        return null;
    }

    Doctor doctor(String id) {
        for (Doctor d : seed.doctors) if (d.doctorId.equals(id)) return d;
        return null;
    }

    Exam exam(int id) {
        for (Exam e : seed.exams) if (e.id == id) return e;
        return null;
    }

    String typeName(String type, String code) {
        List<TypeItem> items = seed.config.get(type);
        if (items != null) for (TypeItem t : items) if (t.code.equals(code)) return t.name;
        return "01".equals(code) && "relation".equals(type) ? "本人" : "";
    }

    /** Schedules for today..today+6; slots of days already generated keep their counts. */
    void ensureSchedules() {
        LocalDate today = today();
        for (Doctor d : seed.doctors) {
            for (int off = 0; off < 7; off++) {
                LocalDate date = today.plusDays(off);
                int seedOff = (int) (date.toEpochDay() - scheduleStart.toEpochDay());
                if (!d.days.contains(seedOff % 7)) continue;
                for (int i = 0; i < d.slots.size(); i++) {
                    String id = d.doctorId + date.format(DateTimeFormatter.BASIC_ISO_DATE) + (i + 1);
                    if (slots.containsKey(id)) continue;
                    Slot s = new Slot();
                    s.scheduleId = id;
                    s.doctor = d;
                    s.date = date;
                    s.time = d.slots.get(i).time;
                    s.total = d.slots.get(i).total;
                    s.remaining = d.fullDays.contains(seedOff) ? 0 : s.total;
                    s.taken = s.total - s.remaining;
                    slots.put(id, s);
                }
            }
        }
    }

    /** A slot is bookable while it has numbers left and its start time lies ahead. */
    static boolean open(Slot s) {
        LocalDateTime start = LocalDateTime.of(s.date, LocalTime.parse(s.time.substring(0, 5)));
        return s.remaining > 0 && start.isAfter(now());
    }

    Order registration(User u, Patient p, Doctor d, LocalDate date, String time, String scheduleId) {
        Dept dept = dept(d.departmentCode);
        Hospital h = hospital(dept.hospitalCode);
        Branch b = branch(h, dept.hospitalBranchCode);
        Order o = new Order();
        o.id = ++nextId;
        o.payNo = "R" + now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.id;
        o.type = "register";
        o.uid = u.uid;
        o.patientId = p.id;
        o.hospitalCode = h.hospitalCode;
        o.amount = d.amount;
        o.registrationNo = "GH" + o.id;
        o.scheduleId = scheduleId;
        o.hospitalName = h.hospitalName;
        o.branchCode = b == null ? "" : b.hospitalBranchCode;
        o.branchName = b == null ? "" : b.name;
        o.departmentName = dept.departmentName;
        o.standardDepartmentName = dept.standardDepartmentName;
        o.doctorName = d.doctorName;
        o.appointDate = date.format(YMD);
        o.seeTime = time;
        o.address = d.address;
        o.orderAt = now();
        o.deadline = o.orderAt.plusMinutes(PAY_MINUTES);
        orders.put(o.payNo, o);
        return o;
    }

    Msg message(int uid, String type, String title, String content, String payNo) {
        Msg m = new Msg();
        m.id = ++nextId;
        m.uid = uid;
        m.messageType = type;
        m.title = title;
        m.content = content;
        m.payNo = payNo;
        m.at = now();
        if ("2".equals(type)) {
            m.businessType = "1";
            m.extendHead = "预约挂号";
            m.extendTail = "查看详情";
        } else if ("1".equals(type)) {
            m.extendHead = "系统通知";
        }
        messages.add(m);
        return m;
    }

    /** Unpaid orders past their deadline are cancelled and give back what they held. */
    void expireOrders() {
        LocalDateTime now = now();
        for (Order o : orders.values()) {
            if (o.status == 1 && o.deadline.isBefore(now)) {
                o.status = 4;
                release(o);
                if ("register".equals(o.type))
                    message(o.uid, "2", "订单已取消", "您预约的" + o.doctorName + "医生（" + o.appointDate + " " + o.seeTime
                            + "）因超时未支付已自动取消。", o.payNo);
            }
        }
    }

    void release(Order o) {
        Slot s = slots.get(o.scheduleId);
        if (s != null) {
            s.remaining++;
        }
    }

    Cost cost(String cosId) {
        for (Cost c : seed.his.outpatient) if (c.cosId.equals(cosId)) return c;
        return null;
    }

    Admission admission(String hospitalCode, String idNo) {
        for (Admission a : seed.his.admissions)
            if (a.hospitalCode.equals(hospitalCode) && a.idNo.equals(idNo)) return a;
        return null;
    }

    /** Marks an order paid and applies what paying it means for its business object. */
    void settle(Order o) {
        o.status = 2;
        if ("register".equals(o.type)) {
            message(o.uid, "2", "挂号成功", "您已成功预约" + o.hospitalName + " " + o.departmentName + " " + o.doctorName
                    + "，就诊时间" + o.appointDate + " " + o.seeTime + "，请按时就诊。", o.payNo);
        } else if ("prepay".equals(o.type)) {
            Patient p = patients.get(o.patientId);
            Admission a = admission(o.hospitalCode, p.idNo);
            Prepay pp = new Prepay();
            pp.preNo = o.payNo;
            pp.at = now();
            pp.money = o.amount;
            pp.way = "2";
            a.prepays.add(pp);
        } else if ("outpatient".equals(o.type)) {
            Cost c = cost(o.cosId);
            c.payStatus = 2;
            c.payNo = o.payNo;
        }
    }

    String issueCode(String purpose, String key, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(random.nextInt(10));
        Code c = new Code();
        c.code = sb.toString();
        c.expires = now().plusMinutes(CODE_MINUTES);
        codes.put(purpose + ":" + key, c);
        lastCodes.put(key, c.code);
        System.out.println("[server] " + purpose + " code for " + key + ": " + c.code);
        return c.code;
    }

    /** Checks and uses up a code; a wrong or expired one is refused with the message the app shows. */
    void checkCode(String purpose, String key, String given) throws Fail {
        Code c = codes.get(purpose + ":" + key);
        if (given == null || given.isEmpty()) throw new Fail(500, "请输入验证码");
        if (c == null || !c.code.equalsIgnoreCase(given)) throw new Fail(500, "验证码错误");
        if (c.expires.isBefore(now())) {
            codes.remove(purpose + ":" + key);
            throw new Fail(500, "验证码已过期，请重新获取");
        }
        codes.remove(purpose + ":" + key);
    }
}
