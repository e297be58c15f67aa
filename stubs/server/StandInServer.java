// Stands in for the app's backend server: answers DataSource's requests and serves book and page zips from stubs/server/data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Usage: server.StandInServer [port] (default 8080; needs Gson on the class path). The data folder is
 * stubs/server/data, or the system property standin.data. POST /<DataSource method> with form
 * fields answers JSON; GET /rebookPortal/books/<id>/<id>.zip is a book zip,
 * /rebookPortal/books/<id>/<trk>/<trk>.zip a page zip; any *.png is a generated picture.
 * Registrations and activations live in memory until the next start.
 */
public class StandInServer {

    /** Eight bytes in base64: the salt that AndroidUtilities.base64toString skips. */
    private static final String SALT = "c3RhbmRpbjA=";

    private static HttpServer server;
    private static JsonArray books, pages, users;
    private static Set<String> activations = new HashSet<>();
    private static int orders;
    /** The fields of the last mailMePDF request, the mail that this server only pretends to send. */
    public static volatile Map<String, String> lastMail;

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at http://127.0.0.1:" + port + "/");
    }

    /** Starts on 127.0.0.1:port (0 takes a free port) with the data as stored; returns the port. */
    public static synchronized int start(int port) throws IOException {
        books = read("books.json").getAsJsonArray();
        pages = read("pages.json").getAsJsonArray();
        users = read("users.json").getAsJsonArray();
        activations.clear();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void respond(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        String name = parts.length > 0 ? parts[parts.length - 1] : "";
        String type = "application/json";
        byte[] body = null;
        try {
            if (name.endsWith(".zip")) {
                body = parts.length == 5 ? bookZip(parts[3]) : pageZip(parts[3], parts[4]);
                type = "application/zip";
            } else if (name.endsWith(".png")) {
                name = name.replace("_small", "").replace(".png", "");
                body = png(name.equals("thumb") ? "book" + parts[3] : name);
                type = "image/png";
            } else if (name.endsWith(".html")) {
                body = ("<html><body><h1>" + name + "</h1></body></html>").getBytes(UTF_8);
                type = "text/html";
            } else if (name.equals("testHistory.php")) {
                body = historyPage(form(exchange).get("json_data")).getBytes(UTF_8);
                type = "text/html";
            } else {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                String answer = answer(name, form(exchange), base);
                body = answer == null ? null : answer.getBytes(UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            body = null;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** The JSON answer of one DataSource method; null for an unknown one. */
    private static String answer(String method, Map<String, String> p, String base) throws IOException {
        JsonObject o = new JsonObject();
        JsonObject catalog = book(p.get("book_id"));
        JsonObject page = page(p.get("book_id"), p.get("trackable_name"));
        switch (method) {
            case "getLanguageData":
                return read("languages.json").toString();
            case "getMenuDataForHomePage":
                return read("stores.json").toString();
            case "getBookSeries":
                return read("series.json").toString();
            case "getStaticData":
                o.addProperty("about_us_url", base + "about_us.html");
                o.addProperty("faq_rul", base + "faq.html");
                return o.toString();
            case "getBookCategoryResults":
                // store types 14 to 25 are the classes 1 to 12 (11 to 13: pre-school)
                p.put("class", String.valueOf(Integer.parseInt(p.remove("book_series_id")) - 13));
                return search(p, base).toString();
            case "getCommonStoreData":
                // "library": the query is a category (subject) id; "showcase": the store type's books
                if ("library".equals(p.get("action_type"))) {
                    p.put("subject_id", p.get("query"));
                }
                if (!"search".equals(p.get("action_type"))) {
                    p.put("query", "");
                }
                return search(p, base).toString();
            case "getSearchResults":
                return search(p, base).toString();
            case "getStoreData":
                return store(p.get("store_type"), base).toString();
            case "getAdvanceSearchFilters":
                return read("filters.json").toString();
            case "getCatalog":
            case "getCatalogDetail": {
                JsonArray result = new JsonArray();
                JsonArray siblings = catalog == null ? null : catalog.getAsJsonObject("book").getAsJsonArray("siblingBooks");
                if ("1".equals(p.get("sibling_status")) && siblings != null) {
                    for (JsonElement sibling : siblings) {
                        result.add(withCover(book(sibling.getAsJsonObject().get("id").getAsString()), base));
                    }
                } else if (catalog != null) {
                    result.add(withCover(catalog, base));
                }
                return result.toString();
            }
            case "verificationBookId":
                o.addProperty("status", catalog == null ? "0" : "1");
                if (catalog != null) {
                    JsonObject book = catalog.getAsJsonObject("book"), details = new JsonObject();
                    details.addProperty("is_free", String.valueOf(num(book, "isFreeBook")));
                    details.addProperty("ar_nonar", String.valueOf(num(book, "ar_nonar")));
                    details.addProperty("android_ar", String.valueOf(num(book, "android_ar")));
                    o.add("details", new JsonArray());
                    o.getAsJsonArray("details").add(details);
                }
                return o.toString();
            case "getBookDownloadingLimitStatus":
                return status("0", "");
            case "updateBookDownloadingLimit":
                return status("1", "");
            case "getUserBookActivationStatus":
                return status(catalog != null && (!catalog.has("activation_code")
                        || activations.contains(p.get("email_id") + "/" + p.get("book_id"))) ? "1" : "0", "");
            case "verificationBookActivationCode":
            case "verificationBookScratchCard":
                if (catalog != null && catalog.has("activation_code") && catalog.get("activation_code").getAsString().equals(p.get("code"))) {
                    activations.add(p.get("email_id") + "/" + p.get("book_id"));
                    return status("1", "The book is activated");
                }
                return status("0", "Invalid code");
            case "getContent":
                o.addProperty("zip_url", page == null ? "na"
                        : "books/" + p.get("book_id") + "/" + p.get("trackable_name") + "/" + p.get("trackable_name") + ".zip");
                if (page != null) {
                    o.add("page_id", page.get("id"));
                    o.add("page_name", page.get("name"));
                    o.add("thumb_image_url", page.get("thumb_image_url"));
                    o.addProperty("is_coming_soon", num(page, "is_coming_soon"));
                    o.addProperty("coming_soon_msg", page.has("coming_soon_msg") ? page.get("coming_soon_msg").getAsString() : "");
                }
                return o.toString();
            case "getPageSuggestionsList": {
                JsonArray result = new JsonArray();
                List<String> wanted = Arrays.asList(p.get("trackable_names").split(","));
                for (JsonElement e : pagesOf(p.get("book_id"))) {
                    JsonObject suggestion = e.getAsJsonObject();
                    if (wanted.contains(suggestion.get("trackable_name").getAsString())) {
                        JsonObject item = new JsonObject();
                        item.add("trackable_name", suggestion.get("trackable_name"));
                        item.add("page_name", suggestion.get("name"));
                        item.add("thumb_image_url", suggestion.get("thumb_image_url"));
                        result.add(item);
                    }
                }
                return result.toString();
            }
            case "getListOfBookPages": {
                // "page_no" is what the scan screen opens: the page's trackable name.
                JsonArray result = new JsonArray();
                for (JsonElement e : pagesOf(p.get("book_chapter_page_id"))) {
                    JsonObject item = new JsonObject();
                    item.add("page_no", e.getAsJsonObject().get("trackable_name"));
                    item.add("name", e.getAsJsonObject().get("name"));
                    result.add(item);
                }
                return result.toString();
            }
            case "getQuestionOfPageDownload":
                o.addProperty("status", page != null && page.has("question_text") ? 1 : 0);
                for (String key : new String[]{"title_text", "question_text", "hint_text", "answer_text"}) {
                    if (page != null && page.has(key)) {
                        o.add(key, page.get(key));
                    }
                }
                return o.toString();
            case "verifyUserSubscription":
                return status("0", "No subscription");
            case "mailMePDF":
                lastMail = p;
                return status("1", "Mail sent");
            case "getDataIfEmailExist": {
                JsonObject user = user(p.get("login_email"));
                if (user == null) {
                    o.addProperty("emailAlreadyExistStatus", "0");
                } else if (!user.get("password").getAsString().equals(p.get("password"))) {
                    o.addProperty("emailAlreadyExistStatus", "2");
                    o.addProperty("errorMsg", "Wrong password");
                } else {
                    o.addProperty("emailAlreadyExistStatus", "1");
                    account(o, user);
                }
                return o.toString();
            }
            case "createParentUser": {
                o = read("register.json").getAsJsonObject();
                o.add("states", new JsonArray());
                o.add("cities", new JsonArray());
                if ("1".equals(p.get("register"))) {
                    JsonObject details = JsonParser.parseString(p.get("json_data")).getAsJsonObject().getAsJsonObject("userDetails");
                    JsonObject user = user(details.get("email_id").getAsString());
                    if (user != null) {
                        o.addProperty("emailAlreadyExistStatus", "1");
                        o.addProperty("errorMsg", "This email is already registered");
                    } else {
                        user = new JsonObject();
                        user.addProperty("id", users.size() + 1);
                        user.add("loginEmail", details.get("email_id"));
                        user.add("email", details.get("email_id"));
                        user.add("password", details.get("password"));
                        user.add("name", details.get("name"));
                        user.addProperty("isTester", details.get("is_tester").getAsInt());
                        user.addProperty("noOfUser", 1);
                        users.add(user);
                        o.addProperty("emailAlreadyExistStatus", "0");
                        account(o, user);
                    }
                }
                return o.toString();
            }
            case "getRegistrationFieldFromServer": {
                boolean states = "reg_part2".equals(p.get("dest"));
                JsonArray result = new JsonArray();
                for (JsonElement e : read("register.json").getAsJsonObject().getAsJsonArray(states ? "states" : "cities")) {
                    if (e.getAsJsonObject().get(states ? "country_id" : "state_id").getAsString().equals(p.get("src"))) {
                        result.add(e);
                    }
                }
                o.add(states ? "states" : "cities", result);
                return o.toString();
            }
            case "sendUpdatedUserDataToServer": {
                JsonObject details = JsonParser.parseString(p.get("json_data")).getAsJsonObject().getAsJsonObject("updateUserDetails");
                JsonObject user = user(details.get("email_id").getAsString());
                if (user != null) {
                    // every field it sends but id (the app's own row id), under the User field name the login answer's parser reads
                    String[] renamed = {"role_id", "profession", "email_id", "email", "mobile", "phone", "dob", "dateOfBirth",
                            "country_name", "country", "state_name", "state", "city_name", "city", "school_name", "school",
                            "class", "class_name", "profile_pic", "profileImagePath"};
                    for (int i = 0; i < renamed.length; i += 2) {
                        details.add(renamed[i + 1], details.remove(renamed[i]));
                    }
                    details.remove("id");
                    for (String key : details.keySet()) {
                        user.add(key, details.get(key));
                    }
                }
                return status(user != null ? "1" : "0", "");
            }
            case "getSubscriptionId":
                o.addProperty("status", "1");
                o.addProperty("order_id", "ORDER" + (++orders));
                return o.toString();
            case "getCheckSumHash":
                o.addProperty("CHECKSUMHASH", "stand-in-checksum");
                return o.toString();
            case "getYoutubeVideosByCategory.php": {
                // campaign 177: the other videos of the asked video's category
                JsonArray videos = read("youtube_videos.json").getAsJsonArray(), result = new JsonArray();
                String category = null;
                for (JsonElement e : videos) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(p.get("video_id"))) {
                        category = e.getAsJsonObject().get("category").getAsString();
                    }
                }
                for (JsonElement e : videos) {
                    if (e.getAsJsonObject().get("category").getAsString().equals(category)
                            && !e.getAsJsonObject().get("id").getAsString().equals(p.get("video_id"))) {
                        result.add(e);
                    }
                }
                o.add("related_youtube_videos", result);
                return o.toString();
            }
            case "getTransactionVerificationSubscription":
                o.addProperty("IS_CHECKSUM_VALID", "FAILED");
                return o.toString();
            default:
                return null;
        }
    }

    /**
     * The catalogue filtered by every parameter given (0 and "" mean any); query matches name or
     * description; an advanced search (json_data) keeps the books whose field is one of each non-empty list.
     */
    private static JsonArray search(Map<String, String> p, String base) {
        JsonArray result = new JsonArray();
        String query = p.containsKey("query") ? p.get("query").trim().toLowerCase() : "";
        JsonObject filters = "1".equals(p.get("advance_search")) ? JsonParser.parseString(p.get("json_data")).getAsJsonObject() : new JsonObject();
        for (JsonElement e : books) {
            JsonObject catalog = e.getAsJsonObject();
            JsonObject book = catalog.getAsJsonObject("book");
            String text = (book.get("name").getAsString() + " " + book.get("description").getAsString()).toLowerCase();
            if (matches(p, "publisher_id", catalog) && matches(p, "book_series_id", catalog) && matches(p, "class", catalog)
                    && matches(p, "subject_id", catalog) && matches(p, "store_type", catalog) && text.contains(query)
                    && advanced(filters, catalog)) {
                result.add(withCover(catalog, base));
            }
        }
        return result;
    }

    private static boolean matches(Map<String, String> p, String key, JsonObject catalog) {
        String wanted = p.get(key);
        JsonElement value = catalog.get(key.equals("class") ? "class_no" : key);
        return wanted == null || wanted.isEmpty() || wanted.equals("0") || (value != null && wanted.equals(value.getAsString()));
    }

    private static boolean advanced(JsonObject filters, JsonObject catalog) {
        for (String key : filters.keySet()) {
            JsonArray wanted = filters.getAsJsonArray(key);
            String field = key.equals("class") ? "class_no" : key;
            JsonElement value = catalog.has(field) ? catalog.get(field) : catalog.getAsJsonObject("book").get(field);
            if (wanted.size() > 0 && (value == null || !wanted.contains(value))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A store page of a store type (0: all): one showcase of its books, its subjects as categories
     * and one shelf of books per subject.
     */
    private static JsonObject store(String storeType, String base) {
        JsonObject store = new JsonObject(), showcase = new JsonObject();
        JsonArray ids = new JsonArray(), categories = new JsonArray(), shelves = new JsonArray();
        Map<String, JsonArray> shelfBooks = new HashMap<>();
        Map<String, String> type = new HashMap<>();
        type.put("store_type", storeType);
        for (JsonElement e : books) {
            JsonObject catalog = e.getAsJsonObject();
            if (!matches(type, "store_type", catalog)) {
                continue;
            }
            ids.add(catalog.getAsJsonObject("book").get("id"));
            String subject = catalog.get("subject_id").getAsString();
            if (!shelfBooks.containsKey(subject)) {
                JsonObject category = new JsonObject(), shelf = new JsonObject();
                category.addProperty("id", subject);
                category.add("name", catalog.get("subject"));
                categories.add(category);
                shelfBooks.put(subject, new JsonArray());
                shelf.add("category", category);
                shelf.add("booksList", shelfBooks.get(subject));
                shelves.add(shelf);
            }
            shelfBooks.get(subject).add(withCover(catalog, base).get("book"));
        }
        showcase.addProperty("imageID", "showcase");
        showcase.addProperty("imageUrl", base + "rebookPortal/showcase.png");
        showcase.add("books", ids);
        store.add("showCaseImages", new JsonArray());
        store.getAsJsonArray("showCaseImages").add(showcase);
        store.add("categoryViewCategories", categories);
        store.add("bookShelfs", shelves);
        return store;
    }

    /** A copy whose book carries the cover address on this server. */
    private static JsonObject withCover(JsonObject catalog, String base) {
        JsonObject copy = catalog.deepCopy();
        String cover = base + "rebookPortal/" + catalog.get("image_url").getAsString();
        copy.getAsJsonObject("book").addProperty("thumbImageUri", cover);
        copy.getAsJsonObject("book").addProperty("thumbImageUriForStore", cover);
        return copy;
    }

    /** <id>.txt (scanned trackable to page mapping), page.txt (the page list) and, for AR books, <id>/<trk>.png. */
    private static byte[] bookZip(String bookId) throws IOException {
        boolean ar = num(book(bookId).getAsJsonObject("book"), "android_ar") == 1;
        JsonObject mapping = new JsonObject(), list = new JsonObject();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        if (ar) {
            zip.putNextEntry(new ZipEntry(bookId + "/"));
        }
        for (JsonElement e : pagesOf(bookId)) {
            String trk = e.getAsJsonObject().get("trackable_name").getAsString();
            mapping.addProperty(trk, trk);
            if (ar) {
                entry(zip, bookId + "/" + trk + ".png", png(trk));
            }
        }
        list.add("pages", pagesOf(bookId));
        entry(zip, bookId + ".txt", mapping.toString().getBytes(UTF_8));
        entry(zip, "page.txt", encoded(list));
        zip.close();
        return bytes.toByteArray();
    }

    /** <trk>.txt (the page JSON, encoded as the app stores it) and content/<trk>_small.png. */
    private static byte[] pageZip(String bookId, String trk) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        entry(zip, trk + ".txt", encoded(page(bookId, trk)));
        zip.putNextEntry(new ZipEntry("content/"));
        entry(zip, "content/" + trk + "_small.png", png(trk));
        zip.close();
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
    }

    private static byte[] encoded(JsonElement json) {
        return (SALT + Base64.getEncoder().encodeToString(json.toString().getBytes(UTF_8))).getBytes(UTF_8);
    }

    /** A 240 px picture of coloured squares, the same for the same seed (a page's thumbnail and scan image match). */
    private static byte[] png(String seed) throws IOException {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 240, 240);
        Random random = new Random(seed.hashCode());
        for (int i = 0; i < 40; i++) {
            graphics.setColor(new Color(random.nextInt(0xffffff)));
            graphics.fillRect(random.nextInt(220), random.nextInt(220), 10 + random.nextInt(30), 10 + random.nextInt(30));
        }
        graphics.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static JsonObject book(String bookId) {
        for (JsonElement e : books) {
            if (e.getAsJsonObject().getAsJsonObject("book").get("id").getAsString().equals(bookId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray pagesOf(String bookId) {
        JsonArray result = new JsonArray();
        for (JsonElement e : pages) {
            if (e.getAsJsonObject().get("book_id").getAsString().equals(bookId)) {
                result.add(e);
            }
        }
        return result;
    }

    private static JsonObject page(String bookId, String trk) {
        for (JsonElement e : pagesOf(bookId)) {
            if (e.getAsJsonObject().get("trackable_name").getAsString().equals(trk)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject user(String email) {
        for (JsonElement e : users) {
            if (e.getAsJsonObject().get("loginEmail").getAsString().equalsIgnoreCase(email)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A login or registration answer: the account as user and as the one-entry users list. */
    private static void account(JsonObject o, JsonObject user) {
        o.add("user", user);
        o.add("users", new JsonArray());
        o.getAsJsonArray("users").add(user);
        o.addProperty("noOfUser", 1);
    }

    private static int num(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsInt() : 0;
    }

    private static String status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o.toString();
    }

    /** The form fields of the body and the query string. */
    /** The test history page: a row per test of the posted {"TestResult":[...]}. */
    private static String historyPage(String json) {
        StringBuilder html = new StringBuilder("<html><body><table><tr><th>Test</th><th>Marks</th><th>Started</th></tr>");
        for (JsonElement test : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("TestResult")) {
            JsonObject t = test.getAsJsonObject();
            html.append("<tr><td>").append(t.get("id")).append("</td><td>").append(t.get("marks")).append('/')
                    .append(t.get("total")).append("</td><td>").append(t.has("start_time") ? t.get("start_time").getAsString() : "")
                    .append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        if (exchange.getRequestURI().getRawQuery() != null) {
            text = exchange.getRequestURI().getRawQuery() + "&" + text;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static JsonElement read(String name) throws IOException {
        File file = new File(System.getProperty("standin.data", "stubs/server/data"), name);
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), UTF_8));
    }
}
