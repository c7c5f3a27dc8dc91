// Stand-in for the app's real sign-in and SMS services, for local runs and tests.
// Users and codes live in memory; the console stands in for the SMS gateway.
package stub.backend;

import static stub.backend.BackendServer.arg;
import static stub.backend.BackendServer.json;
import static stub.backend.BackendServer.need;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import stub.backend.BackendServer.Fail;

public final class Accounts {
    public static final class User {
        public final int id;
        public final String phone;
        public volatile String password;
        public volatile String unionid;
        /** VIP expiry in epoch seconds, 0 for a new user; only test code sets it. */
        public volatile long pastTime;

        User(int id, String phone, String password) {
            this.id = id;
            this.phone = phone;
            this.password = password;
        }
    }

    /** The users, keyed by phone. */
    public static final Map<String, User> USERS = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    private Accounts() {
    }

    public static User byPhone(String phone) {
        return USERS.get(phone);
    }

    public static User byId(String id) {
        for (User u : USERS.values()) {
            if (String.valueOf(u.id).equals(id)) return u;
        }
        return null;
    }

    /** The last code sent to phone for type (1 register/bind, 3 reset), or null. */
    public static String lastCode(String phone, int type) {
        return CODES.get(phone + "#" + type);
    }

    static JSONObject handle(String path, Map<String, String> q) {
        String phone = arg(q, "phone");
        switch (path) {
            case "Sms/sendSms": {
                if (!phone.matches("1[3-9]\\d{9}")) throw new Fail("手机号格式错误");
                int type = BackendServer.num(q, "type");
                String code = String.format("%06d", BackendServer.RANDOM.nextInt(1_000_000));
                CODES.put(phone + "#" + type, code);
                System.out.println("[sms] phone " + phone + " type " + type + " code " + code);
                return json("code", 200, "msg", "验证码已发送");
            }
            case "Auth/add_reg": {
                checkCode(q, phone, 1);
                if (USERS.containsKey(phone)) throw new Fail("手机号已注册");
                String password = password(q);
                USERS.put(phone, new User(IDS.incrementAndGet(), phone, password));
                CODES.remove(phone + "#1");
                return json("code", 200, "msg", "注册成功");
            }
            case "Auth/login": {
                User u = known(phone);
                if (!u.password.equals(arg(q, "password"))) throw new Fail("密码错误");
                return json("code", 200, "msg", "登录成功", "data",
                        json("token", UUID.randomUUID().toString().replace("-", ""), "phone", u.phone, "id", String.valueOf(u.id)));
            }
            case "Auth/password": {
                User u = known(phone);
                checkCode(q, phone, 3);
                u.password = password(q);
                CODES.remove(phone + "#3");
                return json("code", 200, "msg", "修改成功");
            }
            case "Auth/updatePhone": {
                checkCode(q, phone, 1);
                String unionid = need(q, "unionid");
                User u = USERS.get(phone);
                if (u == null) {
                    String password = password(q);
                    USERS.put(phone, u = new User(IDS.incrementAndGet(), phone, password));
                }
                for (User other : USERS.values()) {
                    if (unionid.equals(other.unionid)) other.unionid = null;
                }
                u.unionid = unionid;
                CODES.remove(phone + "#1");
                return json("code", 200, "msg", "绑定成功", "data", json("id", u.id, "phone", u.phone));
            }
            case "Auth/getUid": return info(byId(arg(q, "uid")), arg(q, "uid"), "");
            case "Auth/getInfo": return info(USERS.get(phone), "", phone);
            case "Auth/write": {
                User u = byId(arg(q, "id"));
                if (u == null || !USERS.remove(u.phone, u)) throw new Fail("注销失败");
                return json("code", 200, "msg", "注销成功");
            }
            default: return null;
        }
    }

    /** A known user's data; an unknown one still gets data, expired, so that no caller takes it for VIP. */
    private static JSONObject info(User u, String id, String phone) {
        if (u == null) return json("code", 400, "msg", "用户不存在", "data", json("id", id, "phone", phone, "past_time", "0"));
        return json("code", 200, "msg", "获取成功", "data", json("id", u.id, "phone", u.phone, "past_time", String.valueOf(u.pastTime)));
    }

    private static User known(String phone) {
        User u = USERS.get(phone);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private static void checkCode(Map<String, String> q, String phone, int type) {
        String sent = lastCode(phone, type);
        if (sent == null || !sent.equals(arg(q, "code"))) throw new Fail("验证码错误");
    }

    private static String password(Map<String, String> q) {
        String pw = arg(q, "password");
        if (pw.length() < 6) throw new Fail("密码不能少于6位");
        return pw;
    }
}
