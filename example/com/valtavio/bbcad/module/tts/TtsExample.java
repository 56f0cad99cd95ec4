/*
 * Runs the tts module end to end under Robolectric, driven by system properties, and prints each
 * step to stdout. createModule builds the module from the plugin registration asset, and
 * TtsModuleTest reuses it. run then calls init with the JSON in tts.init and fires the engine's
 * init listener with SUCCESS. It speaks each '|'-separated piece of tts.text with tts.options,
 * running the main looper after each one, and then calls stop and shutdown. Last, it launches both
 * WeChat entry activities and prints whether they finished, plus the pay result code.
 */
package com.valtavio.bbcad.module.tts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import yhrj.tcjjy.wxapi.WXEntryActivity;
import yhrj.tcjjy.wxapi.WXPayEntryActivity;

/**
 * Does the uni-app host's part, which no registry serves, under Robolectric; started as the
 * README shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsExample {

    /**
     * Creates the module registered under "tts" in assets/dcloud_uniplugins.json, as the host does.
     */
    static TtsModule createModule(Context context) throws Exception {
        // The try-with-resources closes the asset stream even when parsing or the lookup throws.
        // The whole file is read as one UTF-8 JSON object.
        try (InputStream in = context.getAssets().open("dcloud_uniplugins.json")) {
            JSONObject registration = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // The asset must have a nativePlugins array of groups, each with a plugins array. The
            // first entry named "tts" wins, and an entry that is not an object fails the cast.
            for (Object group : registration.getJSONArray("nativePlugins")) {
                for (Object plugin : ((JSONObject) group).getJSONArray("plugins")) {
                    if ("tts".equals(((JSONObject) plugin).getString("name"))) {
                        String className = ((JSONObject) plugin).getString("class");
                        // The registered class needs a no-argument constructor. If it names a
                        // WXModule other than TtsModule, the cast on return throws
                        // ClassCastException.
                        WXModule module = (WXModule) Class.forName(className).getDeclaredConstructor().newInstance();
                        // The page instance carrying the Context is set before the module is
                        // handed out, so no caller sees a module without it.
                        module.mWXSDKInstance = new WXSDKInstance(context);
                        return (TtsModule) module;
                    }
                }
            }
        }
        // This is reached only when no entry is named "tts". A missing asset throws IOException
        // from open instead.
        throw new IllegalStateException("no plugin registered under tts");
    }

    @Test
    public void run() throws Exception {
        TtsModule tts = createModule(RuntimeEnvironment.getApplication());
        JSCallback print = data -> System.out.println("  callback: " + JSON.toJSONString(data));
        System.out.println("init(" + System.getProperty("tts.init") + ")");
        // json gives null when the property is unset, so init then receives null options.
        tts.init(json("tts.init"), print);
        // The device's engine reports init.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // With tts.text unset, the default "" splits into one empty string. The loop then makes
        // one speak("") call, which TtsModuleTest shows returns false.
        for (String text : System.getProperty("tts.text", "").split("\\|")) {
            System.out.println("speak(\"" + text + "\"): " + tts.speak(text, json("tts.options"), print));
            // Utterance events queued on the main looper run here, so their callbacks print before
            // the next text is spoken.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("stop(): " + tts.stop());
        tts.shutdown();
        // setup drives the activity through create, start and resume, and onCreate finishes it at
        // once.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        System.out.println("WXEntryActivity finished: " + entry.isFinishing());
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        System.out.println("WXPayEntryActivity finished: " + pay.isFinishing() + ", result code: " + shadowOf(pay).getResultCode());
    }

    /**
     * Returns null when the property is unset. Malformed JSON throws from parseObject.
     */
    private static JSONObject json(String property) {
        String value = System.getProperty(property);
        return value == null ? null : JSON.parseObject(value);
    }

}
