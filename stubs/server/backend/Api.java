/*
 * Stand-in backend (see Server): what the endpoint classes share: the parsed request, the
 * token checks, and the JSON shapes that several endpoints answer with.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

abstract class Api {
    interface Route {
        Object handle(Req r) throws Fail;
    }

    /** A non-JSON answer (picture code image). */
    static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static class Upload {
        String name, fileName, type;
        byte[] bytes;
    }

    /** Query, form or JSON body parameters, all as strings (the app sends ids as numbers or strings). */
    static class Req {
        String method, path, token;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();

        boolean has(String k) {
            String v = params.get(k);
            return v != null && !v.trim().isEmpty();
        }

        String s(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k, String msg) throws Fail {
            if (!has(k)) throw new Fail(500, msg);
            return s(k);
        }

        int i(String k, int def) {
            return toInt(params.get(k), def);
        }

        boolean b(String k) {
            String v = s(k);
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }
    }

    final Server server;
    final Store st;

    Api(Server server) {
        this.server = server;
        this.st = server.store;
    }

    abstract void routes(Map<String, Route> r);

    static int toInt(String v, int def) {
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Logged in: a known token, else 400 (none sent) or 402 (unknown or ended). */
    Store.User login(Req r) throws Fail {
        if (r.token == null || r.token.isEmpty()) throw new Fail(400, "token不能为空，请先登录");
        Integer uid = st.tokens.get(r.token);
        Store.User u = uid == null ? null : st.users.get(uid);
        if (u == null) throw new Fail(402, "token已失效，请重新登录");
        return u;
    }

    /** Logged in and real-name certified, else 401. */
    Store.User cert(Req r) throws Fail {
        Store.User u = login(r);
        if (!u.certified) throw new Fail(401, "请先实名认证");
        return u;
    }

    /** Order-creating calls with an amount need a bound bank card, else 403. */
    void needCard(Store.User u) throws Fail {
        for (Store.Card c : st.cards.values()) if (c.uid == u.uid) return;
        throw new Fail(403, "请先绑定银行卡");
    }

    /** The user of the token if one is sent and known, else null. */
    Store.User optionalUser(Req r) {
        Integer uid = r.token == null ? null : st.tokens.get(r.token);
        return uid == null ? null : st.users.get(uid);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Absolute URL for a server path. */
    String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return nz(path);
        return server.url() + path;
    }

    /** Paged as ListResponse reads it: content, pageNum, pageSize, totalPage, total. */
    static Map<String, Object> page(List<?> all, Req r, int defSize) {
        int size = Math.max(1, r.i("pageSize", defSize));
        int num = Math.max(1, r.i("pageNum", 1));
        int total = all.size();
        int from = Math.min(total, (num - 1) * size);
        int to = Math.min(total, from + size);
        return m("content", new ArrayList<Object>(all.subList(from, to)), "pageNum", num, "pageSize", size,
                "totalPage", (total + size - 1) / size, "total", total);
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
