// The documents and folders of the stand-in backend, per account: my works, folders, trash, tags, edit histories.
package com.mobile.shannon.stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Docs {

    /** The app's fixed folders (PaxFolderType): my works, collection and trash. */
    static final long WORK = -1, COLLECTION = -2, TRASH = -3;

    /** A document ("delta" and the other file types) or a folder. */
    static final class Doc {
        final long id;
        final long owner;
        String type;
        long parent;
        /** Where a trashed document stood before, so that it can be restored there. */
        long parentBeforeTrash;
        String name;
        String content;
        /** The bytes of a file kept as it came (a PDF, an image); null for the other types. */
        byte[] data;
        final Set<String> tags = new LinkedHashSet<>();
        boolean lock;
        Integer coverId;
        /** For an item collected from discover: its type and id there (e.g. "blog", "b1"). */
        String discoverType, discoverId;
        /** The code of the document's public link while it is shared; null when it is not. */
        String shareCode;
        long usn;
        final long createTime;
        long updateTime;

        Doc(long id, long owner, long createTime) {
            this.id = id;
            this.owner = owner;
            this.createTime = createTime;
            this.updateTime = createTime;
        }

        boolean isFolder() {
            return "folder".equals(type);
        }
    }

    /** A saved version of a document, taken before each change of its content. */
    static final class History {
        final int id;
        final long docId;
        final String name;
        final String content;
        final long createTime;
        final long parent;

        History(int id, long docId, String name, String content, long createTime, long parent) {
            this.id = id;
            this.docId = docId;
            this.name = name;
            this.content = content;
            this.createTime = createTime;
            this.parent = parent;
        }
    }

    private long nextId = 100001;
    private int nextHistoryId = 1;
    private final Map<Long, Doc> docs = new LinkedHashMap<>();
    private final List<History> histories = new ArrayList<>();
    /** The update count of each account: every change of one of its documents raises it. */
    private final Map<Long, Long> usns = new LinkedHashMap<>();
    /** The password that locked documents of an account open with. */
    private final Map<Long, String> passwords = new LinkedHashMap<>();

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    synchronized long usn(Account account) {
        return usns.getOrDefault(account.id, 0L);
    }

    /** Marks a change of the document: a new update count for its account, and the time. */
    synchronized long touch(Doc doc) {
        long usn = usns.getOrDefault(doc.owner, 0L) + 1;
        usns.put(doc.owner, usn);
        doc.usn = usn;
        doc.updateTime = now();
        return usn;
    }

    synchronized Doc create(Account account, String type, long parent, String name, String content) {
        if (parent > 0) folder(account, parent);
        Doc doc = new Doc(nextId++, account.id, now());
        doc.type = type;
        doc.parent = parent;
        doc.name = name == null ? "" : name;
        doc.content = content;
        docs.put(doc.id, doc);
        touch(doc);
        return doc;
    }

    /** The shared document that a public link's code names, or null. */
    synchronized Doc shared(String code) {
        for (Doc doc : docs.values()) {
            if (code != null && code.equals(doc.shareCode)) return doc;
        }
        return null;
    }

    /** Any account's document by its id, or null: file links are fetched without a login, as a shared link is. */
    synchronized Doc byId(long id) {
        return docs.get(id);
    }

    /** The caller's document, or a 400 answer when it has none of that id. */
    synchronized Doc get(Account account, long id) {
        Doc doc = docs.get(id);
        if (doc == null || doc.owner != account.id) throw ApiError.badRequest(4040, "No such file: " + id);
        return doc;
    }

    synchronized Doc folder(Account account, long id) {
        Doc doc = get(account, id);
        if (!doc.isFolder()) throw ApiError.badRequest(4001, "Not a folder: " + id);
        return doc;
    }

    synchronized List<Doc> all(Account account) {
        List<Doc> list = new ArrayList<>();
        for (Doc doc : docs.values()) {
            if (doc.owner == account.id) list.add(doc);
        }
        return list;
    }

    /** The documents directly in a folder, or with isRecursive, in it and in its folders. */
    synchronized List<Doc> children(Account account, long parent, boolean recursive) {
        return children(account.id, parent, recursive);
    }

    private List<Doc> children(long owner, long parent, boolean recursive) {
        List<Doc> list = new ArrayList<>();
        for (Doc doc : docs.values()) {
            if (doc.owner == owner && doc.parent == parent) {
                list.add(doc);
                if (recursive && doc.isFolder()) list.addAll(children(owner, doc.id, true));
            }
        }
        return list;
    }

    synchronized void setContent(Doc doc, String name, String content) {
        if (content != null && doc.content != null && !content.equals(doc.content)) {
            histories.add(new History(nextHistoryId++, doc.id, doc.name, doc.content, doc.updateTime, doc.parent));
        }
        if (name != null) doc.name = name;
        if (content != null) doc.content = content;
        touch(doc);
    }

    synchronized void move(Doc doc, long parent) {
        if (doc.isFolder()) {
            for (long p = parent; p > 0; p = docs.get(p).parent) {
                if (p == doc.id) throw ApiError.badRequest(4001, "A folder can't move into itself");
            }
        }
        doc.parent = parent;
        touch(doc);
    }

    synchronized void trash(Doc doc) {
        if (doc.parent == TRASH) return;
        doc.parentBeforeTrash = doc.parent;
        doc.parent = TRASH;
        touch(doc);
    }

    /** Back where it stood, or in my works when that folder is gone or in the trash itself. */
    synchronized void restore(Doc doc) {
        if (doc.parent != TRASH) return;
        Doc before = docs.get(doc.parentBeforeTrash);
        boolean folderStands = before != null && before.parent != TRASH;
        doc.parent = doc.parentBeforeTrash < 0 || folderStands ? doc.parentBeforeTrash : WORK;
        touch(doc);
    }

    /** Deletes for good, with what a folder holds and the histories. */
    synchronized void delete(Doc doc) {
        for (Doc child : children(doc.owner, doc.id, false)) delete(child);
        docs.remove(doc.id);
        histories.removeIf(h -> h.docId == doc.id);
        usns.put(doc.owner, usns.getOrDefault(doc.owner, 0L) + 1);
    }

    synchronized List<History> histories(Doc doc) {
        List<History> list = new ArrayList<>();
        for (History h : histories) {
            if (h.docId == doc.id) list.add(0, h);
        }
        return list;
    }

    synchronized History history(Account account, int id) {
        for (History h : histories) {
            if (h.id == id && docs.containsKey(h.docId) && docs.get(h.docId).owner == account.id) return h;
        }
        throw ApiError.badRequest(4004, "No such version: " + id);
    }

    /** How many accounts hold this discover item outside their trash. */
    synchronized int countDiscover(String type, String id) {
        Set<Long> owners = new LinkedHashSet<>();
        for (Doc doc : docs.values()) {
            if (type.equals(doc.discoverType) && id.equals(doc.discoverId) && doc.parent != TRASH) owners.add(doc.owner);
        }
        return owners.size();
    }

    synchronized void setPassword(Account account, String password) {
        passwords.put(account.id, password);
    }

    synchronized String password(Account account) {
        return passwords.get(account.id);
    }
}
