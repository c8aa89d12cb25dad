/*
 * A stand-in for the distributor's server that the app talks to: it computes
 * every answer from its data file and the request.
 */
package server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;

public class DistributorServer {
    static final String BAD = "نام کاربری یا رمز عبور اشتباه است";
    JsonObject d;

    public static HttpServer start(int port, String dataFile) throws IOException {
        DistributorServer ds = new DistributorServer();
        ds.d = new JsonParser().parse(Files.readString(Path.of(dataFile))).getAsJsonObject();
        HttpServer s = HttpServer.create(new InetSocketAddress(port), 0);
        s.createContext("/", ex -> {
            try {
                ds.handle(ex);
            } catch (Exception e) {
                send(ex, 500, "text/plain", "" + e);
            }
            ex.close();
        });
        s.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, args.length > 1 ? args[1] : "stubs/data.json");
        System.out.println("Distributor stand-in on http://localhost:" + port);
    }

    void handle(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath(), q = ex.getRequestURI().getRawQuery();
        if (p.matches("/(report|invoice)")) {
            Map<String, String> m = new HashMap<>();
            for (String kv : (q == null ? "" : q).split("&")) {
                String[] a = kv.split("=", 2);
                m.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
            }
            JsonObject u = user(m.get("userName"), m.get("password"));
            send(ex, u == null ? 403 : 200, "text/html", u == null ? page("خطا", BAD)
                    : report(s(u, "ccMoshtary"), m.get("type"), p.equals("/invoice") ? m.getOrDefault("order_id", "") : null));
            return;
        }
        if (!p.matches("/(login|versionCheck|getSlider|getJashnvare|getData)")) {
            send(ex, 404, "text/plain", "not found");
            return;
        }
        JsonElement je = new JsonParser().parse(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        JsonObject b = je.isJsonObject() ? je.getAsJsonObject() : new JsonObject(), r = new JsonObject(), res = new JsonObject();
        JsonObject u = user(s(b, "userName"), s(b, "password"));
        if (p.equals("/versionCheck")) {
            long v = num(s(b, "versionCode"));
            String c = v < d.get("minVersion").getAsInt() ? "1" : v < d.get("latestVersion").getAsInt() ? "2" : "0";
            res.addProperty("code", c);
            res.addProperty("message", c.equals("1") ? "برنامه را به روز کنید" : c.equals("2") ? "نسخه جدید آماده است" : "برنامه به روز است");
            res.addProperty("updateURL", s(d, "apk"));
            r.add("resultversion", res);
        } else {
            res.addProperty("code", u == null ? 1 : 0);
            res.addProperty("message", u == null ? BAD : "انجام شد");
            r.add("result", res);
        }
        String op = u == null ? "" : p;
        if (op.equals("/login")) {
            for (Map.Entry<String, JsonElement> e : u.entrySet())
                if (!e.getKey().matches("userName|password")) r.add(e.getKey(), e.getValue());
        } else if (op.equals("/getData")) {
            String since = s(b, "productDate"), newest = since;
            for (String k : new String[] {"products", "companies", "kalaMojodi", "prices", "sabadVije", "sabadHelper", "orders"}) {
                JsonArray out = new JsonArray();
                for (JsonObject o : rows(k)) {
                    String dt = s(o, "date");
                    if (dt.compareTo(newest) > 0) newest = dt;
                    if (dt.compareTo(since) > 0 && (!k.equals("orders") || s(o, "ccMoshtary").equals(s(u, "ccMoshtary")))) out.add(o);
                }
                r.add(k, out);
            }
            r.addProperty("date", newest);
        } else if (op.startsWith("/get")) {
            boolean sl = op.equals("/getSlider");
            r.add(sl ? "slider" : "productprize", d.get(sl ? "slides" : "prizes"));
        }
        send(ex, 200, "application/json", r.toString());
    }

    /** Page of customer cc: invoice of order id, or (id null) report type t: 0 invoices, 1 purchases, 2 cheques. */
    String report(String cc, String t, String id) {
        String tb = "<table border=1>";
        long sum = 0;
        if (id == null && "2".equals(t)) {
            tb += row("شماره", "تاریخ", "مبلغ");
            for (JsonObject c : rows("cheques"))
                if (s(c, "ccMoshtary").equals(cc)) {
                    sum += num(s(c, "amount"));
                    tb += row(s(c, "number"), s(c, "date"), s(c, "amount"));
                }
            return page("گزارش چک ها", tb + row("جمع", "", "" + sum) + "</table>");
        }
        boolean inv = id == null && "0".equals(t);
        if (id == null && !inv && !"1".equals(t)) return page("گزارش نامعتبر", "");
        Map<String, long[]> m = new LinkedHashMap<>();
        for (JsonObject o : rows("orders"))
            if (s(o, "ccMoshtary").equals(cc) && (id == null ? !s(o, "orderId").equals("-1") : s(o, "orderId").equals(id))) {
                long n = num(s(o, "count")), a = n * price(s(o, "productCode"));
                long[] v = m.computeIfAbsent(s(o, inv ? "orderId" : "productCode"), x -> new long[] {num(s(o, inv ? "orderState" : "arrivalDays")), 0, 0});
                v[1] += n;
                v[2] += a;
                sum += a;
            }
        if (id != null && m.isEmpty()) return page("سفارش یافت نشد", "سفارش " + id.replace("<", "&lt;") + " یافت نشد");
        tb += id != null ? row("کالا", "تعداد", "فی", "مبلغ", "روز تا رسیدن")
                : inv ? row("شماره سفارش", "وضعیت", "مبلغ کل") : row("کالا", "تعداد", "مبلغ");
        for (String k : m.keySet()) {
            long[] v = m.get(k);
            String nm = s(find("products", "productCode", k), "pName");
            tb += id != null ? row(nm, "" + v[1], "" + price(k), "" + v[2], "" + v[0]) : row(inv ? k : nm, "" + v[inv ? 0 : 1], "" + v[2]);
        }
        return page(id != null ? "فاکتور سفارش " + id : inv ? "بایگانی فاکتورها" : "گزارش خرید", tb + (inv ? "" : id == null ? row("جمع کل", "", "" + sum) : row("جمع کل", "", "", "" + sum)) + "</table>");
    }

    JsonObject find(String list, String k, String v) {
        for (JsonObject o : rows(list))
            if (s(o, k).equals(v)) return o;
        return new JsonObject();
    }

    JsonObject user(String name, String pass) {
        JsonObject u = find("users", "userName", name);
        return u.has("password") && s(u, "password").equals(pass) ? u : null;
    }

    long price(String code) {
        return num(s(find("prices", "productCode", code), "price"));
    }

    List<JsonObject> rows(String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : d.has(k) ? d.getAsJsonArray(k) : new JsonArray()) l.add(e.getAsJsonObject());
        return l;
    }

    /** Field k of o as text, or "". */
    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    static long num(String v) {
        return v.matches("-?\\d{1,18}") ? Long.parseLong(v) : 0;
    }

    static String row(String... cells) {
        String r = "<tr>";
        for (String c : cells) r += "<td>" + c + "</td>";
        return r + "</tr>";
    }

    static String page(String title, String body) {
        return "<html dir=rtl><head><meta charset=\"utf-8\"></head><body><h1>" + title + "</h1>" + body + "</body></html>";
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }
}
