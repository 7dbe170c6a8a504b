/*
 * Stand-in backend (see Server): accounts (register with an SMS code, login, WeChat login,
 * password reset, phone binding, logout, account deletion), patients and real-name data,
 * uploads, messages and notification settings, feedback, bank cards, platform/version info
 * and dictionaries (UserApi, MessageApi, APIService.bankList/myBankCardLists/getVersionData).
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class Accounts extends Api {
    static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    Accounts(Server server) {
        super(server);
    }

    @Override
    void routes(Map<String, Route> r) {
        r.put("/app/user/login", this::passwordLogin);
        r.put("/app/user/wechat/login", this::wechatLogin);
        r.put("/app/user/register", this::register);
        r.put("/app/user/sms/register", this::smsRegister);
        r.put("/app/user/validate_pic", this::validatePic);
        r.put("/app/user/sms/reset/pwd", this::smsReset);
        r.put("/app/user/reset/password", this::resetPassword);
        r.put("/app/user/sms/bind_mobile", this::smsBindMobile);
        r.put("/app/user/bind_mobile", this::bindMobile);
        r.put("/app/user/bind_other_account", this::bindOtherAccount);
        r.put("/app/user/logout", this::logout);
        r.put("/app/user/destroy", this::destroy);
        r.put("/app/user/info", this::userInfo);
        r.put("/app/user/get/info", this::needImprove);
        r.put("/app/user/patient/list", req -> {
            Store.User u = cert(req);
            List<Object> list = new ArrayList<>();
            for (Store.Patient p : st.patientsOf(u)) list.add(patientJson(p));
            return list;
        });
        r.put("/app/user/save/patient/info", this::savePatient);
        r.put("/app/user/patient/add", req -> {
            req.params.put("oneself", "false");
            return savePatient(req);
        });
        r.put("/app/user/update/patient/info", this::updatePatient);
        r.put("/app/user/patient/del", this::deletePatient);
        r.put("/app/user/upload_analysis/cert", req -> {
            login(req);
            String pic = store(req);
            return m("pic", pic, "realName", "", "sex", "", "nation", "", "nationName", "", "birth", "", "address", "",
                    "idNo", "", "areaInfo", m("provinceName", "", "cityName", "", "areaName", ""));
        });
        r.put("/app/user/upload/cert", req -> {
            login(req);
            return store(req);
        });
        r.put("/app/user/find/Certificates/code", req -> {
            List<Object> list = new ArrayList<>();
            for (Store.TypeItem t : st.seed.config.get("2".equals(req.s("type")) ? "card_type_patient" : "card_type_user"))
                list.add(m("name", t.name, "code", t.code));
            return list;
        });
        r.put("/app/home/config", req -> {
            List<Store.TypeItem> items = st.seed.config.get(req.s("type"));
            if (items == null) throw new Fail(500, "字典类型不存在");
            List<Object> list = new ArrayList<>();
            for (Store.TypeItem t : items) {
                StringBuilder extra = new StringBuilder();
                for (String e : nz(t.extra).split(",")) {
                    if (e.isEmpty()) continue;
                    if (extra.length() > 0) extra.append(',');
                    extra.append(abs(e));
                }
                list.add(m("name", t.name, "code", t.code, "extra", extra.toString()));
            }
            return list;
        });
        r.put("/app/home/get/platform_info", req -> st.seed.platform);
        r.put("/app/version/info", req -> {
            Store.Version v = st.seed.version;
            return m("versionCode", v.versionCode, "versionName", v.versionName, "downloadUrl", abs(v.downloadUrl),
                    "isForcedUpdate", v.isForcedUpdate, "pubAt", v.pubAt, "notice", v.notice, "size", v.size);
        });
        r.put("/app/health_record/toHealthIndex", req -> abs("/page/health_record?uid=" + cert(req).uid));
        r.put("/page/health_record", this::healthRecordPage);

        r.put("/app/message/list", this::messageList);
        r.put("/app/message/find_message", req -> {
            Store.User u = login(req);
            Store.Msg msg = visibleMessage(st, u, req.i("id", -1));
            markRead(u, msg);
            return messageJson(u, msg);
        });
        r.put("/app/message/message_read_all", req -> {
            Store.User u = login(req);
            for (Store.Msg msg : st.messages) if (visible(u, msg)) markRead(u, msg);
            return null;
        });
        r.put("/app/message/unread_message", req -> {
            Store.User u = login(req);
            for (Store.Msg msg : st.messages) if (visible(u, msg) && !read(u, msg)) return true;
            return false;
        });
        r.put("/app/message/unread_message2", req -> {
            Store.User u = login(req);
            boolean[] unread = new boolean[4];
            for (Store.Msg msg : st.messages)
                if (visible(u, msg) && !read(u, msg)) unread[toInt(msg.messageType, 0) & 3] = true;
            return m("system", unread[1], "medical", unread[2], "activity", unread[3]);
        });
        r.put("/app/message/get_user_operation", req -> {
            Store.User u = login(req);
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : u.operations.entrySet())
                list.add(m("operationStatus", e.getValue(), "messageType", e.getKey()));
            return list;
        });
        r.put("/app/message/operation", req -> {
            Store.User u = login(req);
            int type = req.i("messageType", -1);
            int status = req.i("operationStatus", -1);
            if (!u.operations.containsKey(type)) throw new Fail(500, "消息类型错误");
            if (status != 0 && status != 1) throw new Fail(500, "设置状态错误");
            u.operations.put(type, status);
            return null;
        });

        r.put("/app/opinion/upload/image", req -> {
            login(req);
            return store(req);
        });
        r.put("/app/opinion/add_feedback", this::addFeedback);
        r.put("/app/opinion/find_feedback", req -> {
            Store.User u = login(req);
            List<Object> list = new ArrayList<>();
            for (Store.Feedback f : st.feedbacks) {
                if (f.uid != u.uid) continue;
                List<String> pics = new ArrayList<>();
                for (String p : nz(f.questionPic).split(",")) if (!p.trim().isEmpty()) pics.add(p.trim());
                list.add(m("id", f.id, "uid", f.uid, "question", f.question, "questionPic", pics, "questionAt", f.questionAt,
                        "targetOrgName", f.targetOrgName, "targetOrgCode", f.targetOrgCode, "answer", f.answer,
                        "answerAt", f.answerAt, "answerAdminId", 0, "state", f.state));
            }
            Collections.reverse(list);
            return list;
        });

        r.put("/app/bank/list", req -> {
            List<Object> list = new ArrayList<>();
            for (Store.Bank b : st.seed.banks) list.add(m("bankName", b.bankName, "imgUrl", abs(b.imgUrl), "bankCode", b.bankCode));
            return list;
        });
        r.put("/app/user/bank_card/list", req -> {
            Store.User u = cert(req);
            List<Object> list = new ArrayList<>();
            for (Store.Card c : st.cards.values()) if (c.uid == u.uid) list.add(cardJson(c));
            return list;
        });
        r.put("/app/user/bank_card/add", this::addCard);
        r.put("/app/user/bank_card/del", req -> {
            Store.Card c = st.cardOf(cert(req), req.i("userBankCardId", -1));
            st.cards.remove(c.id);
            return null;
        });
    }

    // ---- accounts ----

    /** Signs the user in: keeps the request's push clientId and answers with a new token. */
    private Object loginBean(Store.User u, Req r) {
        if (r.has("clientId")) u.clientId = r.s("clientId");
        return m("token", st.newToken(u), "auth", u.certified, "bindMobile", !u.mobile.isEmpty());
    }

    private Object passwordLogin(Req r) throws Fail {
        String mobile = r.need("mobile", "请输入手机号");
        String password = r.need("password", "请输入密码");
        Store.User u = st.userByMobile(mobile);
        if (u == null) throw new Fail(500, "该手机号未注册");
        if (!u.password.equals(password)) throw new Fail(500, "密码错误");
        return loginBean(u, r);
    }

    private Object wechatLogin(Req r) throws Fail {
        String code = r.need("code", "微信授权失败");
        Store.User u = null;
        for (Store.User x : st.users.values()) if (x.wx.equals(code)) u = x;
        if (u == null) {
            u = st.newUser();
            u.wx = code;
        }
        return loginBean(u, r);
    }

    private String mobile(Req r) throws Fail {
        String mobile = r.need("mobile", "请输入手机号");
        if (!MOBILE.matcher(mobile).matches()) throw new Fail(500, "请输入正确的手机号");
        return mobile;
    }

    private Object register(Req r) throws Fail {
        String mobile = mobile(r);
        String password = r.need("password", "请输入密码");
        if (st.userByMobile(mobile) != null) throw new Fail(500, "该手机号已注册");
        st.checkCode("register", mobile, r.s("smsCode"));
        Store.User u = st.newUser();
        u.mobile = mobile;
        u.password = password;
        st.message(u.uid, "1", "注册成功", "欢迎使用，完成实名认证后即可预约挂号。", "");
        return loginBean(u, r);
    }

    private Object smsRegister(Req r) throws Fail {
        String mobile = mobile(r);
        if (st.userByMobile(mobile) != null) throw new Fail(500, "该手机号已注册");
        if (r.has("picCode")) st.checkCode("pic", r.s("identify"), r.s("picCode"));
        st.issueCode("register", mobile, 6);
        return null;
    }

    /** A picture code: four digits drawn as blocks (no fonts needed), PNG bytes. */
    private Object validatePic(Req r) throws Fail {
        String identify = r.need("identify", "identify不能为空");
        String code = st.issueCode("pic", identify, 4);
        String[] glyphs = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
                "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
        int cell = 4, w = 4 * 4 * cell + 5 * cell, h = 5 * cell + 2 * cell;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) img.setRGB(x, y, 0xF2F2F2);
        for (int d = 0; d < 4; d++) {
            String g = glyphs[code.charAt(d) - '0'];
            int ox = cell + d * 4 * cell + d * cell;
            for (int i = 0; i < 15; i++) {
                if (g.charAt(i) != '1') continue;
                for (int x = 0; x < cell; x++)
                    for (int y = 0; y < cell; y++) img.setRGB(ox + (i % 3) * cell + x, cell + (i / 3) * cell + y, 0x1F4E79);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new Fail(500, "验证码生成失败");
        }
        return new Raw("image/png", out.toByteArray());
    }

    private Object smsReset(Req r) throws Fail {
        String mobile = mobile(r);
        if (st.userByMobile(mobile) == null) throw new Fail(500, "该手机号未注册");
        st.issueCode("reset", mobile, 6);
        return null;
    }

    private Object resetPassword(Req r) throws Fail {
        String mobile = mobile(r);
        String password = r.need("password", "请输入新密码");
        Store.User u = st.userByMobile(mobile);
        if (u == null) throw new Fail(500, "该手机号未注册");
        st.checkCode("reset", mobile, r.s("smsCode"));
        u.password = password;
        return null;
    }

    private Object smsBindMobile(Req r) throws Fail {
        login(r);
        String mobile = mobile(r);
        Store.User owner = st.userByMobile(mobile);
        st.issueCode("bind", mobile, 6);
        return m("addPassword", owner == null || owner.password.isEmpty());
    }

    private Object bindMobile(Req r) throws Fail {
        Store.User u = login(r);
        String mobile = mobile(r);
        st.checkCode("bind", mobile, r.s("verifyCode"));
        Store.User owner = st.userByMobile(mobile);
        if (owner != null && owner != u) {
            // the phone's account takes over this WeChat identity and this session
            owner.wx = u.wx;
            st.tokens.put(r.token, owner.uid);
            if (u.mobile.isEmpty()) removeUser(u);
            return null;
        }
        if (r.has("password")) u.password = r.s("password");
        if (u.password.isEmpty()) throw new Fail(500, "请设置登录密码");
        u.mobile = mobile;
        return null;
    }

    private Object bindOtherAccount(Req r) throws Fail {
        Store.User u = login(r);
        String code = r.need("identityCode", "微信授权失败");
        for (Store.User x : st.users.values())
            if (x != u && x.wx.equals(code)) throw new Fail(500, "该微信已绑定其他账号");
        u.wx = code;
        return null;
    }

    private Object logout(Req r) throws Fail {
        login(r);
        st.tokens.remove(r.token);
        return null;
    }

    private Object destroy(Req r) throws Fail {
        removeUser(login(r));
        return null;
    }

    private void removeUser(Store.User u) {
        st.users.remove(u.uid);
        st.tokens.values().removeIf(uid -> uid == u.uid);
        st.patients.values().removeIf(p -> p.uid == u.uid);
        st.cards.values().removeIf(c -> c.uid == u.uid);
        for (Store.Order o : st.orders.values()) {
            if (o.uid == u.uid && o.status == 1) {
                o.status = 4;
                st.release(o);
            }
        }
        st.orders.values().removeIf(o -> o.uid == u.uid);
        st.examOrders.values().removeIf(o -> o.uid == u.uid);
        st.messages.removeIf(m -> m.uid == u.uid);
        st.feedbacks.removeIf(f -> f.uid == u.uid);
    }

    static String sexName(String sex) {
        return "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "";
    }

    static String age(String birthDay) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthDay), Store.today()).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private Object userInfo(Req r) throws Fail {
        Store.User u = login(r);
        Store.Patient p = r.has("patientId") ? st.patientOf(u, r.s("patientId")) : st.selfPatient(u);
        String masked = u.mobile.length() >= 11 ? u.mobile.substring(0, 3) + "****" + u.mobile.substring(7) : u.mobile;
        return m("realName", p == null ? "" : p.realName, "idNo", p == null ? "" : p.idNo,
                "idType", p == null ? "" : p.idType, "idTypeName", p == null ? "" : st.typeName("card_type_user", p.idType),
                "sex", p == null ? "" : sexName(p.sex), "ehealthCardId", p == null ? "" : p.ehealthCardId,
                "age", p == null ? "" : age(p.birthDay), "auth", u.certified, "mobile", u.mobile, "userName", masked,
                "headImgUrl", u.headImgUrl, "patientNum", st.patientsOf(u).size(), "couponNum", 0, "integral", 0,
                "bindWx", !u.wx.isEmpty());
    }

    static int needAdd(Store.Patient p) {
        for (String s : new String[]{p.contactPhone, p.province, p.city, p.area, p.contactAddress, p.profession, p.maritalStatus})
            if (s == null || s.isEmpty()) return 1;
        return 0;
    }

    private Object needImprove(Req r) throws Fail {
        Store.Patient self = st.selfPatient(cert(r));
        return self != null && needAdd(self) == 1;
    }

    Map<String, Object> patientJson(Store.Patient p) {
        return m("id", p.id, "realName", p.realName, "relation", p.relation, "relationName", st.typeName("relation", p.relation),
                "idType", p.idType, "idTypeName", st.typeName("card_type_patient", p.idType), "idNo", p.idNo,
                "nation", p.nation, "nationName", st.typeName("nation", p.nation), "sex", sexName(p.sex),
                "birthDay", p.birthDay, "contactPhone", p.contactPhone, "province", p.province, "city", p.city,
                "area", p.area, "contactAddress", p.contactAddress, "profession", p.profession,
                "professionName", st.typeName("profession", p.profession), "maritalStatus", p.maritalStatus,
                "maritalStatusName", st.typeName("marital_status", p.maritalStatus), "ehealthCardId", p.ehealthCardId,
                "pic1", p.pic1, "pic2", p.pic2, "needAdd", needAdd(p));
    }

    static boolean validIdNo(String id) {
        if (id == null || !id.matches("^\\d{17}[\\dXx]$")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) return false;
        try {
            LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private Object savePatient(Req r) throws Fail {
        boolean oneself = r.b("oneself");
        Store.User u = oneself ? login(r) : cert(r);
        String realName = r.need("realName", "请输入姓名");
        String idType = r.has("idType") ? r.s("idType") : r.need("code", "请选择证件类型");
        String idNo = r.need("idNo", "请输入证件号码").toUpperCase();
        String sex = r.s("sex"), birthDay = r.s("birthDay");
        if ("01".equals(idType)) {
            if (!validIdNo(idNo)) throw new Fail(500, "身份证格式错误");
            if (birthDay.isEmpty()) birthDay = idNo.substring(6, 10) + "-" + idNo.substring(10, 12) + "-" + idNo.substring(12, 14);
            if (sex.isEmpty()) sex = (idNo.charAt(16) - '0') % 2 == 1 ? "1" : "2";
        }
        if (!"1".equals(sex) && !"2".equals(sex)) throw new Fail(500, "请选择性别");
        if (birthDay.isEmpty()) throw new Fail(500, "请选择出生日期");
        Store.Patient p;
        if (oneself) {
            Store.Patient self = st.selfPatient(u);
            if (u.certified && self != null && !self.idNo.equals(idNo)) throw new Fail(500, "您已实名认证，不能更换身份信息");
            for (Store.Patient x : st.patients.values())
                if (x.uid != u.uid && "01".equals(x.relation) && x.idNo.equals(idNo)) throw new Fail(500, "该证件号已被其他账号实名认证");
            p = self != null ? self : new Store.Patient();
            p.relation = "01";
        } else {
            String relation = r.need("relation", "请选择与本人关系");
            if ("01".equals(relation)) throw new Fail(500, "不能添加本人为就诊人");
            List<Store.Patient> mine = st.patientsOf(u);
            for (Store.Patient x : mine) if (x.idNo.equals(idNo)) throw new Fail(500, "该就诊人已存在");
            if (mine.size() >= 6) throw new Fail(500, "最多添加5位就诊人");
            p = new Store.Patient();
            p.relation = relation;
        }
        if (p.id == 0) {
            p.id = ++st.nextId;
            p.uid = u.uid;
            p.ehealthCardId = st.healthCardId();
            st.patients.put(p.id, p);
        }
        p.realName = realName;
        p.idType = idType;
        p.idNo = idNo;
        p.sex = sex;
        p.birthDay = birthDay;
        p.nation = r.s("nation");
        p.contactPhone = r.s("contactPhone");
        p.province = r.s("province");
        p.city = r.s("city");
        p.area = r.s("area");
        p.contactAddress = r.s("contactAddress");
        p.profession = r.s("profession");
        p.maritalStatus = r.s("maritalStatus");
        p.pic1 = r.s("pic1");
        p.pic2 = r.s("pic2");
        if (oneself && !u.certified) {
            u.certified = true;
            st.message(u.uid, "1", "实名认证成功", "您的账号已完成实名认证。", "");
        }
        return null;
    }

    private Object updatePatient(Req r) throws Fail {
        Store.User u = cert(r);
        Store.Patient p = r.has("patientId") ? st.patientOf(u, r.s("patientId")) : st.selfPatient(u);
        if (p == null) throw new Fail(500, "就诊人不存在");
        if (r.has("phone")) {
            if (!MOBILE.matcher(r.s("phone")).matches()) throw new Fail(500, "请输入正确的手机号");
            p.contactPhone = r.s("phone");
        }
        if (r.has("address")) p.contactAddress = r.s("address");
        if (r.has("profession")) p.profession = r.s("profession");
        if (r.has("maritalStatus")) p.maritalStatus = r.s("maritalStatus");
        if (r.has("province")) p.province = r.s("province");
        if (r.has("city")) p.city = r.s("city");
        if (r.has("area")) p.area = r.s("area");
        return null;
    }

    private Object deletePatient(Req r) throws Fail {
        Store.User u = cert(r);
        Store.Patient p = st.patientOf(u, r.need("patientId", "请选择就诊人"));
        if ("01".equals(p.relation)) throw new Fail(500, "不能删除本人");
        String today = Store.today().format(Store.YMD);
        for (Store.Order o : st.orders.values())
            if (o.patientId == p.id && "register".equals(o.type) && (o.status == 1 || o.status == 2)
                    && o.appointDate.compareTo(today) >= 0) throw new Fail(500, "该就诊人有未完成的预约，不能删除");
        st.patients.remove(p.id);
        return null;
    }

    /** Keeps the first uploaded file and answers the URL it is served at. */
    private String store(Req r) throws Fail {
        if (r.files.isEmpty() || r.files.get(0).bytes.length == 0) throw new Fail(500, "请选择图片");
        Upload f = r.files.get(0);
        String name = nz(f.fileName).toLowerCase();
        String ext = name.endsWith(".png") ? ".png" : name.endsWith(".gif") ? ".gif" : ".jpg";
        Store.Upload up = new Store.Upload();
        up.type = nz(f.type).startsWith("image/") ? f.type : ext.equals(".png") ? "image/png" : "image/jpeg";
        up.bytes = f.bytes;
        String key = "u" + (++st.nextId) + ext;
        st.uploads.put(key, up);
        return abs("/files/" + key);
    }

    // ---- messages ----

    private static boolean visible(Store.User u, Store.Msg msg) {
        return msg.uid == u.uid || (msg.uid == 0 && "3".equals(msg.messageType));
    }

    private static boolean read(Store.User u, Store.Msg msg) {
        return msg.uid == 0 ? u.readAnnouncements.contains(msg.id) : msg.read;
    }

    static void markRead(Store.User u, Store.Msg msg) {
        if (msg.uid == 0) u.readAnnouncements.add(msg.id);
        else msg.read = true;
    }

    static Store.Msg visibleMessage(Store st, Store.User u, int id) throws Fail {
        for (Store.Msg msg : st.messages) if (msg.id == id && visible(u, msg)) return msg;
        throw new Fail(500, "消息不存在");
    }

    private static Map<String, Object> messageJson(Store.User u, Store.Msg msg) {
        return m("id", msg.id, "title", msg.title, "content", msg.content, "createAt", msg.at.format(Store.YMDHMS),
                "date", msg.at.format(Store.YMDHM), "messageStatus", read(u, msg) ? 2 : 1, "businessType", msg.businessType,
                "messageType", msg.messageType, "extendHead", msg.extendHead, "extendTail", msg.extendTail);
    }

    private Object messageList(Req r) throws Fail {
        Store.User u = login(r);
        String type = r.s("messageType");
        List<Store.Msg> mine = new ArrayList<>();
        for (Store.Msg msg : st.messages)
            if (visible(u, msg) && (type.isEmpty() || type.equals(msg.messageType))) mine.add(msg);
        mine.sort((a, b) -> a.at.equals(b.at) ? b.id - a.id : b.at.compareTo(a.at));
        List<Object> list = new ArrayList<>();
        for (Store.Msg msg : mine) list.add(messageJson(u, msg));
        return page(list, r, 20);
    }

    // ---- feedback ----

    private Object addFeedback(Req r) throws Fail {
        Store.User u = login(r);
        Store.Feedback f = new Store.Feedback();
        f.question = r.need("question", "请输入反馈内容");
        f.targetOrgCode = r.need("targetOrgCode", "请选择反馈对象");
        f.targetOrgName = r.need("targetOrgName", "请选择反馈对象");
        if (!"APP".equals(f.targetOrgCode) && st.hospital(f.targetOrgCode) == null) throw new Fail(500, "反馈对象不存在");
        f.questionPic = r.s("questionPic");
        f.id = ++st.nextId;
        f.uid = u.uid;
        f.questionAt = Store.now().format(Store.YMDHMS);
        st.feedbacks.add(f);
        return null;
    }

    // ---- bank cards ----

    Map<String, Object> cardJson(Store.Card c) {
        Store.Bank b = bank(c.bankCode);
        return m("id", c.id, "bankName", b.bankName, "bankCode", c.bankCode, "cardType", c.cardType,
                "bankCardNum", "************" + c.cardNo.substring(c.cardNo.length() - 4), "imgUrl", abs(b.imgUrl),
                "backgroundPic", abs(b.backgroundPic));
    }

    Store.Bank bank(String code) {
        for (Store.Bank b : st.seed.banks) if (b.bankCode.equals(code)) return b;
        return null;
    }

    private Object addCard(Req r) throws Fail {
        Store.User u = cert(r);
        String mobile = r.need("mobile", "请输入预留手机号");
        if (!MOBILE.matcher(mobile).matches()) throw new Fail(500, "请输入正确的手机号");
        String bankCode = r.need("bankCode", "请选择银行");
        Store.Bank b = bank(bankCode);
        if (b == null) throw new Fail(500, "暂不支持该银行");
        String no = r.need("bankCardNum", "请输入银行卡号").replace(" ", "");
        if (!no.matches("^\\d{15,19}$")) throw new Fail(500, "银行卡号格式错误");
        for (Store.Card c : st.cards.values())
            if (c.uid == u.uid && c.cardNo.equals(no)) throw new Fail(500, "该银行卡已绑定");
        Store.Card c = new Store.Card();
        c.id = ++st.nextId;
        c.uid = u.uid;
        c.bankCode = bankCode;
        c.cardNo = no;
        c.mobile = mobile;
        c.cardType = "1";
        st.cards.put(c.id, c);
        String tail = no.substring(no.length() - 4);
        st.message(u.uid, "1", "银行卡绑定成功", "尾号" + tail + "的" + b.bankName + "储蓄卡已绑定。", "");
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>绑定银行卡</h3><p>" + Care.esc(b.bankName)
                + " 尾号" + tail + " 已绑定。</p><button onclick=\"window.AndroidJs.bindBankCardBack()\">完成</button></body></html>";
    }

    // ---- pages ----

    private Object healthRecordPage(Req r) {
        Store.User u = optionalUser(r);
        if (u == null) u = st.users.get(r.i("uid", -1));
        StringBuilder body = new StringBuilder();
        if (u == null) body.append("<p>请先登录</p>");
        else
            for (Store.Patient p : st.patientsOf(u)) {
                body.append("<p>").append(Care.esc(p.realName)).append("（").append(Care.esc(st.typeName("relation", p.relation)))
                        .append("） ").append(sexName(p.sex)).append(" ").append(age(p.birthDay)).append("岁 健康卡号 ")
                        .append(p.ehealthCardId).append("</p>");
            }
        return Care.html("健康档案", body.toString());
    }
}
