// The in-memory store of the stand-in backend: accounts, the codes it "sent", login tokens and third-party sign-ins.
package com.mobile.shannon.stub.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Store {

    /** One login: an access token and the refresh token that replaces it. */
    record Session(Account account, String token, String refreshToken) {}

    private final SecureRandom random = new SecureRandom();
    final String serverKey = randomHex(16);

    private long nextId = 10001;
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    /** By phone number or email address, as accountKey gives them. */
    private final Map<String, Account> byKey = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    /** Accounts by third-party identity, "<login tag>:<id>". */
    private final Map<String, Account> thirdParties = new HashMap<>();
    /** The identity that a third-party sign-in without an account waits to bind, by its bind key. */
    private final Map<String, String> bindKeys = new HashMap<>();
    /** The phone of each code that the third-party code endpoint sent, by the id it answered. */
    private final Map<Integer, String> verifyIds = new HashMap<>();
    private int nextVerifyId = 1;

    /**
     * An email address in lower case, or a phone number as "+" and digits. The app puts
     * "+<country code>" before a number; one without it is taken as from the app's default
     * country, 86.
     */
    static String accountKey(String account) {
        if (account == null || account.isBlank()) return null;
        String trimmed = account.trim();
        if (trimmed.contains("@")) return trimmed.toLowerCase(Locale.ROOT);
        String digits = trimmed.replaceAll("[^0-9]", "");
        return trimmed.startsWith("+") ? "+" + digits : "+86" + digits;
    }

    static boolean isEmail(String key) {
        return key.contains("@");
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    synchronized Account find(String key) {
        return key == null ? null : byKey.get(key);
    }

    synchronized Account byId(long id) {
        return accounts.get(id);
    }

    synchronized Account register(String key) {
        Account account = new Account(nextId++, System.currentTimeMillis() / 1000);
        if (isEmail(key)) account.email = key; else account.phone = key;
        accounts.put(account.id, account);
        byKey.put(key, account);
        return account;
    }

    /** Changes to an account are made under the store's lock, so every thread sees them. */
    synchronized void setPassword(Account account, String password) {
        account.password = password;
    }

    /** The account stays, so its tokens answer "closed"; its phone, email and third-party sign-ins may register anew. */
    synchronized void close(Account account) {
        account.closed = true;
        byKey.values().removeIf(a -> a == account);
        thirdParties.values().removeIf(a -> a == account);
    }

    /** Binds the phone to the account in place of the one it had. */
    synchronized void setPhone(Account account, String key) {
        if (account.phone != null) byKey.remove(account.phone);
        account.phone = key;
        byKey.put(key, account);
    }

    synchronized void setEmail(Account account, String key) {
        if (account.email != null) byKey.remove(account.email);
        account.email = key;
        byKey.put(key, account);
    }

    /**
     * Takes one way of signing in from the account: "phone", "email" or a third-party login tag;
     * false when it would leave none.
     */
    synchronized boolean unbind(Account account, String type) {
        int ways = (account.phone == null ? 0 : 1) + (account.email == null ? 0 : 1) + account.thirdParties.size();
        boolean has = "phone".equals(type) ? account.phone != null
                : "email".equals(type) ? account.email != null : account.thirdParties.containsKey(type);
        if (has && ways == 1) return false;
        if ("phone".equals(type) && has) byKey.remove(account.phone);
        if ("phone".equals(type)) account.phone = null;
        if ("email".equals(type) && has) byKey.remove(account.email);
        if ("email".equals(type)) account.email = null;
        account.thirdParties.remove(type);
        thirdParties.keySet().removeIf(identity -> identity.startsWith(type + ":") && thirdParties.get(identity) == account);
        return true;
    }

    synchronized void setIdNumber(Account account, String idNumber) {
        account.idNumber = idNumber;
    }

    synchronized Account byThirdParty(String tag, String id) {
        return thirdParties.get(tag + ":" + id);
    }

    /** A key that a later bind of a phone hands back to name this third-party identity. */
    synchronized String newBindKey(String tag, String id) {
        String key = randomHex(16);
        bindKeys.put(key, tag + ":" + id);
        return key;
    }

    /** Binds the identity that the key names to the account; false for an unknown key. */
    synchronized boolean bindThirdParty(String bindKey, Account account) {
        String identity = bindKeys.remove(bindKey);
        if (identity == null) return false;
        thirdParties.put(identity, account);
        account.thirdParties.put(identity.substring(0, identity.indexOf(':')), identity.substring(identity.indexOf(':') + 1));
        return true;
    }

    /** The tag of the identity that the bind key names, or null. */
    synchronized String bindTag(String bindKey) {
        String identity = bindKeys.get(bindKey);
        return identity == null ? null : identity.substring(0, identity.indexOf(':'));
    }

    synchronized int newVerifyId(String key) {
        verifyIds.put(nextVerifyId, key);
        return nextVerifyId++;
    }

    synchronized String verifyIdPhone(int id) {
        return verifyIds.get(id);
    }

    /** A new six-digit code for the phone or email, which replaces any earlier one. */
    synchronized String newCode(String key) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(key, code);
        return code;
    }

    synchronized String lastCode(String key) {
        return codes.get(key);
    }

    /** True, and the code is used up, when it is the one last sent to the phone or email. */
    synchronized boolean takeCode(String key, String code) {
        if (key == null || code == null || !code.trim().equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    synchronized Session login(Account account) {
        Session session = new Session(account, randomHex(24), randomHex(32));
        tokens.put(session.token(), account);
        refreshTokens.put(session.refreshToken(), session);
        return session;
    }

    /** A new session in place of the refresh token's one, or null for an unknown token. */
    synchronized Session refresh(String refreshToken) {
        Session old = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (old == null) return null;
        tokens.remove(old.token());
        return login(old.account());
    }

    synchronized Account byToken(String token) {
        return tokens.get(token);
    }

    synchronized void expireToken(String token) {
        tokens.remove(token);
    }
}
