// Stand-in for the app's real naming backend, for local runs and tests: five grids and 三才 from Kangxi
// strokes on a small character table (chars.txt), bazi values from cn.6tail lunar, texts from texts.properties.
package stub.backend;

import static stub.backend.BackendServer.arg;
import static stub.backend.BackendServer.json;
import static stub.backend.BackendServer.need;
import static stub.backend.BackendServer.num;
import static stub.backend.BackendServer.put;

import com.nlf.calendar.EightChar;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;
import stub.backend.BackendServer.Fail;

final class Naming {
    private record Ch(String c, String py, String wx, int strokes, String sex, String exp) {
    }

    private record Scored(List<Ch> ming, boolean top, double score, int mix) {
    }

    private static final String WX = "木火土金水";
    private static final String[] GRIDS = {"tiangee", "rengee", "digee", "waigee", "zonggee"};
    /** Weights of the five grids' luck in the score; with 三才 (up to 20) they make 105. */
    private static final int[] WEIGHT = {5, 30, 20, 10, 20};
    /** 人格 to a neighbour: 比和, 泄气 (feeds it), 克出 (checks it), 受克 (is checked), 得生 (is fed); HARMONY scores them. */
    private static final String[] RELATIONS = {"比和", "泄气", "克出", "受克", "得生"};
    private static final int[] HARMONY = {4, 3, 2, 0, 5};
    private static final int PAGE = 8;
    private static final Properties T = BackendServer.props("texts.properties");
    private static final List<String> FUXING = List.of(T.getProperty("fuxing").split(" "));
    private static final Map<String, Ch> CHARS = new LinkedHashMap<>();
    private static final String[][] LUCK = new String[82][];

    static {
        for (int i = 1; i <= 81; i++) LUCK[i] = T.getProperty("luck." + i).split(" ", 3);
        for (String line : BackendServer.data("chars.txt").split("\n")) {
            String[] f = line.trim().split("\\s+", 6);
            if (f.length == 6 && !line.startsWith("#")) CHARS.put(f[0], new Ch(f[0], f[1], f[2], Integer.parseInt(f[3]), f[4], f[5]));
        }
    }

    private Naming() {
    }

    static JSONObject bbqm(Map<String, String> q) {
        surname(q, "name");
        return birth(q, json("code", 200));
    }

    static JSONObject goodName(Map<String, String> q) {
        List<Ch> xing = surname(q, "xing");
        int n = givenCount(q);
        List<Ch> like = chars(arg(q, "likeName"));
        String w1 = wuxing(q, "wuxing1"), w2 = wuxing(q, "wuxing2");
        List<List<Ch>> names = new ArrayList<>();
        for (List<Ch> m : candidates(xing, sex(q, "sex"), n)) {
            if ((w1 == null || m.get(0).wx.equals(w1)) && (n == 1 || w2 == null || m.get(1).wx.equals(w2)) && m.containsAll(like)) names.add(m);
        }
        String page = arg(q, "page");
        // The app replaces its list with each answer, so page p answers pages 0..p together.
        int to = (page.isEmpty() ? 0 : Math.max(0, Integer.parseInt(page))) + 1;
        return ranked(xing, names, weakest(q), 0, to, m -> true);
    }

    /**
     * The 精选 list: first the names whose 人格, 地格 and 总格 are 吉 and whose 三才 is at least 吉, then the
     * rest, each best score first; pages from 1 (0 counts as 1).
     */
    static JSONObject choiceness(Map<String, String> q) {
        List<Ch> xing = surname(q, "xing");
        String page = arg(q, "page");
        int from = page.isEmpty() ? 0 : Math.max(1, Integer.parseInt(page)) - 1;
        return ranked(xing, candidates(xing, sex(q, "sex"), givenCount(q)), weakest(q), from, from + 1, m -> {
            int[] g = grids(xing, m);
            return good(g[1]) && good(g[2]) && good(g[4]) && harmony(g) >= 6;
        });
    }

    static JSONObject qmfx(Map<String, String> q) {
        List<List<Ch>> name = fullName(q);
        return birth(q, fx(name.get(0), name.get(1), null, json("code", 200)));
    }

    static JSONObject apiName(Map<String, String> q) {
        List<List<Ch>> name = fullName(q);
        return json("code", 200, "xing", list(name.get(0)), "ming", list(name.get(1)), "xmdf", score(name.get(0), name.get(1), null));
    }

