// Stands in for the YouZan SDK's com.youzan.androidsdk.loader.http.Query: one call of the shop API (its
// path under the API base) and the parsing of its answer. An answer is
//   {"response": <data>}                              on success, <data> parsed into the query's type;
//   {"error_response": {"code": 4201, "msg": "..."}} on failure, given to onFailure as YouzanException.
// JSON keys are the model fields in snake_case (numIid <-> "num_iid").
package com.youzan.androidsdk.loader.http;

import android.support.annotation.NonNull;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.youzan.androidsdk.YouzanException;

import java.lang.reflect.Type;

public abstract class Query {
    /** Code of a YouzanException for an answer that is not the API's JSON. */
    public static final int CODE_BAD_RESPONSE = -2;

    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    private final String path;
    private final Type resultType;

    protected Query(String path, Type resultType) {
        this.path = path;
        this.resultType = resultType;
    }

    public String getPath() {
        return path;
    }

    /**
     * Throws the API's error of an error answer; returns the "response" part of any other answer.
     */
    public static JsonElement onResponseCheck(String body) throws YouzanException {
        JsonObject root;
        try {
            JsonElement element = new JsonParser().parse(body);
            if (!element.isJsonObject()) {
                throw new YouzanException(CODE_BAD_RESPONSE, "bad response: " + body);
            }
            root = element.getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new YouzanException(CODE_BAD_RESPONSE, "bad response: " + body);
        }
        if (root.has("error_response") && root.get("error_response").isJsonObject()) {
            JsonObject error = root.getAsJsonObject("error_response");
            int code = error.has("code") ? error.get("code").getAsInt() : CODE_BAD_RESPONSE;
            String msg = error.has("msg") && !error.get("msg").isJsonNull() ? error.get("msg").getAsString() : "";
            throw new YouzanException(code, msg);
        }
        if (!root.has("response")) {
            throw new YouzanException(CODE_BAD_RESPONSE, "bad response: " + body);
        }
        return root.get("response");
    }

    Object parse(String body) throws YouzanException {
        JsonElement response = onResponseCheck(body);
        Object data;
        try {
            data = GSON.fromJson(response, resultType);
        } catch (JsonParseException e) {
            throw new YouzanException(CODE_BAD_RESPONSE, "bad response: " + e.getMessage());
        }
        if (data == null) {
            throw new YouzanException(CODE_BAD_RESPONSE, "empty response");
        }
        return data;
    }

    protected abstract void onSuccess(@NonNull Object data);

    protected abstract void onFailure(@NonNull YouzanException error);
}
