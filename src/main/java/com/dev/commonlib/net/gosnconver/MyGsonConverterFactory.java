/*
 * Retrofit converter factory that reads each reply as a JSON object and maps it with Gson to the
 * declared return type, and writes request bodies as JSON. A reply that is not a JSON object fails
 * with HttpsErrorException, which RetrofitCallBack shows using that exception's message. If the
 * data field does not fit the declared type, the object is mapped again without it instead of
 * failing the call.
 */
package com.dev.commonlib.net.gosnconver;

import com.dev.commonlib.bean.req.base.ReqBaseParams;
import com.dev.commonlib.net.exception.HttpsErrorException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 转换：请求体 ReqBaseParams 原样发送其中的 JSON；
 * 回复解析为 WrapBean，任何 code 都交给 onNext，由调用方判断。
 */
public final class MyGsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Uses a default Gson, so field names map as written and null fields are left out when
     * serialising.
     */
    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // The body is read whole into a string. Malformed text throws Gson's
                    // JsonParseException here, outside the inner catch, so it reaches onError as
                    // the parse-error message. The finally block closes the body on every path.
                    JsonElement root = JsonParser.parseString(value.string());
                    if (!root.isJsonObject()) {
                        throw new HttpsErrorException("服务器返回数据格式错误");
                    }
                    JsonObject object = root.getAsJsonObject();
                    try {
                        // The first attempt maps the object exactly as received, data included.
                        return gson.fromJson(object, type);
                    } catch (JsonParseException e) {
                        // data does not fit the declared type (e.g. "" or [] for an object):
                        // keep code, info and count, and leave data null.
                        object.remove("data");
                        // Only data is dropped for the retry. If another field also mismatches,
                        // this second call throws and the error propagates.
                        return gson.fromJson(object, type);
                    }
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // ReqBaseParams already holds the JSON (nulls as ParamsUtils chose); it is the body itself.
                String json = value instanceof ReqBaseParams ? ((ReqBaseParams) value).getJson() : gson.toJson(value);
                // Example: a plain bean with name "a" and a null age becomes {"name":"a"}, sent as
                // UTF-8 JSON.
                return RequestBody.create(MEDIA_TYPE, json);
            }
        };
    }
}