    private static List<Ch> chars(String s) {
        List<Ch> out = new ArrayList<>();
        s.codePoints().forEach(cp -> {
            Ch c = CHARS.get(new String(Character.toChars(cp)));
            if (c == null) throw new Fail("暂不支持的汉字：" + new String(Character.toChars(cp)));
            out.add(c);
        });
        return out;
    }

    private static List<Ch> surname(Map<String, String> q, String key) {
        List<Ch> xing = chars(need(q, key));
        if (xing.size() > 2) throw new Fail("姓氏最多两个字");
        return xing;
    }

    /** A full name: a compound surname when its first two characters form one from the list, else one character. */
    private static List<List<Ch>> fullName(Map<String, String> q) {
        String name = need(q, "name");
        List<Ch> all = chars(name);
        int k = all.size() > 2 && FUXING.contains(name.substring(0, 2)) ? 2 : 1;
        if (all.size() <= k) throw new Fail("请输入完整的姓名");
        return List.of(all.subList(0, k), all.subList(k, all.size()));
    }

    private static String sex(Map<String, String> q, String key) {
        String sex = need(q, key);
        if (!sex.equals("男") && !sex.equals("女")) throw new Fail("性别只能是男或女");
        return sex;
    }

    private static int givenCount(Map<String, String> q) {
        int geshu = num(q, "geshu");
        if (geshu != 2 && geshu != 3) throw new Fail("geshu 只能是 2 或 3");
        return geshu - 1;
    }

    private static String wuxing(Map<String, String> q, String key) {
        String w = arg(q, key);
        if (w.isEmpty() || w.equals("不限")) return null;
        if (w.length() != 1 || WX.indexOf(w) < 0) throw new Fail("五行只能是金木水火土或不限");
        return w;
    }

    /** Every one- or two-character given name from the characters suited to sex, the surname's own left out. */
    private static List<List<Ch>> candidates(List<Ch> xing, String sex, int n) {
        List<Ch> pool = new ArrayList<>();
        for (Ch c : CHARS.values()) {
            if ((c.sex.equals(sex) || c.sex.equals("通")) && !xing.contains(c)) pool.add(c);
        }
        List<List<Ch>> out = new ArrayList<>();
        for (Ch a : pool) {
            if (n == 1) out.add(List.of(a));
            else for (Ch b : pool) if (a != b) out.add(List.of(a, b));
        }
        return out;
    }

    /**
     * Pages from..to-1 of the names, the top ones first, then best score first; equal scores in a fixed
     * order that is mixed by the full name.
     */
    private static JSONObject ranked(List<Ch> xing, List<List<Ch>> names, String weak, int fromPage, int toPage, Predicate<List<Ch>> top) {
        String x = text(xing);
        List<Scored> all = new ArrayList<>();
        for (List<Ch> m : names) all.add(new Scored(m, top.test(m), score(xing, m, weak), Integer.reverse((x + text(m)).hashCode() * 0x9E3779B9)));
        all.sort(Comparator.comparing((Scored s) -> !s.top).thenComparingDouble(s -> -s.score).thenComparingInt(Scored::mix).thenComparing(s -> text(s.ming)));
        JSONArray data = new JSONArray();
        int from = (int) Math.min(all.size(), (long) fromPage * PAGE), to = (int) Math.min(all.size(), (long) toPage * PAGE);
        for (int i = from; i < to; i++) data.put(json("fx", fx(xing, all.get(i).ming, weak, new JSONObject())));
        return json("code", 200, "count", all.size(), "data", data);
    }

    /** 天格, 人格, 地格, 外格, 总格. */
    private static int[] grids(List<Ch> xing, List<Ch> ming) {
        int sx = 0, sm = 0;
        for (Ch c : xing) sx += c.strokes;
        for (Ch c : ming) sm += c.strokes;
        int ren = xing.get(xing.size() - 1).strokes + ming.get(0).strokes, zong = sx + sm;
        return new int[]{xing.size() == 2 ? sx : sx + 1, ren, ming.size() == 1 ? sm + 1 : sm,
                xing.size() == 1 && ming.size() == 1 ? 2 : zong - ren + 1, zong};
    }

    /** luck, name, gist of a number from the 81-number table (past 81 it starts over). */
    private static String[] luck(int n) {
        return LUCK[n > 81 ? (n - 1) % 80 + 1 : n];
    }

    private static boolean good(int n) {
        return luck(n)[0].equals("吉");
    }

    /** The 五行 of a grid number by its last digit: 1,2 木; 3,4 火; 5,6 土; 7,8 金; 9,0 水. */
    private static String numWx(int n) {
        return String.valueOf("水木木火火土土金金水".charAt(n % 10));
    }

