/*
 * Exposes the shared text-to-speech engine to Weex JavaScript. init builds a locale from options,
 * starts the engine through TextToSpeechUtil and reports through a callback kept alive for
 * repeated calls. speak, stop and shutdown all act on the one static engine in TextToSpeechUtil,
 * so the module instance that called init last owns it for every caller.
 */
package com.valtavio.bbcad.module.tts;

import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Locale;

public class TtsModule extends WXModule {
    /**
     * The callback may fire twice: first success -2 if the locale fails to build, then success 0
     * once the engine reports init, or -1 if the engine reports that init failed.
     */
    @JSMethod(uiThread = true)
    public void init(JSONObject options,final JSCallback callback) {
        try {
            Locale locale = Locale.CHINA;
            if (options != null) {
                String lang = options.getString("lang");
                String country = options.getString("country");
                try {
                    // Locale's constructor throws NullPointerException on a null argument. Options
                    // with lang "en" but no country therefore reach the catch, keep Locale.CHINA
                    // and report -2.
                    locale = new Locale(lang, country);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error_bbc","error local:"+options.toJSONString());
                    if (callback != null) {
                        JSONObject object = new JSONObject();
                        object.put("success",-2);
                        object.put("errmsg","不支持的地区，使用默认地区：China初始化");
                        // invokeAndKeepAlive leaves the callback usable, which the later onInit
                        // report needs.
                        callback.invokeAndKeepAlive(object);
                    }
                }
            }
            // Any earlier engine is shut down first, and the engine reports onInit later through
            // this listener.
            TextToSpeechUtil.init(mWXSDKInstance.getContext(), locale, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    try {
                        if (callback != null) {
                            JSONObject object = new JSONObject();
                            // The raw status is forwarded, so an unsupported language still
                            // reports 0 here. Only a failed engine gives -1, with the status in
                            // errmsg.
                            object.put("success", status == TextToSpeech.SUCCESS ? 0 : -1);
                            object.put("errmsg", status == TextToSpeech.SUCCESS ? "" : "onInit status=" + status);
                            callback.invokeAndKeepAlive(object);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("error_bbc", e.getMessage());
                        if (callback != null) {
                            JSONObject object = new JSONObject();
                            object.put("success", -1);
                            object.put("errmsg", e.getMessage());
                            callback.invokeAndKeepAlive(object);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error_bbc", e.getMessage());
            if (callback != null) {
                JSONObject object = new JSONObject();
                object.put("success",-1);
                object.put("errmsg",e.getMessage());
                callback.invokeAndKeepAlive(object);
            }
        }
    }

    /**
     * Uses pitch and rate 1.0 and queues after pending speech. It also replaces the progress
     * listener with one that has no JS callback, so the callback from an earlier speak call stops
     * getting events.
     */
    @JSMethod(uiThread = false)
    public boolean speak(final String msg) {
        return TextToSpeechUtil.speak(msg);
    }

    @JSMethod(uiThread = false)
    public boolean speak(final String msg,JSONObject options,final JSCallback callback) {
        // Each call replaces the engine's progress listener, so events for utterances queued by
        // earlier calls go to this call's callback. Options may set pitch, speechRate, queueMode
        // and utteranceId; otherwise a random id is used.
        return TextToSpeechUtil.speak(msg, options, new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                callback(utteranceId,"onStart",null);
            }

            @Override
            public void onDone(String utteranceId) {
                callback(utteranceId,"onDone",null);
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                JSONObject json = new JSONObject();
                json.put("interrupted",interrupted);
                callback(utteranceId,"onStop",json);
            }

            @Override
            public void onError(String utteranceId) {
                callback(utteranceId,"onError",null);
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                JSONObject json = new JSONObject();
                json.put("errorCode",errorCode);
                callback(utteranceId,"onError",json);
            }

            // Payload is utteranceId, type and params; params is left out when null, as for
            // onStart, onDone and the deprecated onError.
            private void callback(String utteranceId,String type, JSONObject params) {
                if (callback != null) {
                    JSONObject object = new JSONObject();
                    object.put("utteranceId",utteranceId);
                    object.put("type",type);
                    if (params != null) {
                        object.put("params",params);
                    }
                    callback.invokeAndKeepAlive(object);
                }
            }
        });
    }

    /**
     * Returns SUCCESS without calling the engine when none exists or nothing is speaking.
     */
    @JSMethod(uiThread = false)
    public int stop() {
        return TextToSpeechUtil.stop();
    }

    @JSMethod(uiThread = false)
    public void shutdown() {
        TextToSpeechUtil.shutdown();
    }
}
