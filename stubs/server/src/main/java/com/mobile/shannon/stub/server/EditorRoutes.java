// Editor endpoints of the stand-in backend (the app's DocApi): the images a document shows, and the
// text recognition of a picture.
package com.mobile.shannon.stub.server;

import static com.mobile.shannon.stub.server.Route.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * An uploaded image is kept as it came and served back under files/images/, with its account's
 * name on the list. Text recognition reads no pixels: it answers what the picture's header holds,
 * its kind and size, so that the app has a plain answer to insert.
 */
final class EditorRoutes {

    /** One uploaded image: its owner, content type and bytes. */
    record Image(long account, String contentType, byte[] data) {}

    private final List<Image> images = new ArrayList<>();

    EditorRoutes() {}

    static void register(StubServer server) {
        EditorRoutes editor = server.editor;
        server.route("POST", "store/image", request -> {
            Account account = request.user();
            Request.Part file = request.parts().get("file");
            if (file == null || file.data().length == 0) throw ApiError.badRequest(4001, "The image is missing");
            String type = contentType(file.data());
            if (type == null) throw ApiError.badRequest(4001, "Not an image: " + file.filename());
            int index;
            synchronized (editor) {
                editor.images.add(new Image(account.id, type, file.data()));
                index = editor.images.size();
            }
            return obj("image_url", request.url("files/images/" + index + "." + type.substring("image/".length())));
        });
        server.route("GET", "files/images/*", request -> {
            String name = request.path.substring("files/images/".length());
            int dot = name.indexOf('.');
            Image image;
            synchronized (editor) {
                int index = dot > 0 && name.substring(0, dot).matches("\\d+") ? Integer.parseInt(name.substring(0, dot)) : 0;
                if (index < 1 || index > editor.images.size()) throw new ApiError(404, 404, "No such image: " + name);
                image = editor.images.get(index - 1);
            }
            return new StubServer.Raw(image.contentType(), image.data());
        });
        server.route("POST", "ocr/read/img_upload", request -> {
            request.user();
            Request.Part file = request.parts().get("file");
            byte[] data = file == null ? new byte[0] : file.data();
            String type = contentType(data);
            if (type == null) throw ApiError.badRequest(4001, "Not an image");
            if (type.equals("image/png") && data.length >= 24) {
                return "PNG image " + readInt(data, 16) + " x " + readInt(data, 20);
            }
            return type.substring("image/".length()).toUpperCase() + " image of " + data.length + " bytes";
        });
    }

    /** The image type its first bytes show, or null. */
    static String contentType(byte[] data) {
        if (data.length >= 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') return "image/png";
        if (data.length >= 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) return "image/jpeg";
        if (data.length >= 6 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') return "image/gif";
        return null;
    }

    private static int readInt(byte[] data, int at) {
        return ((data[at] & 0xff) << 24) | ((data[at + 1] & 0xff) << 16) | ((data[at + 2] & 0xff) << 8) | (data[at + 3] & 0xff);
    }
}
