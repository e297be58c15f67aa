/*
 * Wraps one AsyncHttpClient with 20-second timeouts. Each request method builds RequestParams and
 * passes post the server method name, the caller's callback and an optional Parser. post decodes
 * the body as UTF-8 and runs the parser if there is one; otherwise it shapes the body by the
 * callback's interface into a JSONObject, a JSONArray or a plain String. It then calls the
 * matching onSuccess, and both parse errors and HTTP errors reach onFailure. Some parsers also
 * write into the shared DataHolder and CopiedBookDataHolder singletons, and catalogParams reads
 * the static sibling_book_status, so these globals both steer requests and get changed by them.
 */
package com.garriza.manager;

import android.app.Activity;
import android.content.Context;

import com.garriza.app.MyApplication;
import com.garriza.model.BookSeries;
import com.garriza.model.Catalog;
import com.garriza.model.PaytmPayload;
import com.garriza.model.StaticData;
import com.garriza.model.Store;
import com.garriza.model.TagZip;
import com.garriza.model.loginmodule.Register;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The app's calls to the server. Each method posts a form to <server_url><method name> and hands
 * the answer, turned into a model where the caller expects one, to its callback.
 */
public class DataSource {

    /**
     * Static and shared by every DataSource; its current value is added to each getCatalog and
     * getCatalogDetail request through catalogParams.
     */
    public static int sibling_book_status = 0;

    /**
     * Static, so setServerUrl redirects every DataSource instance, including ones created earlier.
     */
    private static String serverUrl;

    private AsyncHttpClient asyncHttpClient;
    private Context context;
    private Gson gson = new Gson();

    public DataSource(Context context) {
        this.context = context;
        this.asyncHttpClient = new AsyncHttpClient();
        // 20000 ms, that is 20 seconds, for the overall timeout, the connect and the response.
        asyncHttpClient.setTimeout(20000);
        asyncHttpClient.setConnectTimeout(20000);
        asyncHttpClient.setResponseTimeout(20000);
    }

    /**
     * The server's base address, ending with '/': the string resource server_url unless
     * setServerUrl gave another one.
     */
    public static String getServerUrl() {
        if (serverUrl != null) {
            return serverUrl;
        }
        // Reads the resource on each call, so MyApplication.applicationContext must be set before
        // the first request.
        return MyApplication.applicationContext.getString(R.string.server_url);
    }

    /** Points the app at another server (tests); null goes back to the string resource. */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public void getLanguageData(MyApiCallback callback) {
        // Even with no fields a form POST is sent; with MyApiCallback and no parser the callback
        // receives the body as a String.
        post("getLanguageData", new RequestParams(), callback, null);
    }

    public void getMenuDataForHomePage(int userId, JSONObjectApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        post("getMenuDataForHomePage", params, callback, null);
    }

    public void verificationBookId(long bookId, JSONObjectApiCallback callback) {
        post("verificationBookId", bookParams(bookId), callback, null);
    }

    public void getSearchResults(long publisherId, String query, long bookSeriesId, int searchType, String className,
                                 String subject, int subjectId, String advancedSearchJson, int isAdvancedSearch,
                                 MyApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("publisher_id", publisherId);
        params.put("query", query);
        params.put("book_series_id", bookSeriesId);
        params.put("search_type", searchType);
        params.put("class", className);
        params.put("subject", subject);
        params.put("subject_id", subjectId);
        params.put("json_data", advancedSearchJson);
        params.put("advance_search", isAdvancedSearch);
        // catalogsParser makes the callback's Object an ArrayList of Catalog.
        post("getSearchResults", params, callback, catalogsParser);
    }

    public void getBookCategoryResults(long bookSeriesId, MyApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("book_series_id", bookSeriesId);
        post("getBookCategoryResults", params, callback, catalogsParser);
    }

    public void getCommonStoreData(int storeType, String actionType, String query, MyApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("store_type", storeType);
        params.put("action_type", actionType);
        params.put("query", query);
        post("getCommonStoreData", params, callback, catalogsParser);
    }

    /** A store page of a store type (0: the whole store): showcase, categories and shelves. */
    public void getStoreData(int storeType, MyApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("store_type", storeType);
        post("getStoreData", params, callback, new Parser() {
            @Override
            public Object parse(String json) {
                // The callback receives a Store, passed as Object.
                return gson.fromJson(json, Store.class);
            }
        });
    }

