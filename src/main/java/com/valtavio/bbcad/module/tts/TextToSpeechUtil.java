package com.valtavio.bbcad.module.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.Locale;

/**
 * Holds one shared TextToSpeech engine for the process. Every call below acts on whatever engine
 * the last init stored, and speak returns false until init has run.
 */
public class TextToSpeechUtil {

    private static TextToSpeech speech;
    private static TextToSpeech.OnInitListener initListener;


    public static void init(Context context, final TextToSpeech.OnInitListener listener) {
        init(context, Locale.CHINA, listener);
    }

    public static void init(Context context, final Locale locale, final TextToSpeech.OnInitListener listener) {
        // onInit sets the language on the engine this call creates, even when a later init or
        // shutdown has replaced or cleared the static field. The caller's listener always gets the
        // raw status, even when the language is not supported. An earlier engine is shut down first.
        shutdown();
        final TextToSpeech[] engine = new TextToSpeech[1];
        speech = engine[0] = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // The language is applied only after a successful init. An unsupported language is
                // only logged.
                if (status == TextToSpeech.SUCCESS) {
                    int result = engine[0].setLanguage(locale);//设置语言环境
                    //TextToSpeech.LANG_AVAILABLE			语言数据可用，但特定国家/地区变量不可用。
                    //LANG_COUNTRY_AVAILABLE				语言 + 国家/地区数据可用，但语音变量不可用。
                    //LANG_COUNTRY_VAR_AVAILABLE			语言 + 国家/地区 + 语音变量数据可用。
                    //LANG_MISSING_DATA					缺少所需的语言数据。
                    //LANG_NOT_SUPPORTED					引擎不支持指定的语言。
                    if (result != TextToSpeech.LANG_AVAILABLE && result != TextToSpeech.LANG_COUNTRY_AVAILABLE
                            && result != TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                        Log.e("error_bbc", "不支持当前语言");
                    }
                }
                Log.e("error_bbc", "onInit status=" + status);
                if (listener != null) {
                    listener.onInit(status);
                }
            }
        });
    }

    public static boolean speak(String msg) {
        return speak(msg, null, null);
    }

    public static boolean speak(String msg, JSONObject options, final UtteranceProgressListener listener) {
        // Returns false before init or after shutdown, and for null or empty text.
        if (speech == null) {
            return false;
        }
        if (TextUtils.isEmpty(msg)) {
            return false;
        }
        // The progress listener belongs to the shared engine, so each speak call replaces it.
        // Events for utterances already queued then go to the newest listener.
        speech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            /**
             * Called when an utterance starts; logs it and forwards to the listener.
             * @param utteranceId the utterance ID
             */
            @Override
            public void onStart(String utteranceId) {
                Log.e("error_bbc", "speech onStart:" + utteranceId);
                if (listener != null) {
                    listener.onStart(utteranceId);
                }
            }

            /**
             * Called when an utterance has finished processing; logs it and forwards to the listener.
             * @param utteranceId the utterance ID
             */
            @Override
            public void onDone(String utteranceId) {
                Log.e("error_bbc", "speech onDone:" + utteranceId);
                if (listener != null) {
                    listener.onDone(utteranceId);
                }
            }

            /**
             * Called when an utterance is stopped; logs it and forwards to the listener.
             * @param utteranceId the utterance ID
             * @param interrupted whether the utterance was interrupted
             */
            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                Log.e("error_bbc", "speech onStop:" + utteranceId + " interrupted=" + interrupted);
                if (listener != null) {
                    listener.onStop(utteranceId, interrupted);
                }
            }


            /**
             * Called when an utterance fails; logs it and forwards to the listener.
             * @param utteranceId the utterance ID
             * @param errorCode the error code
             */
            @Override
            public void onError(String utteranceId, int errorCode) {
                Log.e("error_bbc", "speech onError:" + utteranceId + "  errorcode=" + errorCode);
                if (listener != null) {
                    listener.onError(utteranceId, errorCode);
                }
            }

            /**
             * 已经废弃的
             */
            @Override
            public void onError(String utteranceId) {
                Log.e("error_bbc", "speech onError:" + utteranceId);
                if (listener != null) {
                    listener.onError(utteranceId);
                }
            }
        });
        // These defaults give normal pitch and rate and append to the queue. The id is 10 random
        // hex characters unless the caller provides one.
        float pitch = 1.0f;
        float speed = 1.0f;
        int queueMode = TextToSpeech.QUEUE_ADD;
        String utteranceId = RandomUtil.getRandomHex(10);
        if (options != null) {
            Log.e("error_bbc", " speak options:" + options.toJSONString());
            if (options.containsKey("pitch")) {
                pitch = options.getFloat("pitch");
            }
            if (options.containsKey("speechRate")) {
                speed = options.getFloat("speechRate");
            }
            if (options.containsKey("queueMode")) {
                queueMode = options.getInteger("queueMode");
            }
            if (options.containsKey("utteranceId")) {
                utteranceId = options.getString("utteranceId");
            }
        }
        // Pitch and rate stay set on the engine, so every call sets them again. A plain speak(msg)
        // puts both back to 1.0.
        speech.setPitch(pitch);
        speech.setSpeechRate(speed);
        // True means the engine accepted the text into its queue, not that it was spoken.
        int result = speech.speak(msg, queueMode, null, utteranceId);
        Log.e("error_bbc", " speech result =" + result + "  msg=" + msg + "  utteranceId=" + utteranceId);
        return result == TextToSpeech.SUCCESS;
    }

    /**
     * Returns SUCCESS when there is no engine or nothing is speaking.
     */
    public static int stop() {
        if (speech != null && speech.isSpeaking()) {
            return speech.stop();
        }
        return TextToSpeech.SUCCESS;
    }

    public static void shutdown() {
        if (speech != null) {
            speech.shutdown();
            // Clearing the field makes later speak calls return false until init is called again.
            speech = null;
        }
    }

    /**
     * Retries a rejected request up to loop more times, with a 1 ms pause between tries. Empty
     * text returns true without speaking.
     */
    private static boolean speech(String msg, int loop) {
        if (speech == null) {
            return false;
        }
        if (!TextUtils.isEmpty(msg)) {
            int result = speech.speak(msg, TextToSpeech.QUEUE_ADD, null, RandomUtil.getRandomHex(10));
            Log.e("error_bbc", " speech result =" + result + "  msg=" + msg);
            if (result != TextToSpeech.SUCCESS) {
                if (loop > 0) {
                    try {
                        Thread.sleep(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return speech(msg, loop - 1);
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } else {
            Log.e("error_bbc", " speech faild speech is null");
        }
        return true;
    }

}
