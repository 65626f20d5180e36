// Account endpoints of the stand-in backend: server key, SMS and email codes, login, token refresh, user info,
// third-party sign-in, binding and unbinding, and the real-name check.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

final class AccountRoutes {

    private AccountRoutes() {}

    static void register(StubServer server) {
        server.route("GET", "ts", request -> obj("ts", System.currentTimeMillis() / 1000));
        server.route("GET", "serverkey", request -> request.server.store.serverKey);
        server.route("POST", "sendSMS/v2", request -> {
            sendCode(request, "phone");
            // No text of its own, so the app shows its own hint.
            return obj();
        });
        server.route("POST", "email/verifycode/v2", request ->
                obj("msg", "A code was sent to " + sendCode(request, "email")));
        server.route("GET", "login/is_registered", AccountRoutes::isRegistered);
        server.route("POST", "login/v4", AccountRoutes::login);
        server.route("POST", "refresh", AccountRoutes::refresh);
        server.route("POST", "set/verify", AccountRoutes::verifyCode);
        server.route("PUT", "set/forgetpswd", AccountRoutes::setPassword);
        server.route("GET", "userInfo", request -> request.user().userInfo(request));
        server.route("GET", "userInfoByUID", request -> {
            request.user();
            Account account = request.server.store.byId(request.queryLong("uid", -1));
            if (account == null || account.closed) throw ApiError.badRequest(4004, "No such user");
            return account.userInfo(request);
        });
        server.route("GET", "registerDays", request -> {
            Account account = request.user();
            LocalDate registered = Instant.ofEpochSecond(account.registerTime).atZone(ZoneId.systemDefault()).toLocalDate();
            long days = ChronoUnit.DAYS.between(registered, LocalDate.now()) + 1;
            return obj("register_date", registered.toString(), "days", days);
        });
        // The tier to offer: the next one above what the account has, and every account is free.
        server.route("GET", "vip/recommend", request -> {
            request.user();
            return "vip";
        });
        server.route("DELETE", "user_account", request -> {
            request.server.store.close(request.user());
            return obj("msg", "The account was closed");
        });
        server.route("PUT", "bind/phone", AccountRoutes::bindPhone);
        server.route("POST", "email/bind", AccountRoutes::bindEmail);
        server.route("POST", "third_party/login", AccountRoutes::thirdPartyLogin);
        server.route("POST", "third_party/verify_code/v2", AccountRoutes::thirdPartyCode);
        server.route("POST", "third_party/bind_account", AccountRoutes::thirdPartyBind);
        // A Google sign-in's token is verified with Google, which the stand-in can't reach: it binds none.
        server.route("POST", "google/bind", request -> {
            request.user();
            String token = request.str("id_token");
            if (token == null || token.isBlank()) throw ApiError.badRequest(4001, "The Google sign-in is missing");
            throw ApiError.badRequest(4005, "The Google sign-in could not be verified");
        });
        server.route("POST", "deBind", request -> {
            String type = request.str("bind_type");
            if (type == null || type.isBlank()) throw ApiError.badRequest(4001, "The bind type is missing");
            if (!request.server.store.unbind(request.user(), type)) {
                throw ApiError.badRequest(4001, "This is the account's only way to sign in");
            }
            return obj("msg", "Unbound");
        });
        server.route("POST", "id_check", AccountRoutes::idCheck);
        server.route("GET", "is_id_check", request -> obj("checked", request.user().idNumber != null));
    }

    /**
     * Checks the request's sign as the app's UserController.computeSignature makes it from the
     * account, the server key, the time and the salt, then keeps a new code for the account.
     */
    private static String sendCode(Request request, String field) {
        String account = request.str(field);
        String key = Store.accountKey(account);
        if (key == null) throw ApiError.badRequest(4001, "The " + field + " is missing");
        String expected = signature(account, request.server.store.serverKey, request.str("time"), request.str("salt"));
        if (!expected.equals(request.str("sign"))) throw ApiError.badRequest(4005, "The request's signature is wrong");
        request.server.store.newCode(key);
        return account;
    }