    /** The advanced-search filter lists: a JSONObject with one array of {name} per filter. */
    public void getAdvanceSearchFilters(JSONObjectApiCallback callback) {
        post("getAdvanceSearchFilters", new RequestParams(), callback, null);
    }

    public void getCatalog(int userId, long bookId, int siblingStatus, MyApiCallback callback) {
        // Same parameters as getCatalogDetail; only the server method name differs.
        post("getCatalog", catalogParams(userId, bookId, siblingStatus), callback, catalogsParser);
    }

    public void getCatalogDetail(int userId, long bookId, int siblingStatus, MyApiCallback callback) {
        post("getCatalogDetail", catalogParams(userId, bookId, siblingStatus), callback, catalogsParser);
    }

    public void getBookDownloadingLimitStatus(long publisherId, JSONObjectApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("publisher_id", publisherId);
        post("getBookDownloadingLimitStatus", params, callback, null);
    }

    public void updateBookDownloadingLimit(long publisherId, JSONObjectApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("publisher_id", publisherId);
        post("updateBookDownloadingLimit", params, callback, null);
    }

    public void getUserBookActivationStatus(String email, long bookId, JSONObjectApiCallback callback) {
        RequestParams params = bookParams(bookId);
        params.put("email_id", email);
        post("getUserBookActivationStatus", params, callback, null);
    }

    public void verificationBookActivationCode(String email, long bookId, String code, JSONObjectApiCallback callback) {
        RequestParams params = bookParams(bookId);
        params.put("email_id", email);
        params.put("code", code);
        post("verificationBookActivationCode", params, callback, null);
    }

    public void verificationBookScratchCard(long bookId, String email, String code, JSONObjectApiCallback callback) {
        RequestParams params = bookParams(bookId);
        params.put("email_id", email);
        params.put("code", code);
        post("verificationBookScratchCard", params, callback, null);
    }

    /** The page's record: a TagZip, and the copied-book details go to CopiedBookDataHolder. */
    public void getContent(long bookId, String trackableName, MyApiCallback callback) {
        RequestParams params = bookParams(bookId);
        params.put("trackable_name", trackableName);
        post("getContent", params, callback, new Parser() {
            @Override
            public Object parse(String json) throws Exception {
                JSONObject object = new JSONObject(json);
                // zip_url is the one required key: if it is missing, getString throws, and post
                // turns that into onFailure. The opt calls fall back to "" or 0.
                TagZip tagZip = new TagZip(object.getString("zip_url"));
                tagZip.setPage_name(object.optString("page_name"));
                tagZip.setThumb_image_url(object.optString("thumb_image_url"));
                tagZip.setIsComingSoon(object.optInt("is_coming_soon"));
                tagZip.setComingSoonMsg(object.optString("coming_soon_msg"));
                tagZip.setIsParentBook(object.optInt("is_parent_book"));
                tagZip.setPage_id(object.optString("page_id"));
                // Written as a side effect of parsing, before the callback runs, so a later
                // getContent replaces these values. When the copy keys are missing, the ids become
                // -1 and the name becomes null.
                CopiedBookDataHolder copied = CopiedBookDataHolder.getInstance();
                copied.setIsParentBook(tagZip.getIsParentBook());
                copied.setCopyBookId(object.optInt("copy_book_id", -1));
                copied.setCopyPageId(object.optInt("copy_page_id", -1));
                copied.setCopyBookName(object.optString("copy_book_name", null));
                // Falls back to 0, unlike the copy ids above, which fall back to -1.
                copied.setRef_child_id(object.optInt("ref_child_id"));
                return tagZip;
            }
        });
    }

    public void getPageSuggestionsList(long bookId, String trackableNames, JSONArrayApiCallback callback) {
        RequestParams params = bookParams(bookId);
        params.put("trackable_names", trackableNames);
        post("getPageSuggestionsList", params, callback, null);
    }

    public void getListOfBookPages(long bookChapterPageId, long bookDefaultPageId, JSONArrayApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("book_chapter_page_id", bookChapterPageId);
        params.put("book_default_page_id", bookDefaultPageId);
        post("getListOfBookPages", params, callback, null);
    }