    private static String wx(int i) {
        return String.valueOf(WX.charAt((i % 5 + 5) % 5));
    }

    /** How self stands to other, an index into RELATIONS. */
    private static int relation(String self, String other) {
        return (WX.indexOf(other) - WX.indexOf(self) + 5) % 5;
    }

    private static String pair(String a, String b) {
        switch (relation(a, b)) {
            case 0: return a + b + "比和";
            case 1: return a + "生" + b;
            case 2: return a + "克" + b;
            case 3: return b + "克" + a;
            default: return b + "生" + a;
        }
    }

    /** 三才 harmony, 0..10: how 人格 stands to 天格 and to 地格. */
    private static int harmony(int[] g) {
        return HARMONY[relation(numWx(g[1]), numWx(g[0]))] + HARMONY[relation(numWx(g[1]), numWx(g[2]))];
    }

    /** Out of 120: grids' luck and 三才, plus how the given characters' 五行 meet the chart's weakest element when known. */
    private static double score(List<Ch> xing, List<Ch> ming, String weak) {
        int[] g = grids(xing, ming);
        double s = 2 * harmony(g);
        for (int i = 0; i < 5; i++) {
            String l = luck(g[i])[0];
            s += WEIGHT[i] * (l.equals("吉") ? 1 : l.equals("半吉") ? 0.6 : 0.2);
        }
        if (weak == null) s = s * 120 / 105;
        else for (Ch c : ming) s += 15.0 / ming.size() * (c.wx.equals(weak) ? 1 : wx(WX.indexOf(c.wx) + 1).equals(weak) ? 0.6 : 0);
        return Math.round(s * 100) / 100.0;
    }

    private static JSONObject fx(List<Ch> xing, List<Ch> ming, String weak, JSONObject out) {
        int[] g = grids(xing, ming);
        String t = numWx(g[0]), r = numWx(g[1]), d = numWx(g[2]);
        int h = harmony(g);
        put(out, "xing", list(xing), "ming", list(ming), "xmdf", score(xing, ming, weak), "sancai", json("title", t + r + d,
                "yy", "三才配置" + (h >= 8 ? "大吉" : h >= 6 ? "吉" : h >= 4 ? "半吉" : "凶"),
                "content", "天格" + g[0] + "画属" + t + "，人格" + g[1] + "画属" + r + "，地格" + g[2] + "画属" + d
                        + "。成功运（" + pair(t, r) + "）：" + T.getProperty("cg." + RELATIONS[relation(r, t)])
                        + "。基础运（" + pair(r, d) + "）：" + T.getProperty("jc." + RELATIONS[relation(r, d)]) + "。"));
        for (int i = 0; i < 5; i++) {
            String[] l = luck(g[i]);
            put(out, GRIDS[i], json("yy", g[i] + "画，属" + (g[i] % 2 == 1 ? "阳" : "阴") + numWx(g[i]), "as", "（" + l[0] + "）",
                    "content", T.getProperty("role." + GRIDS[i]) + "。" + g[i] + "画为「" + l[1] + "」：" + l[2] + "，属" + l[0] + "数。",
                    "jx", l[0]));
        }
        return out;
    }

    private static JSONArray list(List<Ch> chars) {
        JSONArray a = new JSONArray();
        for (Ch c : chars) a.put(json("py", c.py, "jt", c.c, "hzwh", c.wx, "exp", c.exp));
        return a;
    }

    private static String text(List<Ch> chars) {
        StringBuilder s = new StringBuilder();
        for (Ch c : chars) s.append(c.c);
        return s.toString();
    }

    /** The birth date's lunar day; y m d h i are solar unless nl=1 (then lunar, a leap month negative). */
    private static Lunar lunar(Map<String, String> q) {
        try {
            int y = num(q, "y"), m = num(q, "m"), d = num(q, "d"), h = num(q, "h"), i = num(q, "i");
            if (y < 1900 || y > 2100) throw new IllegalArgumentException("year " + y);
            if (arg(q, "nl").equals("1")) {
                LocalTime.of(h, i);
                return Lunar.fromYmdHms(y, m, d, h, i, 0);
            }
            LocalDateTime.of(y, m, d, h, i);
            return Solar.fromYmdHms(y, m, d, h, i, 0).getLunar();
        } catch (RuntimeException e) {
            throw new Fail("出生日期有误");
        }
    }

