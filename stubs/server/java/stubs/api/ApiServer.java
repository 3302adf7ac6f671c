/*
 * Stand-in for the app's REST API (ApiService, served under "api/v1/"): a small HTTP server on
 * 127.0.0.1 that answers every call from a JSON catalogue, and serves the catalogue's images under
 * /img/. The catalogue is the file named by the system property "api.catalogue", else the bundled
 * stubs/api/catalogue.json. It uses the models' JSON names, with three references the server
 * resolves when it loads: a shop's "categories" are category ids, an item names its "shop_id" and
 * "subcategory_id", and an image given as "img/<file>" becomes a URL on this server.
 */
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    public static final int PAGE_SIZE = 10;

    private static final String API = "/api/v1/";
    private static final String RESOURCES = "/stubs/api/";

    private final HttpServer mServer;
    private final String mBaseUrl;
    private final File mCatalogueDir;
    private final JsonObject mCatalogue;
    /** Shops by id, with their categories in full. */
    private final Map<Integer, JsonObject> mShops = new LinkedHashMap<>();
    /** Items in catalogue order, each with its shop in full. */
    private final List<JsonObject> mItems = new ArrayList<>();
    /** Category id of each subcategory id. */
    private final Map<Integer, Integer> mCategoryOfSubCategory = new HashMap<>();

    private static class ApiException extends Exception {
        final int code;

        ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static ApiServer start() throws IOException {
        return new ApiServer();
    }

    private ApiServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";

        String path = System.getProperty("api.catalogue");
        mCatalogueDir = path != null ? new File(path).getAbsoluteFile().getParentFile() : null;
        try (Reader reader = path != null
                ? Files.newBufferedReader(new File(path).toPath(), StandardCharsets.UTF_8)
                : new InputStreamReader(ApiServer.class.getResourceAsStream(RESOURCES + "catalogue.json"), StandardCharsets.UTF_8)) {
            mCatalogue = resolveImages(new JsonParser().parse(reader)).getAsJsonObject();
        }
        index();

        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (ApiException e) {
                JsonObject error = new JsonObject();
                error.addProperty("error", e.getMessage());
                send(exchange, e.code, "application/json", new Gson().toJson(error).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        mServer.start();
    }

    /** The app's base URL: "http://127.0.0.1:PORT/". */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    public void stop() {
        mServer.stop(0);
    }

    // region //Catalogue
    private JsonElement resolveImages(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("img/")) {
            return new JsonPrimitive(mBaseUrl + element.getAsString());
        }
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) array.add(resolveImages(e));
            return array;
        }
        if (element.isJsonObject()) {
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                object.add(e.getKey(), resolveImages(e.getValue()));
            }
            return object;
        }
        return element;
    }

    private void index() {
        Map<Integer, JsonObject> categories = new HashMap<>();
        for (JsonElement c : array(mCatalogue, "categories")) {
            categories.put(integer(c, "id"), c.getAsJsonObject());
            for (JsonElement s : array(c, "subcategories")) {
                mCategoryOfSubCategory.put(integer(s, "id"), integer(c, "id"));
            }
        }
        for (JsonElement s : array(mCatalogue, "shops")) {
            JsonObject shop = s.getAsJsonObject().deepCopy();
            JsonArray shopCategories = new JsonArray();
            for (JsonElement id : array(shop, "categories")) shopCategories.add(categories.get(id.getAsInt()));
            shop.add("categories", shopCategories);
            mShops.put(integer(shop, "id"), shop);
        }
        for (JsonElement i : array(mCatalogue, "items")) {
            JsonObject item = i.getAsJsonObject().deepCopy();
            item.add("shop", mShops.get(integer(item, "shop_id")));
            mItems.add(item);
        }
    }

    private static JsonArray array(JsonElement object, String name) {
        JsonElement value = object.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? new JsonArray() : value.getAsJsonArray();
    }

    private static int integer(JsonElement object, String name) {
        JsonElement value = object.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static String text(JsonElement object, String name) {
        JsonElement value = object.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
    // endregion

    // region //Requests
    private void handle(HttpExchange exchange) throws IOException, ApiException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

        if (path.startsWith("/img/")) {
            sendImage(exchange, path.substring("/img/".length()));
            return;
        }
        if (!path.startsWith(API)) throw new ApiException(404, "Not found");

        String[] parts = path.substring(API.length()).split("/", -1);
        String call = parts[0];
        String arg = parts.length > 1 ? URLDecoder.decode(parts[1].replace("+", "%2B"), "UTF-8") : "";

        JsonElement answer;
        switch (call) {
            case "home":
                answer = home();
                break;
            case "item":
                answer = item(number(arg));
                break;
            case "items":
                answer = items(number(arg), number(query.get("page")), number(query.get("shop_id")));
                break;
            case "favorite_items":
                answer = byIds(new JsonArray(), mItems, ids(query.get("ids")));
                break;
            case "favorite_shops":
                answer = byIds(new JsonArray(), new ArrayList<>(mShops.values()), ids(query.get("ids")));
                break;
            case "related_items":
                answer = relatedItems(number(arg));
                break;
            case "search":
                answer = search(arg);
                break;
            case "filter":
                answer = filter(arg, query);
                break;
            case "cities":
                answer = array(mCatalogue, "cities");
                break;
            case "ads":
                answer = array(mCatalogue, "ads");
                break;
            default:
                throw new ApiException(404, "Not found");
        }
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject home() {
        JsonObject home = new JsonObject();
        home.add("currency", mCatalogue.get("currency"));
        home.add("contact_email", mCatalogue.get("contact_email"));
        home.add("contact_number", mCatalogue.get("contact_number"));
        JsonArray shops = new JsonArray();
        for (JsonObject shop : mShops.values()) shops.add(shop);
        home.add("shops", shops);
        home.add("categories", array(mCatalogue, "categories"));
        JsonArray featured = new JsonArray();
        for (JsonObject item : mItems) {
            if (item.has("is_featured") && item.get("is_featured").getAsBoolean()) featured.add(item);
        }
        home.add("featured_items", featured);
        return home;
    }

    private JsonObject item(int id) throws ApiException {
        for (JsonObject item : mItems) {
            if (integer(item, "id") == id) return item;
        }
        throw new ApiException(404, "Item " + id + " not found");
    }

    private JsonObject items(int subCategoryId, int page, int shopId) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject item : mItems) {
            if (integer(item, "subcategory_id") == subCategoryId && (shopId == 0 || integer(item, "shop_id") == shopId)) {
                matching.add(item);
            }
        }
        page = Math.max(page, 1);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, matching.size()); i++) {
            data.add(matching.get(i));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("current_page", page);
        pagination.addProperty("total", matching.size());
        pagination.add("data", data);
        return pagination;
    }

    private static JsonArray byIds(JsonArray result, List<JsonObject> entries, List<Integer> ids) {
        for (JsonObject entry : entries) {
            if (ids.contains(integer(entry, "id"))) result.add(entry);
        }
        return result;
    }

    private JsonArray relatedItems(int id) throws ApiException {
        JsonObject item = item(id);
        JsonArray related = new JsonArray();
        for (JsonObject other : mItems) {
            if (other != item && integer(other, "subcategory_id") == integer(item, "subcategory_id")) related.add(other);
        }
        return related;
    }

    private JsonArray search(String name) {
        String needle = name.toLowerCase();
        JsonArray results = new JsonArray();
        for (JsonObject shop : mShops.values()) {
            if (text(shop, "name").toLowerCase().contains(needle)) {
                JsonObject result = new JsonObject();
                result.add("shop", shop);
                results.add(result);
            }
        }
        for (JsonObject item : mItems) {
            if (text(item, "name").toLowerCase().contains(needle)) {
                JsonObject result = new JsonObject();
                result.add("item", item);
                results.add(result);
            }
        }
        return results;
    }

    /** 0 and an empty name mean no bound; a shop lies in a region or city through its branches. */
    private JsonArray filter(String name, Map<String, String> query) throws ApiException {
        int target = number(query.get("target"));
        int regionId = number(query.get("region_id"));
        int cityId = number(query.get("city_id"));
        int categoryId = number(query.get("category_id"));
        int subCategoryId = number(query.get("subcategory_id"));
        int shopId = number(query.get("shop_id"));
        double minPrice = decimal(query.get("min_price"));
        double maxPrice = decimal(query.get("max_price"));
        String needle = name.toLowerCase();

        JsonArray results = new JsonArray();
        if (target == 1) {
            for (JsonObject shop : mShops.values()) {
                if (text(shop, "name").toLowerCase().contains(needle)
                        && isInPlace(shop, regionId, cityId)
                        && sellsIn(shop, categoryId, subCategoryId)) {
                    results.add(shop);
                }
            }
        } else if (target == 2) {
            for (JsonObject item : mItems) {
                int itemSubCategoryId = integer(item, "subcategory_id");
                double price = item.get("price").getAsDouble();
                if (text(item, "name").toLowerCase().contains(needle)
                        && (shopId == 0 || integer(item, "shop_id") == shopId)
                        && (categoryId == 0 || mCategoryOfSubCategory.getOrDefault(itemSubCategoryId, 0) == categoryId)
                        && (subCategoryId == 0 || itemSubCategoryId == subCategoryId)
                        && (minPrice == 0 || price >= minPrice)
                        && (maxPrice == 0 || price <= maxPrice)
                        && isInPlace(item.getAsJsonObject("shop"), regionId, cityId)) {
                    results.add(item);
                }
            }
        } else {
            throw new ApiException(400, "Unknown target " + target);
        }
        return results;
    }

    private static boolean isInPlace(JsonObject shop, int regionId, int cityId) {
        for (JsonElement branch : array(shop, "branches")) {
            if ((regionId == 0 || integer(branch, "region_id") == regionId)
                    && (cityId == 0 || integer(branch, "city_id") == cityId)) {
                return true;
            }
        }
        return false;
    }

    private boolean sellsIn(JsonObject shop, int categoryId, int subCategoryId) {
        for (JsonElement category : array(shop, "categories")) {
            if ((categoryId == 0 || integer(category, "id") == categoryId)
                    && (subCategoryId == 0 || mCategoryOfSubCategory.getOrDefault(subCategoryId, 0) == integer(category, "id"))) {
                return true;
            }
        }
        return false;
    }
    // endregion

    // region //Helpers
    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    /** An absent value is 0; a value that is not a number is a 400 answer. */
    private static int number(String value) throws ApiException {
        try {
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiException(400, "Not a number: " + value);
        }
    }

    private static double decimal(String value) throws ApiException {
        try {
            return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ApiException(400, "Not a number: " + value);
        }
    }

    /** The ids as the JSON list the app sends, e.g. "[3,12]". */
    private static List<Integer> ids(String value) throws ApiException {
        List<Integer> ids = new ArrayList<>();
        try {
            for (JsonElement id : new JsonParser().parse(value).getAsJsonArray()) ids.add(id.getAsInt());
        } catch (RuntimeException e) {
            throw new ApiException(400, "Unreadable id list: " + value);
        }
        return ids;
    }

    /** Looks next to the catalogue file first, then among the bundled images. */
    private void sendImage(HttpExchange exchange, String name) throws IOException, ApiException {
        File file = mCatalogueDir != null ? new File(mCatalogueDir, "img/" + name) : null;
        try (InputStream in = file != null && file.isFile() ? Files.newInputStream(file.toPath())
                : ApiServer.class.getResourceAsStream(RESOURCES + "img/" + name)) {
            if (in == null) throw new ApiException(404, "Not found");
            send(exchange, 200, "image/png", in.readAllBytes());
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
    // endregion
}
