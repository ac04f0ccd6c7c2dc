/*
 * Pages through system and order messages and tracks how many of each are unread. The list calls
 * go through systemList or logisticsList, which send page and per_page, replace the held list on
 * page 1 and append on later pages. count sends the stored read-at value as after and puts the
 * server's count into systemCount or logisticsCount. After a list is shown, systemMessagesRead or
 * logisticsMessagesRead records the newest held message's created_at through markRead, so later
 * count calls send that value. Each request kind has its own subscription key and cancels a
 * pending request of the same kind.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.ENUM_MESSAGE_TYPE;
import brarilia.protocol.EcMessageCountApi;
import brarilia.protocol.EcMessageOrderListApi;
import brarilia.protocol.EcMessageSystemListApi;
import brarilia.protocol.ORDER_MESSAGE;
import brarilia.protocol.SYSTEM_MESSAGE;

/**
 * System and order (logistics) messages. The unread counts are the messages newer than the
 * created_at of the newest message the user has read, kept in the user preferences under
 * SYSTEM_READ_AT and ORDER_READ_AT (nothing stored: every message counts).
 */
public class MessageModel extends BaseModel {

    /**
     * These preference keys hold the created_at string of the newest message marked read. The
     * count calls read them, and only markRead writes them.
     */
    public static final String SYSTEM_READ_AT = "system_message_read_at";
    public static final String ORDER_READ_AT = "order_message_read_at";

    /**
     * Set only by count on a successful reply; it is 0 until then and unchanged after a failed
     * one.
     */
    public int systemCount;
    public int logisticsCount;

    /**
     * The pages of messages loaded so far, newest first, and paged.more of the last answer.
     */
    public ArrayList<SYSTEM_MESSAGE> systemMessages = new ArrayList<>();
    public ArrayList<ORDER_MESSAGE> logisticsMessages = new ArrayList<>();
    public int systemMore;
    public int logisticsMore;
    /**
     * Page size, sent as per_page and used to derive the next page from the held count.
     */
    private int mPageNum = 10;

    public MessageModel(Context context) {
        super(context);
    }

    /**
     * Unread system messages into systemCount.
     */
    public void systemMessageUnread(HttpApiResponse callback) {
        // The stored value is read at call time, so a markRead made just before this call is
        // already reflected.
        count(callback, ENUM_MESSAGE_TYPE.SYSTEM, shared.getString(SYSTEM_READ_AT, ""));
    }

    /**
     * Unread order messages of the signed-in user into logisticsCount.
     */
    public void logisticsMessagesUnread(HttpApiResponse callback) {
        count(callback, ENUM_MESSAGE_TYPE.ORDER, shared.getString(ORDER_READ_AT, ""));
    }

    /**
     * Page 1 of the system messages, replacing systemMessages.
     */
    public void systemMessageList(HttpApiResponse callback) {
        systemList(callback, 1);
    }

    /**
     * The page after the ones held, appended: 20 held gives page 3.
     */
    public void systemMessageListMore(HttpApiResponse callback) {
        systemList(callback, systemMessages.size() / mPageNum + 1);
    }

    /**
     * Page 1 of the signed-in user's order messages, replacing logisticsMessages.
     */
    public void logisticsMessageList(HttpApiResponse callback) {
        logisticsList(callback, 1);
    }

    public void logisticsMessageListMore(HttpApiResponse callback) {
        // Uses the same derivation as the system list: 10 held gives 10 / 10 + 1 = 2. An empty
        // list gives page 1, which replaces instead of appending because the page is 1.
        logisticsList(callback, logisticsMessages.size() / mPageNum + 1);
    }

    /**
     * The list was shown: the newest system message held is now the last read one.
     */
    public void systemMessagesRead() {
        // Nothing is recorded when no messages are held, so an empty or not yet loaded list never
        // moves the read mark.
        if (systemMessages.size() > 0) {
            markRead(SYSTEM_READ_AT, systemMessages.get(0).created_at);
        }
    }