    public void getQuestionOfPageDownload(long publisherId, long bookId, String trackableName, JSONObjectApiCallback callback) {
        RequestParams params = bookParams(bookId);
        params.put("publisher_id", publisherId);
        params.put("trackable_name", trackableName);
        post("getQuestionOfPageDownload", params, callback, null);
    }

    public void verifyUserSubscription(String userToken, long bookId, int requestId, JSONObjectApiCallback callback) {
        RequestParams params = bookParams(bookId);
        params.put("user_token", userToken);
        params.put("request_id", requestId);
        post("verifyUserSubscription", params, callback, null);
    }

    public void mailMePDF(String email, long bookId, MyApiCallback callback) {
        RequestParams params = bookParams(bookId);
        params.put("email_id", email);
        post("mailMePDF", params, callback, null);
    }

    public void getBookSeries(MyApiCallback callback) {
        post("getBookSeries", new RequestParams(), callback, new Parser() {
            @Override
            public Object parse(String json) {
                // The anonymous TypeToken keeps the element type, so Gson builds BookSeries
                // objects rather than generic maps.
                return gson.fromJson(json, new TypeToken<ArrayList<BookSeries>>() {
                }.getType());
            }
        });
    }

    public void getStaticData(MyApiCallback callback) {
        post("getStaticData", new RequestParams(), callback, new Parser() {
            @Override
            public Object parse(String json) {
                return gson.fromJson(json, StaticData.class);
            }
        });
    }

    public void getDataIfEmailExist(Activity activity, User user, MyApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("login_email", user.getLoginEmail());
        params.put("password", user.getPassword());
        // Unlike createParentUser, this parser does not store the Register in DataHolder.
        post("getDataIfEmailExist", params, callback, registerParser);
    }

    /**
     * Answers a Register with the option lists, kept in DataHolder; with register true the server
     * also stores the user.
     */
    public void createParentUser(Activity activity, String appName, User user, boolean register, MyApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("app_name", appName);
        params.put("json_data", User.pojoToJson(user));
        // The boolean travels as 1 or 0 in the form.
        params.put("register", register ? 1 : 0);
        post("createParentUser", params, callback, new Parser() {
            @Override
            public Object parse(String json) {
                Register answer = gson.fromJson(json, Register.class);
                // Stored before returning, so the callback and later
                // getRegistrationFieldFromServer calls find it in DataHolder.
                DataHolder.getInstance().setRegister(answer);
                return answer;
            }
        });
    }

    /** dest "reg_part2" loads the states of country src, "reg_part3" the cities of state src, into DataHolder. */
    public void getRegistrationFieldFromServer(Activity activity, final String dest, String src, MyApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("dest", dest);
        params.put("src", src);
        // dest is final so the parser can compare it when the answer arrives.
        post("getRegistrationFieldFromServer", params, callback, new Parser() {
            @Override
            public Object parse(String json) {
                Register answer = gson.fromJson(json, Register.class);
                // Merges into the Register already in DataHolder, so createParentUser must have
                // stored one first; otherwise the exception thrown here reaches onFailure.
                Register register = DataHolder.getInstance().getRegister();
                // Any dest other than reg_part2 updates the cities.
                if (dest.equals("reg_part2")) {
                    // Clearing and refilling keeps the same list objects, so anything already
                    // holding these lists sees the new entries.
                    register.getStates().clear();
                    register.getStates().addAll(answer.getStates());
                } else {
                    register.getCities().clear();
                    register.getCities().addAll(answer.getCities());
                }
                // The callback gets the stored Register, not the partial answer.
                return register;
            }
        });
    }

    public void sendUpdatedUserDataToServer(Activity activity, String userJson, MyApiCallback callback) {
        RequestParams params = new RequestParams();
        params.put("json_data", userJson);
        post("sendUpdatedUserDataToServer", params, callback, null);
    }

    public void getSubscriptionId(Activity activity, PaytmPayload paytmPayload, JSONObjectApiCallback callback) {
        post("getSubscriptionId", paytmParams(paytmPayload), callback, null);
    }

    public void getCheckSumHash(Activity activity, PaytmPayload paytmPayload, JSONObjectApiCallback callback) {
        post("getCheckSumHash", paytmParams(paytmPayload), callback, null);
    }