    /** The five elements over the chart's eight characters, two points each (they sum to 16), in WX order. */
    private static int[] counts(EightChar e) {
        int[] n = new int[5];
        for (char c : (e.getYearWuXing() + e.getMonthWuXing() + e.getDayWuXing() + e.getTimeWuXing()).toCharArray()) n[WX.indexOf(c)] += 2;
        return n;
    }

    private static String weakest(Map<String, String> q) {
        if (arg(q, "y").isEmpty()) return null;
        int[] n = counts(lunar(q).getEightChar());
        int min = 0;
        for (int i = 1; i < 5; i++) if (n[i] < n[min]) min = i;
        return wx(min);
    }

    /** The bazi fields (sx, bzdate, nongdate, wuxing, sjrs, qtbj, sxgx, rglm) added to out. */
    private static JSONObject birth(Map<String, String> q, JSONObject out) {
        String gender = sex(q, "gender");
        Lunar l = lunar(q);
        Solar s = l.getSolar();
        EightChar e = l.getEightChar();
        int[] n = counts(e);
        String gan = e.getDayGan(), me = e.getDayWuXing().substring(0, 1);
        int self = WX.indexOf(me), support = n[self] + n[(self + 4) % 5];
        boolean strong = support >= 8;
        StringBuilder all = new StringBuilder(), lack = new StringBuilder(), xi = new StringBuilder(), ji = new StringBuilder();
        String yong = null;
        for (int i = 0; i < 5; i++) {
            all.append(i > 0 ? "、" : "").append(wx(i)).append(n[i]);
            if (n[i] == 0) lack.append(wx(i));
            if ((i == self || i == (self + 4) % 5) != strong) {
                xi.append(wx(i));
                if (yong == null || n[i] < n[WX.indexOf(yong)]) yong = wx(i);
            } else {
                ji.append(wx(i));
            }
        }
        String sjrs = "日主" + gan + me + "，八字五行（十六分）：" + all + (lack.length() == 0 ? "，五行俱全" : "，五行缺" + lack)
                + "。生扶日主的" + me + wx(self + 4) + "共" + support + "分，日主" + (strong ? "偏旺，宜克泄耗" : "偏弱，宜生扶")
                + "。用神为" + yong + "，喜" + xi + "，忌" + ji + "。";
        String mz = e.getMonthZhi();
        int mi = "寅卯辰巳午未申酉戌亥子丑".indexOf(mz);
        String season = String.valueOf("春夏秋冬".charAt(mi / 3)), mw = String.valueOf("木木土火火土金金土水水土".charAt(mi));
        String state = new String[]{"旺", "休", "囚", "死", "相"}[(WX.indexOf(mw) - self + 5) % 5];
        String qtbj = gan + me + "日主生于" + mz + "月，时值" + "孟仲季".charAt(mi % 3) + season + "，月令属" + mw + "，日主" + state + "。"
                + T.getProperty("qt." + state) + T.getProperty("hou." + season);
        boolean male = gender.equals("男");
        String spouse = wx(self + (male ? 2 : 3));
        int sp = n[WX.indexOf(spouse)];
        String sx = l.getYearShengXiao();
        return put(out, "sx", sx,
                "bzdate", s.getYear() + "年" + s.getMonth() + "月" + s.getDay() + "日 " + s.getHour() + "时" + s.getMinute() + "分",
                "nongdate", l.getYearInGanZhi() + "年" + l.getMonthInChinese() + "月" + l.getDayInChinese() + " " + l.getTimeZhi() + "时",
                "wuxing", json("jin", n[3], "mu", n[0], "shui", n[4], "huo", n[1], "tu", n[2]),
                "sjrs", sjrs, "qtbj", qtbj,
                "sxgx", json("sx", sx, "sxgx", T.getProperty("sx." + sx)),
                "rglm", json("cyfx", T.getProperty("cy." + me) + "用神为" + yong + "，宜从事" + T.getProperty("hy." + yong) + "等行业。",
                        "syfx", T.getProperty("sy." + me) + (strong ? "日主偏旺，能担财，宜主动经营、独当一面。" : "日主偏弱，宜合伙借力，量力而行。"),
                        "aqfx", T.getProperty("aq." + me) + (male ? "男命以财星为妻星" : "女命以官星为夫星") + "，其五行属" + spouse
                                + "，八字中得" + sp + "分，" + (sp >= 4 ? "姻缘较顺。" : sp == 0 ? "缘分宜晚，需主动把握。" : "感情需用心经营。")));
    }
}
