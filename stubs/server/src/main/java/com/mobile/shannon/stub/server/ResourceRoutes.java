// Resource endpoints of the stand-in backend: wallpapers, folder covers, fonts, share card sentences, the files they point at, and the app's newest release.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

final class ResourceRoutes {

    /** Where a machine keeps its fonts; the first that holds a font's file serves it. */
    private static final List<Path> FONT_FOLDERS = List.of(
            Paths.get("/usr/share/fonts"),
            Paths.get(System.getProperty("java.home"), "lib", "fonts"));

    private ResourceRoutes() {}

    static void register(StubServer server) {
        server.route("GET", "wall_papers", request -> request.server.data.wallpapers.stream()
                .map(color -> solidUrl(request, color))
                .collect(Collectors.toList()));
        server.route("GET", "store/folder_cover", request -> {
            String rootId = request.query("root_id");
            return request.server.data.folder_covers.stream()
                    .filter(cover -> rootId == null || cover.root_id == request.queryLong("root_id", 0))
                    .map(cover -> obj(
                            "id", cover.id,
                            "thumbnail", solidUrl(request, cover.color),
                            "unlock_vip_weight", cover.unlock_vip_weight))
                    .collect(Collectors.toList());
        });
        server.route("GET", "sys/font", request -> {
            String type = request.query("type");
            return request.server.data.fonts.stream()
                    .filter(font -> type == null || type.equals("all") || type.equals(font.font_type) || type.equals(font.language))
                    .map(font -> obj(
                            "ID", font.id,
                            "font", font.font,
                            "download_url", request.url("files/fonts/" + font.font + ".ttf"),
                            "language", font.language,
                            "font_family", font.font_family,
                            "image_url", solidUrl(request, "303030"),
                            "image_url_black", solidUrl(request, "F0F0F0"),
                            "default", false,
                            "font_type", font.font_type))
                    .collect(Collectors.toList());
        });
        server.route("GET", "pkg/mobile/info", request -> {
            DataSet.Release release = request.server.data.release;
            return obj(
                    "version", release.version,
                    "versionCode", release.versionCode,
                    "description", release.description,
                    "forceUpdate", release.forceUpdate,
                    "downloadUrl", request.url("files/pkg/" + release.version + ".apk"));
        });
        // A sentence of a bilingual book, with its translation, drawn at random for a share card.
        server.route("GET", "discover/random_chicken_soup", request -> {
            List<String[]> pairs = new java.util.ArrayList<>();
            for (DataSet.Book book : request.server.data.books) {
                if (book.translations == null) continue;
                for (int i = 0; i < book.parts.size() && i < book.translations.size(); i++) {
                    String[] sentences = book.parts.get(i).split("(?<=[.!?])\\s+");
                    List<String> zh = book.translations.get(i);
                    for (int j = 0; j < sentences.length && j < zh.size(); j++) pairs.add(new String[] {sentences[j], zh.get(j)});
                }
            }
            if (pairs.isEmpty()) throw new ApiError(404, 404, "No bilingual sentence");
            String[] pair = pairs.get(java.util.concurrent.ThreadLocalRandom.current().nextInt(pairs.size()));
            return obj("en_content", pair[0], "zh_content", pair[1]);
        });
        server.route("GET", "files/solid/*", ResourceRoutes::solidImage);
        server.route("GET", "files/fonts/*", ResourceRoutes::fontFile);
    }

    private static String solidUrl(Request request, String color) {
        return request.url("files/solid/" + color + ".png");
    }

    /** A 64 by 64 PNG of one colour, named by its six hex digits, e.g. files/solid/33658A.png */
    private static Object solidImage(Request request) {
        String name = request.path.substring("files/solid/".length());
        if (!name.matches("[0-9A-Fa-f]{6}\\.png")) throw new ApiError(404, 404, "No such image: " + name);
        int rgb = Integer.parseInt(name.substring(0, 6), 16);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new StubServer.Raw("image/png", out.toByteArray());
    }

    private static Object fontFile(Request request) {
        String name = request.path.substring("files/fonts/".length());
        DataSet.Font font = request.server.data.fonts.stream()
                .filter(f -> (f.font + ".ttf").equals(name))
                .findFirst()
                .orElseThrow(() -> new ApiError(404, 404, "No such font: " + name));
        for (Path folder : FONT_FOLDERS) {
            if (!Files.isDirectory(folder)) continue;
            try (Stream<Path> files = Files.walk(folder)) {
                Optional<Path> file = files.filter(p -> p.getFileName().toString().equals(font.file)).findFirst();
                if (file.isPresent()) return new StubServer.Raw("font/ttf", Files.readAllBytes(file.get()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        throw new ApiError(404, 404, "This machine has no " + font.file);
    }
}
