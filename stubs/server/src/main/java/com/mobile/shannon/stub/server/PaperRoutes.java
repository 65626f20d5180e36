// Paper check endpoints of the stand-in backend: the check products, a document uploaded for a
// check, and the reports. Billing answers unpaid: no account holds check times bought, so only the
// day's free check is submitted; the others are priced but never submitted.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class PaperRoutes {

    private static final AtomicLong IDS = new AtomicLong(1);

    /** The check products by type: name, specification id, words a check takes, price per thousand words. */
    private static final Object[][] PRODUCTS = {
            {"wanfang", "Wanfang check", 11, 30000, 2.0f},
            {"wanfang", "Wanfang check, full library", 12, 50000, 3.0f},
            {"easy_essay", "Easy essay check", 21, 20000, 1.5f},
            {"free_duplicate_check", "Free check", 31, 5000, 0.0f},
    };

    /** The products of the shop by type: name, description, original and current price, specification id. */
    private static final Object[][] SHOP = {
            {"check_rewrite", "Check and rewrite", "A Wanfang check, then an AI rewrite of the repeated passages", 99.0f, 69.0f, 41},
            {"rewrite_vvip", "AI rewrite, a month", "Rewrite repeated passages for a month", 39.0f, 29.0f, 51},
            {"rewrite_vvip", "AI rewrite, a year", "Rewrite repeated passages for a year", 299.0f, 199.0f, 52},
    };

    /** A report of a paper check, as the report list shows it: made now, for the product of a specification id. */
    static final class Report {
        final int id = (int) IDS.getAndIncrement();
        final long madeAt = System.currentTimeMillis() / 1000;
        final String originalDocId;
        final Object[] product;
        final String type;
        final String title;

        Report(String originalDocId, int specificationId, String title) {
            this.originalDocId = originalDocId;
            this.product = Arrays.stream(PRODUCTS).filter(p -> p[2].equals(specificationId)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("No check product " + specificationId));
            this.type = (String) product[0];
            this.title = title;
        }
    }

    private PaperRoutes() {}

    static void register(StubServer server) {
        server.route("GET", "products/resource_check", request -> {
            return resources(request.query("product_type"), 0, request.user());
        });
        server.route("GET", "products_recommendation", request -> {
            request.user();
            String type = request.query("product_type");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] product : SHOP) {
                if (!product[0].equals(type)) continue;
                list.add(obj("name", product[1], "description", product[2], "original_price", product[3],
                        "current_price", product[4], "specification_id", product[5], "identifier", type + "_" + product[5]));
            }
            return list;
        });
        // The document is priced for each product by its words; the upload gets the ids a check of it is submitted with.
        server.route("POST", "document_upload_resource_check", request -> {
            Account user = request.user();
            Docs.Doc doc = request.server.docs.get(user, (long) Double.parseDouble(String.valueOf(request.str("pax_id"))));
            return priced(user, request.str("title") == null ? doc.name : request.str("title"), words(doc.content));
        });
        // A Word file from the device, priced the same way; it is named after the file.
        server.route("POST", "word_upload_resource_check", request -> {
            Account user = request.user();
            Request.Part file = request.parts().get("file");
            if (file == null || file.filename() == null) throw ApiError.badRequest(4001, "The file is missing");
            String name = file.filename().replaceAll("\\.[^.]*$", "");
            return priced(user, name, words(DocRoutes.wordText(file.data())));
        });
        // The day's free check of an uploaded paper makes its report; any other check is bought first.
        server.route("POST", "duplicate_checking/submit", request -> {
            Account user = request.user();
            String title = user.papers.get(request.str("original_doc_id"));
            if (!"31".equals(request.str("specification_id")) || title == null || freeLeft(user) == 0) {
                throw ApiError.badRequest(4003, "No check times left: buy the check first");
            }
            Report report = new Report(request.str("original_doc_id"), 31, title);
            user.reports.add(report);
            return obj("paper_report_id", String.valueOf(report.id));
        });
        // Billing answers unpaid: an order for a check, or for a product of the shop, is not taken.
        server.route("POST", "algorithm_service/purchase", request -> {
            request.user();
            throw ApiError.badRequest(4030, "Payments are not taken here");
        });
        server.route("POST", "shop/order/add", request -> {
            request.user();
            throw ApiError.badRequest(4030, "Payments are not taken here");
        });
        server.route("GET", "duplicate_checking/paper_report_list", request -> {
            Account user = request.user();
            List<Map<String, Object>> all = new ArrayList<>();
            for (Report report : user.reports) all.add(report(request, report, user));
            return obj("total", all.size(),
                    "result", pick(all, "wanfang"),
                    "easy_essay_results", pick(all, "easy_essay"),
                    "free_dc_results", pick(all, "free_duplicate_check"));
        });
        // The report file a row of the list downloads and opens: files/report/<uid>/<report id>/report.pdf
        server.route("GET", "files/report/*", request -> {
            String[] name = request.path.substring("files/report/".length()).split("/");
            Account owner = name.length == 3 && name[0].matches("\\d+") ? request.server.store.byId(Long.parseLong(name[0])) : null;
            Report report = owner == null ? null : owner.reports.stream()
                    .filter(r -> String.valueOf(r.id).equals(name[1]) && name[2].equals("report.pdf")).findFirst().orElse(null);
            if (report == null) throw new ApiError(404, 404, "No such report: " + request.path);
            return new StubServer.Raw("application/pdf", pdf(List.of("Paper check report", "Title: " + report.title,
                    "Check: " + report.product[1], "Made: " + LocalDateTime.ofEpochSecond(report.madeAt, 0, ZoneOffset.UTC) + " UTC")));
        });
        server.route("DELETE", "duplicate_checking/paper_report_delete", request -> {
            Account user = request.user();
            long id = request.queryLong("id", -1);
            if (!user.reports.removeIf(report -> report.id == id && report.originalDocId.equals(request.query("original_doc_id")))) {
                throw ApiError.badRequest(4004, "No such report");
            }
            return obj("msg", "Deleted");
        });
    }

    /** An uploaded paper: the ids a check of it is submitted with, and each product's price for it. */
    private static Object priced(Account user, String title, int words) {
        long id = IDS.getAndIncrement();
        user.papers.put("doc-" + id, title);
        return obj("original_doc_id", "doc-" + id,
                "algorithm_service_order_id", "order-" + id,
                "title", title,
                "word_count", words,
                "resources", resources("wanfang", words, user),
                "easy_essay_resources", resources("easy_essay", words, user),
                "free_resources", resources("free_duplicate_check", words, user));
    }

    /** The products of a type as priced for a paper of this many words; only the free check has times left, and once used it takes no paper that day. */
    private static List<Map<String, Object>> resources(String type, int words, Account user) {
        long left = type.equals("free_duplicate_check") ? freeLeft(user) : 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] product : PRODUCTS) {
            if (!product[0].equals(type)) continue;
            int limit = (Integer) product[3];
            float perThousand = (Float) product[4];
            float price = (float) Math.ceil(Math.max(words, 1) / 1000.0) * perThousand;
            boolean fits = words <= limit;
            boolean spent = type.equals("free_duplicate_check") && left == 0;
            list.add(obj("name", product[1], "description", "Up to " + limit + " words a check",
                    "price_single_calculate", price, "production_price", price, "price_thousand_words", perThousand,
                    "spec", type + "_" + product[2], "specification_id", product[2],
                    "times_left", left, "times_usable", fits ? left : 0, "words_limit", limit,
                    "extra", obj("is_effective", fits && !spent,
                            "en_message", !fits ? "The paper has more than " + limit + " words" : spent ? "No free check left today" : "",
                            "zh_message", !fits ? "论文超过" + limit + "字" : spent ? "今日免费查重次数已用完" : "")));
        }
        return list;
    }

    /** The day's free checks left to the user: one a day, less the free checks made today (UTC, as reports are dated). */
    private static long freeLeft(Account user) {
        long today = System.currentTimeMillis() / 1000 / 86400;
        return Math.max(0, 1 - user.reports.stream().filter(r -> r.type.equals("free_duplicate_check") && r.madeAt / 86400 == today).count());
    }

    /** Words as a check counts them: each Chinese character, and each run of other letters or digits. */
    static int words(String text) {
        if (text == null) return 0;
        String plain = text.replaceAll("<[^>]*>", " ");
        int count = 0;
        boolean inWord = false;
        for (char c : plain.toCharArray()) {
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                count++;
                inWord = false;
            } else if (Character.isLetterOrDigit(c)) {
                if (!inWord) count++;
                inWord = true;
            } else {
                inWord = false;
            }
        }
        return count;
    }

    private static List<Map<String, Object>> pick(List<Map<String, Object>> all, String type) {
        return all.stream().filter(report -> type.equals(report.get("type"))).toList();
    }

    private static Map<String, Object> report(Request request, Report report, Account user) {
        return obj("id", report.id, "original_doc_id", report.originalDocId, "type", report.type,
                "files_download_url", List.of(request.url("files/report/" + user.id + "/" + report.id + "/report.pdf")),
                "title", report.title, "uid", user.id, "status", "success", "spec", report.type + "_" + report.product[2],
                "product_name", report.product[1], "create_time_unix", report.madeAt, "finish_time_unix", report.madeAt,
                "pax_id", 0, "real_count", 0);
    }

    /** A one-page PDF of these lines in Helvetica; a letter it lacks shows as "?". */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 790 Td 20 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[^\\x20-\\x7E]", "?").replaceAll("([()\\\\])", "\\\\$1")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