    static String signature(String account, String key, String time, String salt) {
        String text = account + key + time + salt;
        int start = 0;
        if (account != null && !account.isEmpty()) {
            char first = account.charAt(0);
            int digit = Character.digit(first, 10);
            start = (digit >= 0 ? digit : first - 48) % 5;
        }
        if (start > 0) text = text.substring(start);
        if (text.isBlank()) return "";
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object isRegistered(Request request) {
        String key = Store.accountKey(request.query("account"));
        if (key == null) throw ApiError.badRequest(4001, "The account is missing");
        Account account = request.server.store.find(key);
        return obj(
                "account_type", Store.isEmail(key) ? 2 : 1,
                "is_registered", account != null,
                "password_exist", account != null && account.hasPassword(),
                "email", account == null ? null : account.email,
                "phone", account == null ? null : account.phone);
    }

    /**
     * A code signs in, and registers an account that is new; a password sent with it becomes the
     * account's password. A password alone signs in to an account that has it.
     */
    private static Object login(Request request) {
        String account = firstNonBlank(request.str("account"), request.str("phone"), request.str("email"));
        String key = Store.accountKey(account);
        if (key == null) throw ApiError.badRequest(4001, "The account is missing");
        String code = request.str("verifyCode");
        String password = request.str("password");
        Store store = request.server.store;
        Account user = store.find(key);
        if (code != null && !code.isBlank()) {
            if (!store.takeCode(key, code)) throw ApiError.badRequest(4002, "The verification code is wrong or used");
            if (user == null) user = store.register(key);
            if (password != null && !password.isBlank()) store.setPassword(user, password);
        } else if (password != null && !password.isBlank()) {
            if (user == null || !password.equals(user.password)) {
                throw ApiError.badRequest(4003, "The account or the password is wrong");
            }
        } else {
            throw ApiError.badRequest(4001, "A verification code or a password is needed");
        }
        return loginResponse(store.login(user));
    }

    private static Object loginResponse(Store.Session session) {
        return obj("token", session.token(), "refresh_token", session.refreshToken(), "phone", session.account().phone);
    }

    private static Object refresh(Request request) {
        Store.Session session = request.server.store.refresh(request.str("refresh_token"));
        if (session == null) throw ApiError.unauthorized("The login has expired, please log in again");
        if (session.account().closed) throw new ApiError(401, 2003, "This account has been closed");
        return obj("token", session.token(), "refresh_token", session.refreshToken());
    }

    /** The security check: a code sent to the account's phone or email signs it in anew. */
    private static Object verifyCode(Request request) {
        String key = Store.accountKey(firstNonBlank(request.str("phone"), request.str("email")));
        if (key == null) throw ApiError.badRequest(4001, "The account is missing");
        Store store = request.server.store;
        Account user = store.find(key);
        if (user == null) throw ApiError.badRequest(4004, "No account uses " + key);
        if (!store.takeCode(key, request.str("verify_code"))) {
            throw ApiError.badRequest(4002, "The verification code is wrong or used");
        }
        return loginResponse(store.login(user));
    }

    /** With a code, sets the password of the account it was sent to; without, the caller's. */
    private static Object setPassword(Request request) {
        String password = request.str("password");
        if (password == null || password.isBlank()) throw ApiError.badRequest(4001, "The password is missing");
        String code = request.str("verifycode");
        Account user;
        if (code != null && !code.isBlank()) {
            String key = Store.accountKey(request.str("phone"));
            user = request.server.store.find(key);
            if (user == null) throw ApiError.badRequest(4004, "No such account");
            if (!request.server.store.takeCode(key, code)) {
                throw ApiError.badRequest(4002, "The verification code is wrong or used");
            }
        } else {
            user = request.user();
        }
        request.server.store.setPassword(user, password);
        return obj("msg", "The password was set");
    }

    /** Binds a phone, with the code sent to it, to the caller's account in place of its own. */
    private static Object bindPhone(Request request) {
        Account user = request.user();
        Store store = request.server.store;
        String key = Store.accountKey(request.str("phone"));
        if (key == null) throw ApiError.badRequest(4001, "The phone is missing");
        Account owner = store.find(key);
        if (owner != null && owner != user) throw ApiError.badRequest(4007, "This phone is bound to another account");
        if (!store.takeCode(key, request.str("verify_code"))) {
            throw ApiError.badRequest(4002, "The verification code is wrong or used");
        }
        store.setPhone(user, key);
        return obj("msg", "The phone was bound");
    }

    /** Binds the email that the code was sent to; an account without a password sets one with it. */
    private static Object bindEmail(Request request) {
        Account user = request.user();
        Store store = request.server.store;
        String key = Store.accountKey(request.str("email"));
        if (key == null || !Store.isEmail(key)) throw ApiError.badRequest(4001, "The email is missing");
        Account owner = store.find(key);
        if (owner != null && owner != user) throw ApiError.badRequest(4007, "This email is bound to another account");
        if (!store.takeCode(key, request.str("verify_code"))) {
            throw ApiError.badRequest(4002, "The verification code is wrong or used");
        }
        String password = request.str("password");
        if (!user.hasPassword() && (password == null || password.isBlank())) {
            throw ApiError.badRequest(4001, "A password is needed");
        }
        store.setEmail(user, key);
        if (password != null && !password.isBlank()) store.setPassword(user, password);
        return obj("msg", "The email was bound");
    }

    /**
     * There is no third-party server to trade a code with, so the code (or QQ's open id) names the
     * third-party account. One bound to an account signs in to it; another gets a key to bind a
     * phone with.
     */
    private static Object thirdPartyLogin(Request request) {
        String tag = request.str("login_tag");
        String id = firstNonBlank(request.str("open_id"), request.str("code"));
        if (tag == null || tag.isBlank() || id == null) throw ApiError.badRequest(4001, "The third-party sign-in is missing");
        Store store = request.server.store;
        Account user = store.byThirdParty(tag, id);
        if (user == null) return obj("need_bind_phone", true, "key", store.newBindKey(tag, id));
        Store.Session session = store.login(user);
        return obj("token", session.token(), "refresh_token", session.refreshToken(), "need_bind_phone", false,
                "phone", user.phone);
    }

    /**
     * Sends a code to a phone that is to be bound, as sendSMS/v2 does. The answer tells whether the
     * phone has an account already ("phone_registered"), whether a third-party account of the
     * login tag can join it, and the id that the bind hands back.
     */
    private static Object thirdPartyCode(Request request) {
        String key = Store.accountKey(sendCode(request, "phone"));
        Account owner = request.server.store.find(key);
        String tag = request.str("login_tag");
        boolean canBind = owner == null || (tag != null && !tag.isBlank() && !owner.thirdParties.containsKey(tag));
        return obj("msg", owner == null ? "success" : "phone_registered", "can_bind", canBind,
                "id", request.server.store.newVerifyId(key));
    }

    /** Binds the third-party account that the key names to the phone's account, new or not, and signs in. */
    private static Object thirdPartyBind(Request request) {
        Store store = request.server.store;
        String key = Store.accountKey(request.str("phone"));
        if (key == null) throw ApiError.badRequest(4001, "The phone is missing");
        String bindKey = request.str("key");
        String tag = bindKey == null ? null : store.bindTag(bindKey);
        if (tag == null) throw ApiError.badRequest(4001, "The third-party sign-in has expired, please sign in again");
        String id = request.str("id");
        if (id != null && !key.equals(store.verifyIdPhone(Integer.parseInt(id)))) {
            throw ApiError.badRequest(4002, "The verification code was sent to another phone");
        }
        Account user = store.find(key);
        if (user != null && user.thirdParties.containsKey(tag)) {
            throw ApiError.badRequest(4007, "This phone's account has another " + tag + " account bound");
        }
        if (!store.takeCode(key, request.str("verify_code"))) {
            throw ApiError.badRequest(4002, "The verification code is wrong or used");
        }
        if (user == null) user = store.register(key);
        store.bindThirdParty(bindKey, user);
        Store.Session session = store.login(user);
        return obj("token", session.token(), "refresh_token", session.refreshToken(), "need_bind_phone", false);
    }

    /** The real-name check: a name, and an 18-character resident ID number that its last character checks. */
    private static Object idCheck(Request request) {
        Account user = request.user();
        String name = request.str("name");
        String number = request.str("id_num");
        if (name == null || name.isBlank()) throw ApiError.badRequest(4001, "The name is missing");
        number = number == null ? "" : number.trim().toUpperCase(Locale.ROOT);
        if (!number.matches("[0-9]{17}[0-9X]")) throw ApiError.badRequest(4001, "The ID number is not valid");
        // ISO 7064 MOD 11-2: digit i (from the left) weighs 2^(17-i) mod 11.
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (number.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        if ("10X98765432".charAt(sum % 11) != number.charAt(17)) throw ApiError.badRequest(4001, "The ID number is not valid");
        request.server.store.setIdNumber(user, number);
        return obj("checked", true);
    }

    private static String firstNonBlank(String... values) {
        for (String value : values) {
            if (value != null && !value.isBlank()) return value;
        }
        return null;
    }
}