    public void logisticsMessagesRead() {
        if (logisticsMessages.size() > 0) {
            markRead(ORDER_READ_AT, logisticsMessages.get(0).created_at);
        }
    }

    private void markRead(String key, String createdAt) {
        // Strings are compared lexicographically, so the mark only moves forward for timestamps
        // whose text sorts in time order. An older or equal created_at is ignored, and when
        // nothing is stored any non-empty value wins.
        if (createdAt != null && createdAt.compareTo(shared.getString(key, "")) > 0) {
            // commit writes synchronously, so a count call made right after reads the new mark.
            shared.edit().putString(key, createdAt).commit();
        }
    }

    private void systemList(HttpApiResponse callback, final int page) {
        // A local final api is captured by the subscriber, so each reply fills and returns its own
        // request object.
        final EcMessageSystemListApi api = new EcMessageSystemListApi();
        api.request.page = page;
        api.request.per_page = mPageNum;
        api.httpApiResponse = callback;

        Map<String, String> param = new HashMap<>();
        try {
            param = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcMessageSystemListApi.EcMessageSystemListService.class).getEcMessageSystemList(param);
        subscriberCenter.unSubscribe(EcMessageSystemListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject response) {
                try {
                    if (getErrorCode() == 0) {
                        if (response != null) {
                            JSONObject result = decryptData(response);
                            api.response.fromJson(result);
                            // Page 1 means a refresh, so the held list is cleared only then, and
                            // only once the reply has parsed.
                            if (page == 1) {
                                systemMessages.clear();
                            }
                            systemMessages.addAll(api.response.messages);
                            systemMore = api.response.paged.more;
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcMessageSystemListApi.apiURI, subscriber);
    }

    private void logisticsList(HttpApiResponse callback, final int page) {
        // Mirrors systemList, using the order message service, list, more flag and subscription
        // key.
        final EcMessageOrderListApi api = new EcMessageOrderListApi();
        api.request.page = page;
        api.request.per_page = mPageNum;
        api.httpApiResponse = callback;

        Map<String, String> param = new HashMap<>();
        try {
            param = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcMessageOrderListApi.EcMessageOrderListService.class).getEcMessageOrderList(param);
        subscriberCenter.unSubscribe(EcMessageOrderListApi.apiURI);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject response) {
                try {
                    if (getErrorCode() == 0) {
                        if (response != null) {
                            JSONObject result = decryptData(response);
                            api.response.fromJson(result);
                            if (page == 1) {
                                logisticsMessages.clear();
                            }
                            logisticsMessages.addAll(api.response.messages);
                            logisticsMore = api.response.paged.more;
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcMessageOrderListApi.apiURI, subscriber);
    }

    /**
     * Both unread methods call this; the subscriber captures type to decide which counter to fill.
     */
    private void count(HttpApiResponse callback, final ENUM_MESSAGE_TYPE type, String after) {
        final EcMessageCountApi api = new EcMessageCountApi();
        // after is the stored read-at string and type is the enum's value; both go into the
        // parameter map.
        api.request.after = after;
        api.request.type = type.value();
        api.httpApiResponse = callback;

        Map<String, Object> param = new HashMap<>();
        try {
            param = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Observable<JSONObject> observable = retrofit.create(EcMessageCountApi.EcMessageCountService.class).getEcMessageCount(param);
        // The two counts are separate requests, so each type has its own subscription key.
        String key = EcMessageCountApi.apiURI + type.value();
        subscriberCenter.unSubscribe(key);
        NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject response) {
                try {
                    // Unlike the list calls, a nonzero error code shows no toast here: the count
                    // is left as it was and the callback does not run.
                    if (getErrorCode() == 0) {
                        if (response != null) {
                            JSONObject result = decryptData(response);
                            api.response.fromJson(result);
                            // Any type other than SYSTEM updates logisticsCount; the public
                            // methods pass in only SYSTEM and ORDER.
                            if (type == ENUM_MESSAGE_TYPE.SYSTEM) {
                                systemCount = api.response.count;
                            } else {
                                logisticsCount = api.response.count;
                            }
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(key, subscriber);
    }
}
