// A registered account of the stand-in backend, and its UserInfo as the app reads it.
package com.mobile.shannon.stub.server;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class Account {

    /** Storage every account gets, in bytes; nothing here sells more. */
    static final long ACCOUNT_SIZE = 100L * 1024 * 1024;

    final long id;
    /** Seconds since the epoch. */
    final long registerTime;
    String phone;
    String email;
    String password;
    String username;
    boolean closed;
    /** The third-party sign-ins bound to the account, by their login tag, e.g. "wechat". */
    final Set<String> thirdParties = new LinkedHashSet<>();
    /** The ID number of the real-name check, once it passed. */
    String idNumber;

    Account(long id, long registerTime) {
        this.id = id;
        this.registerTime = registerTime;
        this.username = "user" + id;
    }

    boolean hasPassword() {
        return password != null && !password.isEmpty();
    }

    /** The fields of the app's UserInfo; billing answers unpaid, so the tier is always "free". */
    Map<String, Object> userInfo(Request request) {
        return Route.obj(
                "id", id,
                "figureUrl", request.url("files/solid/" + request.server.data.avatarColor(id) + ".png"),
                "username", username,
                "phone", phone,
                "email", email,
                "passwordExist", hasPassword(),
                "accountSize", ACCOUNT_SIZE,
                "leftSize", ACCOUNT_SIZE,
                "registerTime", registerTime,
                "vip_info", Route.obj(
                        "vip_type", "free",
                        "vip_weight", 0,
                        "vip_show_name", "free",
                        "expire_timestamp", 0,
                        "start_timestamp", 0,
                        "left_time", 0,
                        "convert_time", 0),
                "vip_infos", Route.obj(),
                "vip_received", false,
                "follow_status", 0,
                "fans_count", 0,
                "follow_count", 0,
                "qqUnionIdExist", thirdParties.contains("qq"),
                "wechatUnionIdExist", thirdParties.contains("wechat"),
                "googleSubjectExist", false,
                "huaweiOpenidExist", thirdParties.contains("huawei"));
    }
}
