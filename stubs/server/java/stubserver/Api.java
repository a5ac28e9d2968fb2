/*
 * Stand-in for the app's backend server, which can't be had: the table of routes and their handlers.
 * Paths are those after <base>/bangxundian[_test]/mobile/{session}/{companyId}/ ("EX " routes: after
 * <base>/bangxundian[_test]/). Field names are those the app's parsers and fastjson beans read.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubserver.StubServer.Req;
import stubserver.StubServer.Route;

import static stubserver.StubServer.day;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.parseDay;
import static stubserver.StubServer.state;

class Api {

    private static final String ZHONGCE = "\u4e2d\u7b56";
    private static final String[] CHECK_IN_TYPES = {"\u4e0a\u73ed", "\u4e0b\u73ed", "\u7b7e\u5230"};
    private final StubServer s;
    private long lineSeq;

    Api(StubServer s) {
        this.s = s;
        for (JSONObject od : s.t("orders")) {
            for (Object line : od.getJSONArray("items")) {
                lineSeq = Math.max(lineSeq, ((JSONObject) line).getLongValue("id"));
            }
        }
        // A plan entry of the data file with "days" (offsets from today or dates) is one day plan per day.
        List<JSONObject> plans = new ArrayList<>(s.t("plans"));
        s.t("plans").clear();
        for (JSONObject p : plans) {
            for (Object d : p.getJSONArray("days")) {
                JSONObject plan = p.clone();
                plan.remove("days");
                plan.put("day", StubServer.dataDay(d));
                s.insert("plans", plan);
            }
        }
        // Visits of the data file dated by "day" were submitted at 10 o'clock that day, in their user's plan of that day.
        for (JSONObject v : s.t("visits")) {
            if (v.containsKey("day")) {
                String d = StubServer.dataDay(v.remove("day"));
                v.put("checkDate", parseDay(d) + 10 * 3600_000L);
                JSONObject plan = plan(v.getLongValue("userId"), d);
                v.put("visitId", plan == null ? 0 : plan.getLongValue("id"));
            }
        }
        // Rows of the data file dated by "day" (an offset from today, or a date) are made at 9 o'clock that day.
        for (String table : new String[] {"messages", "orders", "dailyNotes", "forms"}) {
            for (JSONObject m : s.t(table)) {
                if (m.containsKey("day")) {
                    m.put(table.equals("forms") ? "createDate" : "createdDate", parseDay(StubServer.dataDay(m.remove("day"))) + 9 * 3600_000L);
                }
            }
        }
    }

    void register(List<Route> r) {
        r.add(new Route("POST", "EX account/login", this::login));
        r.add(new Route("POST", "EX account/register", this::register));
        r.add(new Route("PUT", "EX account/resetPwd/{mobile}", this::resetPwd));
        r.add(new Route("POST", "user/modpwd", this::changePwd));
        r.add(new Route("GET", "client/Android/{version}", this::clientVersion));
        r.add(new Route("POST", "baiduUserBind/unbind", this::unbindPush));
        r.add(new Route("POST", "baiduUserBind", this::bindPush));
        r.add(new Route("GET", "visit/location/day/{date}", this::dayPlan));
        r.add(new Route("GET", "visit/calendar/{year}/{month}", this::calendar));
        r.add(new Route("GET", "employee", this::employees));
        r.add(new Route("GET", "inspectionField", q -> list(fields(s.rows("inspectionFields", q.cid, o -> true)))));
        r.add(new Route("POST", "inspection", this::inspection));
        r.add(new Route("GET", "location/sync/page/{page}/{size}/{dir?}/{ts?}", this::storeSync));
        r.add(new Route("GET", "locationType/sync", q -> list(company(q.cid).getJSONArray("locationTypes"))));
        r.add(new Route("GET", "dictionary/brand", this::brands));
        r.add(new Route("POST", "location", this::createStore));
        r.add(new Route("GET", "message", this::messages));
        r.add(new Route("GET", "message/views/{id?}", this::messageViewed));
        r.add(new Route("POST", "message/views", this::messageViewed));
        r.add(new Route("GET", "order/sync/{ts?}", this::orderSync));
        r.add(new Route("POST", "order/{id?}", this::saveOrder));
        r.add(new Route("DELETE", "order/{id}", this::closeOrder));
        r.add(new Route("GET", "item/sync/{ts?}", this::productSync));
        r.add(new Route("GET", "item/warehouse", this::warehouses));
        r.add(new Route("GET", "item/{id}", this::productImages));
        r.add(new Route("GET", "warehouse/num", this::warehouseNum));
        r.add(new Route("GET", "locationItem/location/{loc?}", this::onSale));
        r.add(new Route("GET", "locationItemStock/{loc}/{date}", this::stockList));
        r.add(new Route("POST", "locationItemStock/{loc}", this::stockCount));
        r.add(new Route("GET", "onshelf/{loc}/{date}", this::shelfList));
        r.add(new Route("GET", "onshelf/{id}", this::shelfDetail));
        r.add(new Route("POST", "onshelf", this::shelfSave));
        r.add(new Route("POST", "visitMobile", this::visitMobile));
        r.add(new Route("POST", "visitCheckOn", this::arriveLeave));
        r.add(new Route("GET", "visitCheckOn/rate", this::rateList));
        r.add(new Route("GET", "visitCheckOn/rate/{id}", q -> visitForm(q.user, s.byId("visits", q.var("id")))));
        r.add(new Route("POST", "visitCheckOn/rate", this::rate));
        r.add(new Route("GET", "visitFinishedCheckOn/delete/{id}", this::deleteVisit));
        r.add(new Route("POST", "visitFinishedCheckOn/image", this::visitImage));
        r.add(new Route("GET", "visitFinishedCheckOn/{visit}/{loc}", this::visitFields));
        r.add(new Route("POST", "visitFinishedCheckOn/{visit}/{loc}", this::submitVisit));
        r.add(new Route("POST", "checkIn", this::checkIn));
        r.add(new Route("GET", "checkIn/sync", this::checkInList));
        r.add(new Route("GET", "checkIn/statis", this::uploadStatis));
        r.add(new Route("GET", "checkIn/day", this::uploadDay));
        r.add(new Route("GET", "dailyNote/sync", this::dailyList));
        r.add(new Route("POST", "dailyNote", this::dailySave));
        r.add(new Route("GET", "applicationForm/class", q -> list(s.rows("formClasses", q.cid, o -> true), "id", "name")));
        r.add(new Route("GET", "applicationForm/approval", this::approve));
        r.add(new Route("GET", "applicationForm/{id}/new", this::formTemplate));
        r.add(new Route("GET", "applicationForm/{id}/{which}/page/{page}/{size}", this::formList));
        r.add(new Route("GET", "applicationForm/{id}", this::formDetail));
        r.add(new Route("POST", "applicationForm", this::formSave));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static JSONObject list(List<?> items) {
        JSONObject o = ok();
        o.put("list", items == null ? new JSONArray() : items);
        return o;
    }

    /** The listed keys of each row. */
    private static JSONObject list(List<JSONObject> rows, String... keys) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            out.add(pick(r, keys));
        }
        return list(out);
    }

    private static JSONObject pick(JSONObject r, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            if (r.get(k) != null) {
                o.put(k, r.get(k));
            }
        }
        return o;
    }

    private static JSONObject page(List<?> rows, int page, int size) {
        int from = Math.min(rows.size(), Math.max(0, page) * size);
        JSONObject o = list(rows.subList(from, Math.min(rows.size(), from + size)));
        o.put("totalNum", rows.size());
        return o;
    }

    private JSONObject company(long cid) {
        return s.byId("companies", cid);
    }

    private JSONObject account(String username) {
        for (JSONObject a : s.t("accounts")) {
            if (a.getString("username").equals(username)) {
                return a;
            }
        }
        return null;
    }

    private String edition(JSONObject user) {
        String v = user.getString("versionType");
        return v != null ? v : company(user.getLongValue("companyId")).getString("versionType");
    }

    private static String today() {
        return day(System.currentTimeMillis());
    }

    private static JSONArray ids(List<String> names) {
        JSONArray a = new JSONArray();
        for (String n : names) {
            a.add(n.replaceAll("\\.jpg$", ""));
        }
        return a;
    }

    private static boolean same(JSONObject o, String key, long v) {
        return o.getLongValue(key) == v;
    }

    // ---- account ------------------------------------------------------------------------------

    private Object login(Req q) {
        JSONObject a = account(String.valueOf(q.str("username")));
        if (a == null) {
            return state(-2);
        }
        if (!a.getString("password").equals(q.str("password"))) {
            return state(-3);
        }
        JSONObject c = company(a.getLongValue("companyId"));
        if (c.getBooleanValue("expired")) {
            return state(-10);
        }
        if (q.str("deviceToken") != null) {
            a.put("deviceToken", q.str("deviceToken"));
        }
        String sid = StubServer.newSession();
        s.sessions.put(sid, a.getLongValue("id"));
        JSONObject o = pick(a, "id", "companyId", "username", "roleName", "maxRate", "level");
        o.put("sessionId", sid);
        o.put("companyName", c.getString("name"));
        if (edition(a) != null) {
            o.put("versionType", edition(a));
        }
        o.put("warehouseNum", warehouseCount(a));
        JSONObject r = ok();
        r.put("object", o);
        return r;
    }

    private Object register(Req q) {
        String user = q.str("username"), pwd = q.str("password"), name = q.str("companyName");
        if (user == null || pwd == null || name == null) {
            return state(-1);
        }
        if (account(user) != null) {
            return state(-2);
        }
        for (JSONObject c : s.t("companies")) {
            if (c.getString("name").equals(name.trim())) {
                return state(c.getBooleanValue("expired") ? -4 : -3);
            }
        }
        JSONObject c = new JSONObject();
        c.put("name", name.trim());
        s.insert("companies", c);
        JSONObject a = new JSONObject();
        a.put("username", user);
        a.put("password", pwd);
        a.put("trueName", q.str("trueName"));
        a.put("mobile", user);
        a.put("roleName", "ROLE_BOSS");
        a.put("companyId", c.getLongValue("id"));
        s.insert("accounts", a);
        return ok();
    }

    /** A new password goes to the phone by SMS (kept in StubServer.sms and printed). */
    private Object resetPwd(Req q) {
        JSONObject a = account(q.vars.get("mobile"));
        if (a == null) {
            return state(-2);
        }
        String pwd = String.format("%06d", new Random().nextInt(1000000));
        a.put("password", pwd);
        String text = "SMS to " + q.vars.get("mobile") + ": " + pwd;
        s.sms.add(text);
        System.out.println(text);
        return ok();
    }

    private Object changePwd(Req q) {
        if (!q.user.getString("password").equals(q.str("orignalPassword")) || q.str("newPassword") == null) {
            return state(-3);
        }
        q.user.put("password", q.str("newPassword"));
        return ok();
    }

    /** state 2 with the update when the data file's client version is newer than the app's; else 0. */
    private Object clientVersion(Req q) {
        JSONObject c = s.config.getJSONObject("client");
        if (c == null || compareVersions(c.getString("version"), q.vars.get("version")) <= 0) {
            return ok();
        }
        JSONObject o = state(2);
        o.put("note", c.getString("note"));
        o.put("descn", c.getString("descn"));
        o.put("updateUrl", "http://" + q.host + q.prefix + "/client/download/" + c.getString("file"));
        return o;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return Long.compare(u, v);
            }
        }
        return 0;
    }

    private Object bindPush(Req q) {
        JSONObject push = new JSONObject();
        for (String k : new String[] {"channelId", "baiduUserId", "deviceType"}) {
            push.put(k, q.str(k));
        }
        q.user.put("push", push);
        return ok();
    }

    private Object unbindPush(Req q) {
        q.user.remove("push");
        return ok();
    }

    // ---- visit plans ----------------------------------------------------------------------------

    private JSONObject plan(long userId, String day) {
        for (JSONObject p : s.t("plans")) {
            if (same(p, "userId", userId) && p.getString("day").equals(day)) {
                return p;
            }
        }
        return null;
    }

    private List<Long> planStores(JSONObject plan) {
        List<Long> out = new ArrayList<>();
        JSONObject line = s.byId("lines", plan.getLongValue("lineId"));
        for (JSONArray a : new JSONArray[] {line == null ? null : line.getJSONArray("stores"), plan.getJSONArray("extra")}) {
            if (a != null) {
                for (Object id : a) {
                    if (!out.contains(((Number) id).longValue())) {
                        out.add(((Number) id).longValue());
                    }
                }
            }
        }
        return out;
    }

    private JSONObject visit(long planId, long loc) {
        for (JSONObject v : s.t("visits")) {
            if (same(v, "visitId", planId) && same(v, "locationId", loc)) {
                return v;
            }
        }
        return null;
    }

    private boolean checked(JSONObject plan, long loc) {
        JSONObject v = visit(plan.getLongValue("id"), loc);
        return v != null && v.getBooleanValue("submitted");
    }

    private Object dayPlan(Req q) {
        String d = day(parseDay(q.vars.get("date")));
        JSONObject o = new JSONObject(true);
        o.put("day", d);
        JSONArray locs = new JSONArray();
        o.put("locations", locs);
        JSONObject plan = plan(q.user.getLongValue("id"), d);
        if (plan != null) {
            long pid = plan.getLongValue("id");
            JSONObject line = s.byId("lines", plan.getLongValue("lineId"));
            o.put("visitId", pid);
            o.put("lineId", plan.getLongValue("lineId"));
            o.put("lineName", line == null ? plan.getString("lineName") : line.getString("name"));
            for (long loc : planStores(plan)) {
                JSONObject st = s.byId("stores", loc);
                JSONObject l = new JSONObject(true);
                l.put("locationId", loc);
                l.put("locationName", st.getString("name"));
                l.put("locationProvince", st.getString("province"));
                l.put("locationCity", st.getString("city"));
                l.put("locationAddress", st.getString("address"));
                l.put("important", st.getIntValue("importanceProperty"));
                JSONObject v = visit(pid, loc);
                boolean done = v != null && v.getBooleanValue("submitted");
                l.put("hasChecked", done);
                JSONObject arrive = s.first("visitChecks", q.cid, c -> same(c, "visitId", pid) && same(c, "locationId", loc)
                        && "arrive".equals(c.getString("type")));
                l.put("hasCheckedIn", arrive != null);
                l.put("hasCheckedOut", !s.rows("visitChecks", q.cid, c -> same(c, "visitId", pid) && same(c, "locationId", loc)
                        && "leave".equals(c.getString("type"))).isEmpty());
                l.put("hasStocked", !s.rows("stocks", q.cid, c -> same(c, "locationId", loc) && same(c, "userId", plan.getLongValue("userId"))
                        && d.equals(c.getString("day"))).isEmpty());
                // The check time and place the row shows: those of the arrive check (the app shows them once
                // the store is checked in), else those of the finished visit.
                JSONObject at = arrive != null ? arrive : done ? v : null;
                if (at != null) {
                    l.put("checkDate", arrive != null ? arrive.getLongValue("time") : v.getLongValue("checkDate"));
                    for (String k : new String[] {"province", "city", "address"}) {
                        if (at.getString(k) != null) {
                            l.put("check" + Character.toUpperCase(k.charAt(0)) + k.substring(1), at.getString(k));
                        }
                    }
                    l.put("checkLatitude", at.getDoubleValue("latitude"));
                    l.put("checkLongitude", at.getDoubleValue("longitude"));
                }
                if (done) {
                    l.put("visitFinishedCheckOnId", v.getLongValue("id"));
                    l.put("memo", v.getString("memo"));
                    l.put("accessories", v.getJSONArray("accessories"));
                    l.put("hasImg", !v.getJSONArray("accessories").isEmpty());
                    l.put("canDelete", day(v.getLongValue("checkDate")).equals(today()) && same(v, "userId", q.user.getLongValue("id")));
                } else {
                    l.put("hasImg", false);
                    l.put("canDelete", false);
                }
                locs.add(l);
            }
        }
        JSONObject r = ok();
        r.put("object", o);
        return r;
    }

    /** Per planned day of the month: the stores visited and not yet visited. */
    private Object calendar(Req q) {
        String month = String.format("%04d-%02d", q.var("year"), q.var("month"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : s.t("plans")) {
            if (same(p, "userId", q.user.getLongValue("id")) && p.getString("day").startsWith(month)) {
                int done = 0, all = 0;
                for (long loc : planStores(p)) {
                    all++;
                    done += checked(p, loc) ? 1 : 0;
                }
                JSONObject d = new JSONObject(true);
                JSONObject line = s.byId("lines", p.getLongValue("lineId"));
                d.put("day", p.getString("day"));
                d.put("doneNum", done);
                d.put("undoneNum", all - done);
                d.put("lineId", p.getLongValue("lineId"));
                d.put("lineName", line == null ? p.getString("lineName") : line.getString("name"));
                out.add(d);
            }
        }
        out.sort(Comparator.comparing(o -> o.getString("day")));
        return list(out);
    }

    /** A visit to a store outside the plan: the store joins today's plan (a plan is made if there is none). */
    private Object visitMobile(Req q) {
        long loc = q.lng("location.id", 0);
        String name = q.str("location.name");
        JSONObject st = loc > 0 ? s.byId("stores", loc) : name == null ? null
                : s.first("stores", q.cid, o -> o.getString("name").equals(name.trim()) && !o.getBooleanValue("deleted"));
        if (st == null || !same(st, "companyId", q.cid)) {
            return state(20202);
        }
        JSONObject plan = plan(q.user.getLongValue("id"), today());
        if (plan == null) {
            plan = new JSONObject();
            plan.put("userId", q.user.getLongValue("id"));
            plan.put("companyId", q.cid);
            plan.put("lineName", "\u4e34\u65f6\u62dc\u8bbf");
            plan.put("day", today());
            s.insert("plans", plan);
        }
        if (planStores(plan).contains(st.getLongValue("id"))) {
            return state(1);
        }
        JSONArray extra = plan.getJSONArray("extra");
        if (extra == null) {
            plan.put("extra", extra = new JSONArray());
        }
        extra.add(st.getLongValue("id"));
        s.touch(plan);
        JSONObject rec = new JSONObject();
        rec.put("companyId", q.cid);
        rec.put("userId", q.user.getLongValue("id"));
        rec.put("locationId", st.getLongValue("id"));
        rec.put("memo", q.str("memo"));
        rec.put("day", today());
        s.insert("visitRecords", rec);
        return ok();
    }

    private boolean inPlan(JSONObject plan, long loc, long cid) {
        return plan != null && same(plan, "companyId", cid) && planStores(plan).contains(loc);
    }

    private Object arriveLeave(Req q) {
        JSONObject plan = s.byId("plans", q.lng("visit.id", 0));
        long loc = q.lng("location.id", 0);
        if (!inPlan(plan, loc, q.cid)) {
            return state(-1);
        }
        JSONObject c = located(q);
        c.put("visitId", plan.getLongValue("id"));
        c.put("locationId", loc);
        c.put("type", q.str("visitCheckOnType"));
        s.insert("visitChecks", c);
        return ok();
    }

    /** A new record of the user with the location, photos and time the app sent. */
    private JSONObject located(Req q) {
        JSONObject c = new JSONObject();
        c.put("companyId", q.cid);
        c.put("userId", q.user.getLongValue("id"));
        for (String k : new String[] {"province", "city", "address", "memo", "content"}) {
            String v = q.str(k);
            if (v != null && !v.isEmpty() && !v.equals("null")) {
                c.put(k, v);
            }
        }
        c.put("latitude", q.dbl("latitude"));
        c.put("longitude", q.dbl("longitude"));
        c.put("accessories", new JSONArray(new ArrayList<>(q.imgs)));
        c.put("time", q.time());
        return c;
    }

    /** The visit record of a planned store, made when its first photo or its form arrives. */
    private JSONObject visitRecord(Req q, long planId, long loc) {
        JSONObject v = visit(planId, loc);
        if (v == null) {
            v = new JSONObject();
            v.put("companyId", q.cid);
            v.put("userId", q.user.getLongValue("id"));
            v.put("visitId", planId);
            v.put("locationId", loc);
            v.put("site", ZHONGCE.equals(edition(q.user)));
            v.put("values", new JSONObject());
            v.put("accessories", new JSONArray());
            s.insert("visits", v);
        }
        return v;
    }

    private Object visitFields(Req q) {
        JSONObject plan = s.byId("plans", q.var("visit"));
        if (!inPlan(plan, q.var("loc"), q.cid)) {
            return state(-1);
        }
        JSONObject v = visit(plan.getLongValue("id"), q.var("loc"));
        if (v == null) {
            v = new JSONObject();
            v.put("visitId", plan.getLongValue("id"));
            v.put("locationId", q.var("loc"));
            v.put("site", ZHONGCE.equals(edition(q.user)));
        }
        return visitForm(q.user, v);
    }

    /** The form of a visit with its values: the visit fields, or for a 中策 visit its photo items with rates. */
    private Object visitForm(JSONObject user, JSONObject v) {
        if (v == null || !same(v, "companyId", user.getLongValue("companyId")) && v.containsKey("id")) {
            return state(-1);
        }
        boolean site = v.getBooleanValue("site");
        JSONObject values = v.getJSONObject("values") == null ? new JSONObject() : v.getJSONObject("values");
        JSONObject rates = v.getJSONObject("rates") == null ? new JSONObject() : v.getJSONObject("rates");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : fields(s.rows(site ? "siteFields" : "visitFields", user.getLongValue("companyId"), o -> true))) {
            String id = f.getString("id");
            f.put("value", values.getString(id) == null ? "" : values.getString(id));
            if (site) {
                f.put("visitId", v.getLongValue("visitId"));
                f.put("locationId", v.getLongValue("locationId"));
                if (rates.containsKey(id)) {
                    f.put("rate", rates.getIntValue(id));
                }
            }
            out.add(f);
        }
        JSONObject o = new JSONObject(true);
        o.put("id", v.getLongValue("id"));
        o.put("memo", v.getString("memo"));
        o.put("fieldAndValues", out);
        JSONObject r = ok();
        r.put("object", o);
        return r;
    }

    private List<JSONObject> fields(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : rows) {
            JSONObject o = pick(f, "id", "field", "odr", "type", "prompt", "options", "parentFieldName", "score");
            out.add(o);
        }
        out.sort(Comparator.comparingInt(o -> o.getIntValue("odr")));
        return out;
    }

    /** The visit's form (values by field id), memo, photos and place; the store then counts as checked. */
    private Object submitVisit(Req q) {
        JSONObject plan = s.byId("plans", q.var("visit"));
        if (!inPlan(plan, q.var("loc"), q.cid)) {
            return state(-1);
        }
        JSONObject v = visitRecord(q, plan.getLongValue("id"), q.var("loc"));
        JSONObject at = located(q);
        for (String k : new String[] {"province", "city", "address", "memo", "latitude", "longitude"}) {
            if (at.get(k) != null && !(at.get(k) instanceof Double && at.getDoubleValue(k) == 0)) {
                v.put(k, at.get(k));
            }
        }
        for (Map<String, String> fv : q.indexed("fieldAndValues").values()) {
            v.getJSONObject("values").put(fv.get("id"), fv.get("value"));
        }
        v.getJSONArray("accessories").addAll(q.imgs);
        v.put("checkDate", q.time());
        v.put("submitted", true);
        s.touch(v);
        return ok();
    }

    /** One photo item of a 中策 visit: the photo ids join the item's value (a comma list). */
    private Object visitImage(Req q) {
        JSONObject plan = s.byId("plans", q.lng("visitId", 0));
        if (!inPlan(plan, q.lng("locationId", 0), q.cid) || q.imgs.isEmpty()) {
            return state(-1);
        }
        JSONObject v = visitRecord(q, plan.getLongValue("id"), q.lng("locationId", 0));
        JSONObject values = v.getJSONObject("values");
        String key = String.valueOf(q.lng("visitFieldId", 0));
        List<String> all = new ArrayList<>();
        if (values.getString(key) != null && !values.getString(key).isEmpty()) {
            all.addAll(Arrays.asList(values.getString(key).split(",")));
        }
        for (Object id : ids(q.imgs)) {
            all.add((String) id);
        }
        values.put(key, String.join(",", all));
        v.getJSONArray("accessories").addAll(q.imgs);
        s.touch(v);
        return ok();
    }

    /** Only the user's own visit of today can be deleted. */
    private Object deleteVisit(Req q) {
        JSONObject v = s.byId("visits", q.var("id"));
        if (v == null || !same(v, "userId", q.user.getLongValue("id")) || !day(v.getLongValue("checkDate")).equals(today())) {
            return state(-1);
        }
        s.t("visits").remove(v);
        return ok();
    }

    /** The 中策 visits submitted in the company, for scoring. */
    private Object rateList(Req q) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : s.rows("visits", q.cid, o -> o.getBooleanValue("site") && o.getBooleanValue("submitted"))) {
            JSONObject st = s.byId("stores", v.getLongValue("locationId"));
            JSONObject o = new JSONObject(true);
            o.put("visitCheckOnId", v.getLongValue("id"));
            o.put("visitId", v.getLongValue("visitId"));
            o.put("locationId", v.getLongValue("locationId"));
            o.put("checkDate", v.getLongValue("checkDate"));
            o.put("hasRated", v.getBooleanValue("hasRated"));
            o.put("memo", v.getString("memo"));
            o.put("locationName", st.getString("name"));
            o.put("locationCode", st.getString("code"));
            o.put("locationProvince", st.getString("province"));
            o.put("locationCity", st.getString("city"));
            o.put("locationAddress", st.getString("address"));
            out.add(o);
        }
        out.sort(Comparator.comparingLong(o -> -o.getLongValue("checkDate")));
        return list(out);
    }

    private Object rate(Req q) {
        JSONObject v = s.byId("visits", q.lng("visitCheckOnId", 0));
        if (v == null || !same(v, "companyId", q.cid) || !v.getBooleanValue("submitted")) {
            return state(-1);
        }
        JSONObject rates = new JSONObject();
        for (Map<String, String> kv : q.indexed("pairs").values()) {
            if (kv.get("v") != null && kv.get("v").matches("-?\\d+")) {
                rates.put(kv.get("k"), Integer.parseInt(kv.get("v")));
            }
        }
        v.put("rates", rates);
        v.put("hasRated", true);
        v.put("ratedBy", q.user.getLongValue("id"));
        s.touch(v);
        return ok();
    }

    // ---- inspection, sign-in, photo uploads ------------------------------------------------------

    private Object inspection(Req q) {
        JSONObject st = s.byId("stores", q.lng("locationId", 0));
        if (st == null || !same(st, "companyId", q.cid)) {
            return state(-1);
        }
        JSONObject c = located(q);
        c.put("locationId", st.getLongValue("id"));
        JSONObject values = new JSONObject();
        for (Map<String, String> fv : q.indexed("fieldAndValues").values()) {
            values.put(fv.get("left"), fv.get("right"));
        }
        c.put("values", values);
        s.insert("inspections", c);
        return ok();
    }

    /** type 1 on duty, 2 off duty (each once a day: -4 after that), 3 check-in / photo upload; -3 others. */
    private Object checkIn(Req q) {
        int type = (int) q.lng("type", 0);
        if (type < 1 || type > 3) {
            return state(-3);
        }
        long uid = q.user.getLongValue("id");
        String d = day(q.time());
        if (type < 3 && !s.rows("checkIns", q.cid, c -> same(c, "userId", uid) && c.getIntValue("type") == type
                && day(c.getLongValue("time")).equals(d)).isEmpty()) {
            return state(-4);
        }
        JSONObject c = located(q);
        c.put("type", type);
        c.put("imgTimes", q.list("imgTimes"));
        s.insert("checkIns", c);
        return ok();
    }

    private List<JSONObject> myCheckIns(Req q, int type) {
        List<JSONObject> r = s.rows("checkIns", q.cid, c -> same(c, "userId", q.user.getLongValue("id")) && (type == 0 || c.getIntValue("type") == type));
        r.sort(Comparator.comparingLong(c -> -c.getLongValue("time")));
        return r;
    }

    private Object checkInList(Req q) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : myCheckIns(q, 0)) {
            JSONObject o = new JSONObject(true);
            o.put("id", String.valueOf(c.getLongValue("id")));
            o.put("checkInType", CHECK_IN_TYPES[c.getIntValue("type") - 1]);
            o.put("deleted", false);
            o.put("lastModifiedDate", c.getLongValue("time"));
            o.put("accessories", c.getJSONArray("accessories"));
            if (c.getString("content") != null) {
                o.put("content", c.getString("content"));
            }
            if (c.getString("address") != null) {
                o.put("address", c.getString("address"));
                o.put("province", c.getString("province") != null ? c.getString("province") : "");
                o.put("city", c.getString("city") != null ? c.getString("city") : "");
                o.put("latitude", c.getDoubleValue("latitude"));
                o.put("longitude", c.getDoubleValue("longitude"));
            }
            out.add(o);
        }
        return list(out);
    }

    /** Photo uploads (check-ins of type 3) per day, from startDay to the end of its month. */
    private Object uploadStatis(Req q) {
        String month = day(parseDay(q.str("startDay"))).substring(0, 7);
        Map<String, Integer> count = new java.util.TreeMap<>();
        for (JSONObject c : myCheckIns(q, 3)) {
            String d = day(c.getLongValue("time"));
            if (d.startsWith(month) && d.compareTo(day(parseDay(q.str("startDay")))) >= 0) {
                count.merge(d, 1, Integer::sum);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : count.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("k", e.getKey());
            o.put("v", String.valueOf(e.getValue()));
            out.add(o);
        }
        return list(out);
    }

    private Object uploadDay(Req q) {
        String d = day(parseDay(q.str("day")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : myCheckIns(q, 3)) {
            if (day(c.getLongValue("time")).equals(d)) {
                JSONObject o = new JSONObject(true);
                o.put("lastModifiedDate", c.getLongValue("time"));
                o.put("accessories", c.getJSONArray("accessories"));
                o.put("content", c.getString("content"));
                out.add(o);
            }
        }
        return list(out);
    }

    // ---- people, stores, messages ---------------------------------------------------------------

    private Object employees(Req q) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : s.rows("departments", q.cid, o -> true)) {
            JSONObject o = new JSONObject(true);
            o.put("departmentId", d.getLongValue("id"));
            o.put("departmentName", d.getString("name"));
            List<JSONObject> emps = new ArrayList<>();
            for (JSONObject a : s.rows("accounts", q.cid, a -> same(a, "departmentId", d.getLongValue("id")))) {
                JSONObject e = pick(a, "jobTitle", "logo", "mobile", "telephone", "trueName", "username", "fax", "email");
                e.put("userId", a.getLongValue("id"));
                emps.add(e);
            }
            o.put("employees", emps);
            out.add(o);
        }
        return list(out);
    }

    private JSONObject storeJson(JSONObject st) {
        JSONObject o = pick(st, "id", "name", "code", "province", "city", "address", "latitude", "longitude", "bank", "bankNo",
                "bankUsername", "chargerName", "contact", "locationType", "brand");
        o.put("importanceProperty", st.getIntValue("importanceProperty"));
        o.put("deleted", st.getBooleanValue("deleted"));
        JSONObject principal = s.byId("accounts", st.getLongValue("principalId"));
        if (principal != null) {
            JSONObject p = new JSONObject();
            p.put("trueName", principal.getString("trueName"));
            o.put("principal", p);
        }
        return o;
    }

    /** Stores by page: all current ones, those as they stood at ts ("to"), or those changed after ts ("from"). */
    private Object storeSync(Req q) {
        String dir = q.vars.get("dir");
        long ts = q.vars.get("ts") == null ? 0 : Long.parseLong(q.vars.get("ts"));
        List<JSONObject> rows = s.rows("stores", q.cid, st -> "from".equals(dir) ? st.getLongValue("lastModified") > ts
                : !st.getBooleanValue("deleted") && (!"to".equals(dir) || st.getLongValue("lastModified") <= ts));
        rows.sort(Comparator.comparingLong(st -> st.getLongValue("id")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject st : rows) {
            out.add(storeJson(st));
        }
        JSONObject o = page(out, (int) q.var("page"), (int) Math.max(1, q.var("size")));
        o.put("currentTimestamp", s.tick());
        return o;
    }

    private Object brands(Req q) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray b = company(q.cid).getJSONArray("brands");
        for (Object name : b == null ? new JSONArray() : b) {
            JSONObject o = new JSONObject();
            o.put("dictName", name);
            out.add(o);
        }
        return list(out);
    }

    /** A new store of the company; 1 when a store of that name exists. */
    private Object createStore(Req q) {
        String name = q.str("name");
        if (name == null || name.trim().isEmpty()) {
            return state(-1);
        }
        if (s.first("stores", q.cid, o -> o.getString("name").equals(name.trim()) && !o.getBooleanValue("deleted")) != null) {
            return state(1);
        }
        JSONObject st = new JSONObject();
        st.put("companyId", q.cid);
        st.put("name", name.trim());
        for (String[] k : new String[][] {{"province", "province"}, {"city", "city"}, {"locationTypeName", "locationType"},
                {"chargerName", "chargerName"}, {"contact", "contact"}, {"bank", "bank"}, {"bankNo", "bankNo"},
                {"bankUsername", "bankUsername"}, {"brand", "brand"}}) {
            if (q.str(k[0]) != null) {
                st.put(k[1], q.str(k[0]));
            }
        }
        st.put("address", (q.str("county") == null ? "" : q.str("county")) + (q.str("otherAddress") == null ? "" : q.str("otherAddress")));
        st.put("importanceProperty", "true".equals(q.str("importanceProperty")) ? 1 : 0);
        st.put("principalId", q.user.getLongValue("id"));
        s.insert("stores", st);
        st.put("code", String.format("%04d", st.getLongValue("id")));
        JSONObject r = ok();
        r.put("id", st.getLongValue("id"));
        return r;
    }

    private boolean forUser(JSONObject m, long uid) {
        JSONArray to = m.getJSONArray("to");
        return to == null || to.contains((int) uid) || to.contains(uid);
    }

    private Object messages(Req q) {
        long uid = q.user.getLongValue("id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.rows("messages", q.cid, m -> forUser(m, uid))) {
            JSONObject o = pick(m, "id", "title", "content", "createdDate", "msgType", "accessories");
            JSONArray viewed = m.getJSONArray("viewedBy");
            o.put("viewed", viewed != null && (viewed.contains((int) uid) || viewed.contains(uid)));
            JSONObject from = s.byId("accounts", m.getLongValue("fromUserId"));
            JSONObject by = new JSONObject();
            by.put("trueName", from == null ? m.getString("from") : from.getString("trueName"));
            o.put("createdBy", by);
            out.add(o);
        }
        out.sort(Comparator.comparingLong(o -> -o.getLongValue("createdDate")));
        return list(out);
    }

    /** Marks messages read by the user: one (GET views/{id}), the listed ids (POST), or all (GET views). */
    private Object messageViewed(Req q) {
        long uid = q.user.getLongValue("id");
        List<String> which = q.vars.get("id") != null ? List.of(q.vars.get("id")) : q.list("id");
        for (JSONObject m : s.rows("messages", q.cid, m -> forUser(m, uid))) {
            if ((q.method.equals("GET") && q.vars.get("id") == null) || which.contains(m.getString("id"))) {
                JSONArray viewed = m.getJSONArray("viewedBy");
                if (viewed == null) {
                    m.put("viewedBy", viewed = new JSONArray());
                }
                if (!viewed.contains((int) uid) && !viewed.contains(uid)) {
                    viewed.add(uid);
                }
            }
        }
        return ok();
    }

    // ---- orders, products, warehouses -------------------------------------------------------------

    private JSONObject orderJson(JSONObject od) {
        JSONObject o = pick(od, "id", "orderNO", "createdDate", "orderStatus", "finalPayment", "frontmoney", "total",
                "paymentType", "memo", "bank", "bankNo", "bankUsername", "warehouseId", "photo", "items");
        JSONObject wh = s.byId("warehouses", od.getLongValue("warehouseId"));
        if (wh != null) {
            o.put("warehouseName", wh.getString("name"));
        }
        JSONObject loc = new JSONObject();
        loc.put("id", od.getLongValue("locationId"));
        o.put("location", loc);
        o.put("deleted", od.getBooleanValue("deleted"));
        return o;
    }

    /** The user's orders: all open ones, or with a timestamp those changed after it (closed ones as deleted). */
    private Object orderSync(Req q) {
        long ts = q.vars.get("ts") == null ? 0 : Long.parseLong(q.vars.get("ts"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject od : s.rows("orders", q.cid, o -> same(o, "userId", q.user.getLongValue("id"))
                && (ts > 0 ? o.getLongValue("lastModified") > ts : !o.getBooleanValue("deleted")))) {
            out.add(orderJson(od));
        }
        out.sort(Comparator.comparingLong(o -> -o.getLongValue("createdDate")));
        JSONObject r = list(out);
        r.put("timestamp", s.tick());
        return r;
    }

    /** A new order (POST order), or an update of an auditing or failed one (POST order/{id}); both go to auditing. */
    private Object saveOrder(Req q) {
        JSONObject od;
        if (q.vars.get("id") != null) {
            od = s.byId("orders", q.var("id"));
            if (od == null || !same(od, "userId", q.user.getLongValue("id")) || od.getBooleanValue("deleted")
                    || !Arrays.asList("auditing", "fail").contains(od.getString("orderStatus"))) {
                return state(-1);
            }
        } else {
            od = new JSONObject();
            od.put("companyId", q.cid);
            od.put("userId", q.user.getLongValue("id"));
            od.put("createdDate", q.time());
        }
        JSONObject st = s.byId("stores", q.lng("location.id", 0));
        if (st == null || !same(st, "companyId", q.cid)) {
            return state(-1);
        }
        od.put("locationId", st.getLongValue("id"));
        for (String k : new String[] {"paymentType", "memo", "bank", "bankNo", "bankUsername"}) {
            od.put(k, q.str(k));
        }
        od.put("total", q.dbl("total"));
        od.put("frontmoney", q.dbl("frontmoney"));
        od.put("finalPayment", q.dbl("finalPayment"));
        od.remove("warehouseId");
        if (q.lng("warehouse.id", 0) > 0) {
            od.put("warehouseId", q.lng("warehouse.id", 0));
        }
        JSONArray photos = new JSONArray(new ArrayList<>(q.list("photo")));
        photos.addAll(q.imgs);
        od.put("photo", photos);
        JSONArray items = new JSONArray();
        for (Map<String, String> it : q.indexed("items").values()) {
            if (it.get("item.id") == null) {
                continue;
            }
            JSONObject line = new JSONObject(true);
            line.put("id", ++lineSeq);
            line.put("price", Double.parseDouble(it.getOrDefault("price", "0")));
            line.put("quantity", (int) Double.parseDouble(it.getOrDefault("quantity", "0")));
            line.put("isGift", "true".equals(it.get("isGift")));
            JSONObject item = new JSONObject();
            item.put("id", Long.parseLong(it.get("item.id")));
            line.put("item", item);
            items.add(line);
        }
        od.put("items", items);
        od.put("orderStatus", "auditing");
        if (od.containsKey("id")) {
            s.touch(od);
        } else {
            s.insert("orders", od);
            String no = q.str("orderNO");
            od.put("orderNO", no != null && !no.trim().isEmpty() ? no.trim()
                    : "D" + new java.text.SimpleDateFormat("yyyyMMdd").format(od.getLongValue("createdDate")) + String.format("%04d", od.getLongValue("id")));
        }
        JSONObject r = ok();
        r.put("id", od.getLongValue("id"));
        return r;
    }

    private Object closeOrder(Req q) {
        JSONObject od = s.byId("orders", q.var("id"));
        if (od == null || !same(od, "userId", q.user.getLongValue("id")) || od.getBooleanValue("deleted")) {
            return state(-1);
        }
        od.put("deleted", true);
        s.touch(od);
        return ok();
    }

    private JSONObject productJson(JSONObject p) {
        JSONObject o = pick(p, "id", "name", "code", "descn", "totalNums", "price", "standard", "unit");
        o.put("deleted", p.getBooleanValue("deleted"));
        JSONObject c = new JSONObject();
        c.put("id", p.getLongValue("categoryId"));
        c.put("category", p.getString("category"));
        o.put("category", c);
        return o;
    }

    private Object productSync(Req q) {
        long ts = q.vars.get("ts") == null ? 0 : Long.parseLong(q.vars.get("ts"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : s.rows("products", q.cid, p -> p.getLongValue("lastModified") > ts)) {
            out.add(productJson(p));
        }
        JSONObject r = list(out);
        r.put("timestamp", s.tick());
        return r;
    }

    private Object productImages(Req q) {
        JSONObject p = s.byId("products", q.var("id"));
        if (p == null || !same(p, "companyId", q.cid)) {
            return state(-1);
        }
        return list(p.getJSONArray("images"));
    }

    private Object warehouses(Req q) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : s.rows("warehouses", q.cid, o -> true)) {
            JSONObject o = new JSONObject(true);
            o.put("warehouseId", w.getLongValue("id"));
            o.put("warehouseName", w.getString("name"));
            o.put("items", w.getJSONArray("items") == null ? new JSONArray() : w.getJSONArray("items"));
            out.add(o);
        }
        return list(out);
    }

    /** -1 when the company has no warehouses in use, 0 when the user may not order from one, else their count. */
    private int warehouseCount(JSONObject user) {
        if (!company(user.getLongValue("companyId")).getBooleanValue("warehouseOn")) {
            return -1;
        }
        return user.getBooleanValue("warehouseRight") ? s.rows("warehouses", user.getLongValue("companyId"), o -> true).size() : 0;
    }

    private Object warehouseNum(Req q) {
        JSONObject r = ok();
        r.put("num", warehouseCount(q.user));
        return r;
    }

    /** Products on sale at a store; historyPrice = the last price ordered there, else the store's listed price. */
    private Object onSale(Req q) {
        long loc = q.vars.get("loc") == null ? 0 : q.var("loc");
        long wid = q.lng("warehouseId", 0);
        JSONObject wh = wid == 0 ? null : s.byId("warehouses", wid);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject li : s.rows("locationItems", q.cid, o -> loc == 0 || same(o, "locationId", loc))) {
            JSONObject p = s.byId("products", li.getLongValue("itemId"));
            if (p == null || p.getBooleanValue("deleted") || out.stream().anyMatch(o -> same(o, "id", p.getLongValue("id")))) {
                continue;
            }
            JSONObject o = productJson(p);
            Double last = null;
            long lastAt = -1;
            for (JSONObject od : s.rows("orders", q.cid, od -> same(od, "locationId", loc) && !od.getBooleanValue("deleted"))) {
                for (Object it : od.getJSONArray("items")) {
                    JSONObject line = (JSONObject) it;
                    if (line.getJSONObject("item").getLongValue("id") == p.getLongValue("id") && !line.getBooleanValue("isGift")
                            && od.getLongValue("lastModified") > lastAt) {
                        last = line.getDouble("price");
                        lastAt = od.getLongValue("lastModified");
                    }
                }
            }
            o.put("historyPrice", last != null ? last : li.getDoubleValue("historyPrice"));
            if (wh != null) {
                double n = 0;
                for (Object it : wh.getJSONArray("items")) {
                    if (((JSONObject) it).getLongValue("item") == p.getLongValue("id")) {
                        n = ((JSONObject) it).getDoubleValue("quantity");
                    }
                }
                o.put("totalNums", n);
            }
            out.add(o);
        }
        return list(out);
    }

    // ---- stock count, shelves -------------------------------------------------------------------

    private JSONObject stockOf(long cid, long loc, long uid, String d) {
        return s.first("stocks", cid, o -> same(o, "locationId", loc) && same(o, "userId", uid) && d.equals(o.getString("day")));
    }

    private Object stockList(Req q) {
        long loc = q.var("loc");
        String d = day(parseDay(q.vars.get("date")));
        JSONObject counted = stockOf(q.cid, loc, q.user.getLongValue("id"), d);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject li : s.rows("locationItems", q.cid, o -> same(o, "locationId", loc))) {
            JSONObject p = s.byId("products", li.getLongValue("itemId"));
            if (p == null || p.getBooleanValue("deleted")) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("itemId", p.getLongValue("id"));
            o.put("name", p.getString("name"));
            o.put("code", p.getString("code"));
            o.put("stand", p.getString("standard"));
            if (counted != null && counted.getJSONObject("items").containsKey(p.getString("id"))) {
                o.put("stock", counted.getJSONObject("items").getString(p.getString("id")));
            }
            out.add(o);
        }
        return list(out);
    }

    /** The day's count of a store by the user; 2 when it was counted already today. */
    private Object stockCount(Req q) {
        long loc = q.var("loc");
        JSONObject st = s.byId("stores", loc);
        if (st == null || !same(st, "companyId", q.cid)) {
            return state(-1);
        }
        if (stockOf(q.cid, loc, q.user.getLongValue("id"), today()) != null) {
            return state(2);
        }
        List<String> ids = q.list("ids"), stocks = q.list("stocks");
        JSONObject items = new JSONObject();
        for (int i = 0; i < ids.size() && i < stocks.size(); i++) {
            items.put(ids.get(i), stocks.get(i));
        }
        JSONObject c = new JSONObject();
        c.put("companyId", q.cid);
        c.put("userId", q.user.getLongValue("id"));
        c.put("locationId", loc);
        c.put("day", today());
        c.put("items", items);
        s.insert("stocks", c);
        return ok();
    }

    private JSONObject shelfCheck(long cid, long loc, long terminal, String d) {
        return s.first("shelfChecks", cid, o -> same(o, "locationId", loc) && same(o, "terminalId", terminal) && d.equals(o.getString("day")));
    }

    private Object shelfList(Req q) {
        long loc = q.var("loc");
        String d = day(parseDay(q.vars.get("date")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : s.rows("shelves", q.cid, o -> same(o, "locationId", loc))) {
            JSONObject c = shelfCheck(q.cid, loc, t.getLongValue("id"), d);
            JSONObject o = new JSONObject(true);
            if (c != null) {
                o.put("id", c.getLongValue("id"));
            }
            o.put("hasChecked", c != null);
            o.put("name", t.getString("name"));
            o.put("terminalId", t.getLongValue("id"));
            out.add(o);
        }
        return list(out);
    }

    private Object shelfDetail(Req q) {
        JSONObject c = s.byId("shelfChecks", q.var("id"));
        if (c == null || !same(c, "companyId", q.cid)) {
            return state(-1);
        }
        JSONObject r = ok();
        r.put("object", pick(c, "photos", "memo", "onShelf"));
        return r;
    }

    /** The day's check of one shelf of a store: made, or replaced when the shelf was checked today already. */
    private Object shelfSave(Req q) {
        long loc = q.lng("location.id", 0), terminal = q.lng("terminal.id", 0);
        JSONObject t = s.byId("shelves", terminal);
        if (t == null || !same(t, "companyId", q.cid) || !same(t, "locationId", loc)) {
            return state(-1);
        }
        JSONObject c = shelfCheck(q.cid, loc, terminal, today());
        if (c == null) {
            c = new JSONObject();
            c.put("companyId", q.cid);
            c.put("locationId", loc);
            c.put("terminalId", terminal);
            c.put("day", today());
            s.insert("shelfChecks", c);
        }
        c.put("userId", q.user.getLongValue("id"));
        c.put("onShelf", q.str("onShelf"));
        c.put("memo", q.str("memo"));
        if (!q.imgs.isEmpty() || c.getJSONArray("photos") == null) {
            c.put("photos", new JSONArray(new ArrayList<>(q.imgs)));
        }
        s.touch(c);
        JSONObject r = ok();
        r.put("id", c.getLongValue("id"));
        return r;
    }

    // ---- daily reports, application forms -------------------------------------------------------

    private Object dailyList(Req q) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : s.rows("dailyNotes", q.cid, o -> same(o, "userId", q.user.getLongValue("id")))) {
            out.add(pick(n, "id", "createdDate", "detail", "plan", "summary", "attachments"));
        }
        out.sort(Comparator.comparingLong(o -> -o.getLongValue("createdDate")));
        // The list asks by page (page.page from 0, page.size) when it loads more.
        int size = (int) q.lng("page.size", 0);
        return size > 0 ? page(out, (int) q.lng("page.page", 0), size) : list(out);
    }

    private Object dailySave(Req q) {
        if (q.str("detail") == null || q.str("detail").trim().isEmpty()) {
            return state(-1);
        }
        JSONObject n = new JSONObject();
        n.put("companyId", q.cid);
        n.put("userId", q.user.getLongValue("id"));
        n.put("createdDate", q.time());
        n.put("detail", q.str("detail"));
        n.put("plan", q.str("plan"));
        n.put("summary", q.str("summary"));
        n.put("attachments", ids(q.imgs));
        s.insert("dailyNotes", n);
        return ok();
    }

    private Object formTemplate(Req q) {
        JSONObject c = s.byId("formClasses", q.var("id"));
        if (c == null || !same(c, "companyId", q.cid)) {
            return state(-1);
        }
        return list(c.getJSONArray("fields"));
    }

    private Object formSave(Req q) {
        JSONObject c = s.byId("formClasses", q.lng("applicationFormClassId", 0));
        if (c == null || !same(c, "companyId", q.cid)) {
            return state(-1);
        }
        JSONArray fields = c.getJSONArray("fields");
        JSONArray values = new JSONArray();
        Map<Integer, Map<String, String>> sent = q.indexed("fieldAndValues");
        for (int i = 0; i < fields.size(); i++) {
            JSONObject f = fields.getJSONObject(i);
            String v = sent.containsKey(i) ? sent.get(i).get("left") : null;
            if (f.getBooleanValue("notNull") && (v == null || v.isEmpty() || v.equals("null"))) {
                return state(-1);
            }
            JSONObject fv = new JSONObject(true);
            fv.put("name", f.getString("field"));
            fv.put("value", v == null || v.equals("null") ? "" : v);
            values.add(fv);
        }
        JSONObject form = new JSONObject();
        form.put("companyId", q.cid);
        form.put("classId", c.getLongValue("id"));
        form.put("userId", q.user.getLongValue("id"));
        form.put("createDate", System.currentTimeMillis());
        form.put("status", "auditing");
        form.put("fields", values);
        form.put("attachments", ids(q.imgs));
        form.put("approvals", new JSONArray());
        s.insert("forms", form);
        JSONObject r = ok();
        r.put("id", form.getLongValue("id"));
        return r;
    }

    private static boolean approver(JSONObject formClass, long uid) {
        JSONArray a = formClass.getJSONArray("approvers");
        return a != null && (a.contains((int) uid) || a.contains(uid));
    }

    /** The form each user opened last (GET applicationForm/{id}): the app's approval call names no form. */
    private final Map<Long, Long> opened = new java.util.HashMap<>();

    private JSONObject formJson(JSONObject f) {
        JSONObject o = pick(f, "id", "createDate", "status", "fields", "attachments", "approvals");
        JSONObject by = s.byId("accounts", f.getLongValue("userId"));
        o.put("applyUser", by == null ? null : by.getString("trueName"));
        return o;
    }

    /** "approval": the forms of the class that the user approves; "mine": the user's own. Newest first, by page. */
    private Object formList(Req q) {
        JSONObject c = s.byId("formClasses", q.var("id"));
        String which = q.vars.get("which");
        if (c == null || !same(c, "companyId", q.cid) || !(which.equals("approval") || which.equals("mine"))) {
            return state(-1);
        }
        long uid = q.user.getLongValue("id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : s.rows("forms", q.cid, f -> same(f, "classId", c.getLongValue("id"))
                && (which.equals("mine") ? same(f, "userId", uid) : approver(c, uid) && !same(f, "userId", uid)))) {
            out.add(formJson(f));
        }
        out.sort(Comparator.comparingLong(o -> -o.getLongValue("createDate")));
        return page(out, (int) q.var("page"), (int) Math.max(1, q.var("size")));
    }

    private Object formDetail(Req q) {
        JSONObject f = s.byId("forms", q.var("id"));
        if (f == null || !same(f, "companyId", q.cid)) {
            return state(-1);
        }
        opened.put(q.user.getLongValue("id"), f.getLongValue("id"));
        JSONObject r = ok();
        r.put("object", formJson(f));
        return r;
    }

    /** approval=1 approves, 0 rejects the auditing form the user opened last, by one of its class's approvers. */
    private Object approve(Req q) {
        Long id = opened.get(q.user.getLongValue("id"));
        JSONObject f = id == null ? null : s.byId("forms", id);
        if (f == null || !same(f, "companyId", q.cid) || !"auditing".equals(f.getString("status"))
                || !approver(s.byId("formClasses", f.getLongValue("classId")), q.user.getLongValue("id"))
                || q.str("approval") == null) {
            return state(-1);
        }
        boolean yes = "1".equals(q.str("approval").trim());
        f.put("status", yes ? "approved" : "reject");
        JSONObject a = new JSONObject(true);
        a.put("approver", q.user.getString("trueName"));
        a.put("approval", yes);
        a.put("message", q.str("message"));
        a.put("date", System.currentTimeMillis());
        f.getJSONArray("approvals").add(a);
        s.touch(f);
        return ok();
    }
}
