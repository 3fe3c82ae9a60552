// Stand-in for the app's backend server (the real one is not here): what the library packages fetch — images, and a small notes resource for the common network call.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import static backend.BackendServer.array;
import static backend.BackendServer.str;
import static backend.Call.obj;

/**
 * Library jobs (notes G §1.13). data.library.images: name -> {color "#RRGGBB", width, height, hits};
 * data.library.notes: [{id, text, tag}]; data.library.slow_hits counts hits of the slow route.
 */
public class LibraryApi {

    public static void register(BackendServer s) {
        s.publicRoute("GET", "/images/{file}", LibraryApi::image);          // [BASE_URL_IMAGE] + name.png / name.gif
        s.route("GET", "/v1/library/notes", LibraryApi::notes);
        s.route("POST", "/v1/library/notes", LibraryApi::addNote);
        s.route("PUT", "/v1/library/notes/{id}", LibraryApi::editNote);
        s.route("DELETE", "/v1/library/notes/{id}", LibraryApi::deleteNote);
        s.publicRoute("GET", "/v1/library/slow", LibraryApi::slow);
    }

    private static JsonObject library(Call c) {
        return c.server.data().getAsJsonObject("library");
    }

    /** A solid image of the named entry's colour and size, as PNG or GIF by the file's ending. */
    private static void image(Call c) throws Exception {
        String file = c.param("file");
        int dot = file.lastIndexOf('.');
        String type = dot < 0 ? "" : file.substring(dot + 1);
        JsonElement spec = library(c).getAsJsonObject("images").get(dot < 0 ? file : file.substring(0, dot));
        if (spec == null || !(type.equals("png") || type.equals("gif"))) {
            throw c.fail(404, "No such image");
        }
        JsonObject o = spec.getAsJsonObject();
        o.addProperty("hits", o.has("hits") ? o.get("hits").getAsInt() + 1 : 1);
        BufferedImage img = new BufferedImage(o.get("width").getAsInt(), o.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(Color.decode(str(o, "color")));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, type, out);
        c.bytes(200, "image/" + type, out.toByteArray());
    }

    /** {"notes": [...]} whose tag equals the query's tag, or all. */
    private static void notes(Call c) throws Exception {
        String tag = c.query("tag");
        JsonArray found = new JsonArray();
        for (JsonElement e : array(library(c), "notes")) {
            if (tag == null || tag.equals(str(e.getAsJsonObject(), "tag"))) {
                found.add(e);
            }
        }
        c.json(200, obj("notes", found));
    }

    /** A JSON body {text, tag}, gzip-encoded when the request says so; answers the new note. */
    private static JsonObject noteBody(Call c) throws Exception {
        JsonObject body;
        if ("gzip".equals(c.header("Content-Encoding"))) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(c.bodyBytes()))) {
                body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } else {
            body = c.json();
        }
        if (str(body, "text") == null || str(body, "text").isEmpty()) {
            throw c.fail(400, "Text is required");
        }
        return body;
    }

    private static void addNote(Call c) throws Exception {
        JsonObject body = noteBody(c);
        JsonArray notes = array(library(c), "notes");
        int id = 1;
        for (JsonElement e : notes) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject note = obj("id", id, "text", str(body, "text"), "tag", str(body, "tag"));
        notes.add(note);
        c.json(200, note);
    }

    private static JsonObject note(Call c) {
        for (JsonElement e : array(library(c), "notes")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(c.param("id"))) {
                return e.getAsJsonObject();
            }
        }
        throw c.fail(404, "No such note");
    }

    private static void editNote(Call c) throws Exception {
        JsonObject note = note(c);
        note.addProperty("text", str(noteBody(c), "text"));
        c.json(200, note);
    }

    private static void deleteNote(Call c) throws Exception {
        JsonObject note = note(c);
        array(library(c), "notes").remove(note);
        c.json(200, obj("id", note.get("id"), "status", "deleted"));
    }

    /** The first {@code slow_times} hits wait {@code delay_ms} before answering {"hits": n}. */
    private static void slow(Call c) throws Exception {
        JsonObject lib = library(c);
        int hits = lib.has("slow_hits") ? lib.get("slow_hits").getAsInt() + 1 : 1;
        lib.addProperty("slow_hits", hits);
        if (hits <= c.queryLong("slow_times", 0)) {
            Thread.sleep(c.queryLong("delay_ms", 0));
        }
        c.json(200, obj("hits", hits));
    }
}
