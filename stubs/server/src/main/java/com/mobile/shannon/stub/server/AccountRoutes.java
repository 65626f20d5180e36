// Account endpoints of the stand-in backend: server key, SMS and email codes, login, token refresh, user info.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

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

    private static String firstNonBlank(String... values) {
        for (String value : values) {
            if (value != null && !value.isBlank()) return value;
        }
        return null;
    }
}