    public void getTransactionVerificationSubscription(Activity activity, PaytmPayload paytmPayload, JSONObjectApiCallback callback) {
        post("getTransactionVerificationSubscription", paytmParams(paytmPayload), callback, null);
    }

    private RequestParams bookParams(long bookId) {
        RequestParams params = new RequestParams();
        params.put("book_id", bookId);
        return params;
    }

    private RequestParams catalogParams(int userId, long bookId, int siblingStatus) {
        RequestParams params = bookParams(bookId);
        params.put("user_id", userId);
        params.put("sibling_status", siblingStatus);
        // Read when the request is built, so changing the static field affects only later
        // requests.
        params.put("sibling_book_status", sibling_book_status);
        return params;
    }

    private RequestParams paytmParams(PaytmPayload paytmPayload) {
        RequestParams params = new RequestParams();
        // The whole payload goes as one JSON string under json_data rather than as separate form
        // fields.
        params.put("json_data", gson.toJson(paytmPayload));
        return params;
    }

    /** A list of Catalog; relative image and zip addresses get the server base through the setters. */
    private final Parser catalogsParser = new Parser() {
        @Override
        public Object parse(String json) {
            // If the body is empty, Gson returns null and the loop below throws; post's catch then
            // sends that to onFailure.
            ArrayList<Catalog> catalogs = gson.fromJson(json, new TypeToken<ArrayList<Catalog>>() {
            }.getType());
            for (Catalog catalog : catalogs) {
                // Gson fills fields directly without calling setters, so each URL is passed back
                // through its own setter to apply the setter's rewriting.
                catalog.setImage_url(catalog.getImage_url());
                catalog.setZip_url(catalog.getZip_url());
            }
            return catalogs;
        }
    };

    private final Parser registerParser = new Parser() {
        @Override
        public Object parse(String json) {
            return gson.fromJson(json, Register.class);
        }
    };

    /**
     * Posts the form. The answer goes to the callback as the parser's result, or else as a
     * JSONObject / JSONArray / String after the callback's kind; any error goes to onFailure.
     */
    private void post(String method, RequestParams params, final ApiCallback callback, final Parser parser) {
        // The address is the base, which ends in '/', joined with the method name, for example the
        // base followed by getStoreData.
        asyncHttpClient.post(getServerUrl() + method, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Object result;
                try {
                    // Always decodes as UTF-8 and ignores any charset in the response headers.
                    String json = new String(responseBody, "UTF-8");
                    // A parser takes priority over the callback type; every parser here is used
                    // with a MyApiCallback, which accepts any Object.
                    if (parser != null) {
                        result = parser.parse(json);
                    } else if (callback instanceof JSONObjectApiCallback) {
                        result = new JSONObject(json);
                    } else if (callback instanceof JSONArrayApiCallback) {
                        result = new JSONArray(json);
                    } else {
                        result = json;
                    }
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                // Delivery happens outside the try, so an exception thrown by the caller's
                // onSuccess is not reported back as onFailure.
                if (callback instanceof JSONObjectApiCallback) {
                    ((JSONObjectApiCallback) callback).onSuccess((JSONObject) result);
                } else if (callback instanceof JSONArrayApiCallback) {
                    ((JSONArrayApiCallback) callback).onSuccess((JSONArray) result);
                } else {
                    ((MyApiCallback) callback).onSuccess(result);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The status code and body are dropped; the caller sees only the Throwable.
                callback.onFailure(error);
            }
        });
    }

    private interface Parser {
        /**
         * Declared to throw Exception so org.json's checked JSONException can pass up to post's
         * catch.
         */
        Object parse(String json) throws Exception;
    }

    /**
     * Package-private common parent, so post can call onFailure on any of the three callback
     * kinds.
     */
    interface ApiCallback {
        void onFailure(Throwable throwable);
    }

    public interface MyApiCallback extends ApiCallback {
        void onSuccess(Object object);

        /**
         * Redeclares the inherited method with the same signature; implementers still provide just
         * one onFailure.
         */
        void onFailure(Throwable throwable);
    }

    public interface JSONObjectApiCallback extends ApiCallback {
        void onSuccess(JSONObject jsonObject);

        void onFailure(Throwable throwable);
    }

    public interface JSONArrayApiCallback extends ApiCallback {
        void onSuccess(JSONArray jsonArray);

        void onFailure(Throwable throwable);
    }
}
