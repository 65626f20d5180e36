// A registered account of the stand-in backend, and its UserInfo as the app reads it.
package com.mobile.shannon.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Account {

    /** Storage every account gets, in bytes: 1 GB, as the settings count it in whole GB; nothing here sells more. */
    static final long ACCOUNT_SIZE = 1024L * 1024 * 1024;

    final long id;
    /** Seconds since the epoch. */
    final long registerTime;
    String phone;
    String email;
    String password;
    String username;
    boolean closed;
    /**
     * The third-party sign-ins bound to the account: the identity bound under each login tag, e.g.
     * "wechat"; with no third-party server to ask, it is the account's name there.
     */
    final Map<String, String> thirdParties = new LinkedHashMap<>();
    /** The ID number of the real-name check, once it passed. */
    String idNumber;
    /** The user's settings by key, e.g. the privacy option "hide_thoughts" = "self". */
    final Map<String, String> config = new LinkedHashMap<>();
    /** The feedback threads the user opened, oldest first. */
    final List<UserRoutes.Ticket> tickets = new ArrayList<>();
    /** Today's reports of each daily task, by task id, and the day they count for. */
    final Map<String, Integer> tasksDone = new LinkedHashMap<>();
    /** Today's time spent on each daily task, in milliseconds, as its reports gave it. */
    final Map<String, Long> taskMillis = new LinkedHashMap<>();
    String tasksDay;
    /** Coins earned by finishing daily tasks. */
    int coins;
    /** The ids of the users this one follows, and of those who follow it. */
    final Set<Long> follows = new LinkedHashSet<>();
    final Set<Long> fans = new LinkedHashSet<>();
    /** The user's last report on each home promotion, by its id: "expose", "ok" or "close". */
    final Map<Integer, String> actReports = new LinkedHashMap<>();
    /** The reports of the user's paper checks; billing answers unpaid, so only the day's free check adds one. */
    final List<PaperRoutes.Report> reports = new ArrayList<>();
    /** The titles of the papers uploaded for a check, by their original_doc_id. */
    final Map<String, String> papers = new LinkedHashMap<>();
    /** The notices sent to the user (system, replies, likes), newest first. */
    final List<UserRoutes.Notice> notices = new ArrayList<>();
    /** The picture the user set as the avatar, its content type, and how often it was set; none: a solid colour. */
    byte[] figure;
    String figureType;
    int figureVersion;
    /** The ids of the head notices the user closed. */
    final Set<String> closedHeadNotices = new LinkedHashSet<>();

    Account(long id, long registerTime) {
        this.id = id;
        this.registerTime = registerTime;
        this.username = "user" + id;
    }

    /** Who sees a part of the profile ("hide_thoughts" ...): "all" until the user chose otherwise. */
    String privacy(String key) {
        return config.getOrDefault(key, "all");
    }

    boolean hasPassword() {
        return password != null && !password.isEmpty();
    }

    /** As the viewer sees this account: 0 not followed, 1 followed, 2 mutual, 3 it follows the viewer. */
    int followStatus(Account viewer) {
        boolean followed = fans.contains(viewer.id);
        boolean followsViewer = follows.contains(viewer.id);
        return followed ? (followsViewer ? 2 : 1) : (followsViewer ? 3 : 0);
    }

    /** The avatar's URL: the picture the user set, served by the stand-in, or a solid colour. */
    String figureUrl(Request request) {
        if (figure == null) return request.url("files/solid/" + request.server.data.avatarColor(id) + ".png");
        return request.url("files/figure/" + id + "_" + figureVersion);
    }

    /** The fields of the app's UserInfo; billing answers unpaid, so the tier is always "free". */
    Map<String, Object> userInfo(Request request) {
        return Route.obj(
                "id", id,
                "figureUrl", figureUrl(request),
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
                "hide_study_data", privacy("hide_study_data"),
                "hide_read_data", privacy("hide_read_data"),
                "hide_thoughts", privacy("hide_thoughts"),
                "hide_follow", privacy("hide_follow"),
                "follow_status", followStatus(request.user()),
                "fans_count", fans.size(),
                "follow_count", follows.size(),
                "qqUnionIdExist", thirdParties.containsKey("qq"),
                "wechatUnionIdExist", thirdParties.containsKey("wechat"),
                "qqName", thirdParties.get("qq"),
                "wechatName", thirdParties.get("wechat"),
                "googleSubjectExist", false,
                "huaweiOpenidExist", thirdParties.containsKey("huawei"));
    }
}
