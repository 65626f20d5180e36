// Study home endpoints of the stand-in backend: the study board, the words due for review, the recommended textbooks and the games.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class BoardRoutes {

    /** One item of an account's study board: what kind of thing, its tag, and whether it is done. */
    static final class Item {
        final String type;
        final String tag;
        final long time = Docs.now();
        boolean completed;

        Item(String type, String tag) {
            this.type = type;
            this.tag = tag;
        }
    }

    /** The days after the first study on which a word is reviewed (Ebbinghaus). */
    static final Set<Long> REVIEW_DAYS = Set.of(1L, 2L, 4L, 7L, 15L, 30L);

    private BoardRoutes() {}

    static void register(StubServer server) {
        StudyRoutes.Data data = StudyRoutes.Data.load(server.gson);
        Map<Long, List<Item>> boards = new HashMap<>();
        Map<Long, Map<String, long[]>> studied = server.studiedWords;

        server.route("GET", "learning/board/record/v2", request -> {
            boolean completed = "complete".equals(request.query("status"));
            return items(request, data, own(boards, request), completed);
        });
        server.route("POST", "learning/board/record/add/v2", request -> {
            String type = request.str("type");
            String tag = request.str("tag");
            if (type == null || tag == null || tag.isBlank()) throw ApiError.badRequest(4001, "The type and tag are missing");
            List<Item> board = own(boards, request);
            synchronized (board) {
                if (board.stream().noneMatch(i -> i.tag.equals(tag))) board.add(new Item(type, tag));
            }
            return items(request, data, board, false);
        });
        server.route("DELETE", "learning/board/record/delete/v2", request -> {
            List<Item> board = own(boards, request);
            synchronized (board) {
                board.remove(find(board, request.str("tag")));
            }
            return items(request, data, board, false);
        });
        server.route("PUT", "learning/board/top/v2", request -> {
            List<Item> board = own(boards, request);
            synchronized (board) {
                Item item = find(board, request.query("tag"));
                board.remove(item);
                board.add(0, item);
            }
            return items(request, data, board, false);
        });
        server.route("PUT", "learning/board/complete", request -> {
            List<Item> board = own(boards, request);
            synchronized (board) {
                find(board, request.query("tag")).completed = Boolean.parseBoolean(request.query("complete"));
            }
            return "ok";
        });
        server.route("GET", "learning/recommend_book/list", request -> {
            List<Item> board = own(boards, request);
            List<Object> modules = new ArrayList<>();
            for (StudyRoutes.Data.Module module : data.textbooks) {
                List<Object> books;
                synchronized (board) {
                    books = textbooks(request, data, module).stream()
                            .filter(book -> board.stream().noneMatch(i -> i.tag.equals(book.get("id")))).map(book -> (Object) book).toList();
                }
                if (!books.isEmpty()) modules.add(obj("name", module.name, "books", books));
            }
            return modules;
        });

        // A word studied on a recite screen starts its reviews; studying it on a review day ends that day's.
        server.route("POST", "learning/word_study/report", request -> {
            String word = request.str("word");
            if (word == null || word.isBlank()) throw ApiError.badRequest(4001, "The word is missing");
            Map<String, long[]> words = studiedWords(studied, request);
            long today = request.server.today();
            synchronized (words) {
                words.computeIfAbsent(word.trim(), w -> new long[] {today, today})[1] = today;
            }
            return obj("msg", "The study is recorded");
        });
        server.route("GET", "review_words", request -> {
            Map<String, long[]> words = studiedWords(studied, request);
            Map<String, Long> book = request.server.vocabulary.getOrDefault(request.user().id, Map.of());
            long today = request.server.today();
            List<Object> due = new ArrayList<>();
            synchronized (words) {
                words.forEach((word, days) -> {
                    if (days[1] < today && REVIEW_DAYS.contains(today - days[0])) {
                        DictRoutes.Entry entry = DictRoutes.find(request, word);
                        due.add(obj("word", word, "will_add", !book.containsKey(word), "description", entry == null ? "" : entry.meaning()));
                    }
                });
            }
            return obj("review_words", due);
        });

        server.route("GET", "discover/game", request -> data.games.stream().map(game -> (Object) obj("type", game.type,
                "title", game.title, "description", game.description, "url", request.url("game/" + game.id), "bg_url", null)).toList());
    }

    /** The books of one module, or of all modules when it is null, as the app reads a book. */
    static List<Map<String, Object>> textbooks(Request request, StudyRoutes.Data data, StudyRoutes.Data.Module module) {
        List<Map<String, Object>> books = new ArrayList<>();
        for (StudyRoutes.Data.Module m : data.textbooks) {
            if (module != null && m != module) continue;
            for (String id : m.books) {
                DataSet.Book book = BookRoutes.find(request, id);
                books.add(obj("id", book.id, "title_en", book.title_en, "title_zh", book.title_zh, "author_en", book.author_en,
                        "language", book.language, "difficulty", book.difficulty, "total_word_num", book.words(),
                        "part_num", book.parts.size(), "part_progress_list", book.progress()));
            }
        }
        return books;
    }

    /** The board's items, added or completed, in board order, named from the study data. */
    private static List<Object> items(Request request, StudyRoutes.Data data, List<Item> board, boolean completed) {
        List<Object> list = new ArrayList<>();
        synchronized (board) {
            for (Item item : board) {
                if (item.completed != completed) continue;
                int module = 1;
                String name = null;
                String desc = null;
                int progress = -1;
                if ("textbook".equals(item.type)) {
                    module = 4;
                    DataSet.Book book = BookRoutes.find(request, item.tag);
                    name = book.title_en;
                    desc = book.author_en;
                } else if (!"word".equals(item.type)) {
                    module = 2;
                    for (Map.Entry<String, List<Map<String, Object>>> group : data.exam_types.entrySet()) {
                        for (Map<String, Object> type : group.getValue()) {
                            if (!item.tag.equals(type.get("tag"))) continue;
                            if (group.getKey().equals("listen")) module = 3;
                            name = (String) type.get("title");
                            desc = (String) type.get("description");
                        }
                    }
                    // The share of the tag's papers done, in percent.
                    StudyRoutes.State state = StudyRoutes.state(request.server.studyStates, request);
                    List<String> papers = data.exams.stream().filter(e -> e.get("tag").getAsString().equals(item.tag))
                            .map(e -> e.get("id").getAsString()).toList();
                    synchronized (state) {
                        if (!papers.isEmpty()) progress = (int) (papers.stream().filter(state.completedExams::contains).count() * 100 / papers.size());
                    }
                }
                list.add(obj("module", module, "tag", item.tag, "name", name, "desc", desc, "time", String.valueOf(item.time),
                        "progress", progress));
            }
        }
        return list;
    }

    private static Item find(List<Item> board, String tag) {
        return board.stream().filter(i -> i.tag.equals(tag)).findFirst()
                .orElseThrow(() -> ApiError.badRequest(4004, "Nothing on the study board has the tag " + tag));
    }

    private static List<Item> own(Map<Long, List<Item>> boards, Request request) {
        long id = request.user().id;
        synchronized (boards) {
            return boards.computeIfAbsent(id, k -> new ArrayList<>());
        }
    }

    static Map<String, long[]> studiedWords(Map<Long, Map<String, long[]>> studied, Request request) {
        long id = request.user().id;
        synchronized (studied) {
            return studied.computeIfAbsent(id, k -> new LinkedHashMap<>());
        }
    }
}
