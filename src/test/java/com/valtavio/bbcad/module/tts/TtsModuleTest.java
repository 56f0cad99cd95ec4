/*
 * Checks TtsModule against Robolectric's TextToSpeech shadow. Each test gets a fresh module from
 * TtsExample.createModule and shuts it down afterwards. Every callback payload lands in results in
 * arrival order, so tests assert exact sequences. The init helper plays the device engine by
 * firing the init listener with SUCCESS. The tests pin the init result objects, the locale each
 * engine ends with, and queue mode. They also pin utterance event payloads and that speak works
 * only between a successful init and shutdown.
 */
package com.valtavio.bbcad.module.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TtsModuleTest {

    /**
     * JUnit builds a new test instance per method, so results starts empty in every test.
     */
    private final List<Object> results = new ArrayList<>();
    private final JSCallback callback = results::add;
    private TtsModule tts;

    @Before
    public void createModule() throws Exception {
        tts = TtsExample.createModule(RuntimeEnvironment.getApplication());
    }

    @After
    public void shutdown() {
        // This runs even after a test has already called shutdown, as two tests do, so the module
        // must accept a second shutdown.
        tts.shutdown();
    }

    /** Calls init and lets the device's engine report it. */
    private ShadowTextToSpeech init(String options) {
        tts.init(JSON.parseObject(options), callback);
        // The last engine created is the one this init call made. It must be captured before any
        // later init replaces it.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return engine;
    }

    @Test
    public void initSetsTheGivenLocale() {
        ShadowTextToSpeech engine = init("{lang:'en',country:'US'}");
        // A full lang and country pair gives exactly one result, success 0 with an empty errmsg.
        assertEquals(List.of(JSON.parseObject("{success:0,errmsg:''}")), results);
        assertEquals(Locale.US, engine.getCurrentLanguage());
    }

    @Test
    public void initWithoutCountryReportsIt() {
        ShadowTextToSpeech engine = init("{lang:'en'}");
        assertEquals(2, results.size());
        // Without a country, two results arrive: success -2, then success 0. The engine's language
        // stays Locale.CHINA rather than anything built from 'en'.
        assertEquals(-2, ((JSONObject) results.get(0)).getIntValue("success"));
        assertEquals(0, ((JSONObject) results.get(1)).getIntValue("success"));
        assertEquals(Locale.CHINA, engine.getCurrentLanguage());
    }

    @Test
    public void initReportsAFailedEngine() {
        // Null options are accepted. An engine reporting ERROR makes the first result carry
        // success -1.
        tts.init(null, callback);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals(-1, ((JSONObject) results.get(0)).getIntValue("success"));
    }

    @Test
    public void initSetsTheLocaleOnItsOwnEngine() {
        tts.init(JSON.parseObject("{lang:'en',country:'US'}"), callback);
        ShadowTextToSpeech first = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        ShadowTextToSpeech second = init("{lang:'fr',country:'FR'}");
        // The first engine's listener fires after a second init. It must still apply its own
        // options, US, to its own engine, not the later French ones.
        first.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.US, first.getCurrentLanguage());
        assertEquals(Locale.FRANCE, second.getCurrentLanguage());
        tts.init(null, callback);
        ShadowTextToSpeech third = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.shutdown();
        // The listener fires only after shutdown, and the engine still ends at Locale.CHINA, the
        // locale null options lead to.
        third.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.CHINA, third.getCurrentLanguage());
    }

    @Test
    public void speakQueuesTextOnlyAfterInit() {
        // speak is refused before init. After init, empty text is still refused.
        assertFalse(tts.speak("Hello"));
        ShadowTextToSpeech engine = init(null);
        assertFalse(tts.speak(""));
        assertTrue(tts.speak("Hello"));
        assertEquals("Hello", engine.getLastSpokenText());
    }

    @Test
    public void speakWithOptionsReportsEachEvent() {
        ShadowTextToSpeech engine = init(null);
        results.clear();
        // queueMode 0 must reach the engine as QUEUE_FLUSH, and the caller's utteranceId is echoed
        // in every event.
        assertTrue(tts.speak("Hello", JSON.parseObject("{queueMode:0,utteranceId:'a1'}"), callback));
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine.getQueueMode());
        // onStart and onDone reach the callback only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(JSON.parseObject("{utteranceId:'a1',type:'onStart'}"),
                JSON.parseObject("{utteranceId:'a1',type:'onDone'}")), results);
    }

    @Test
    public void speakWithoutIdMakesOneAndPassesEventParams() {
        ShadowTextToSpeech engine = init(null);
        results.clear();
        assertTrue(tts.speak("Hello", new JSONObject(), callback));
        shadowOf(Looper.getMainLooper()).idle();
        // With no utteranceId given, the module makes one, which must be ten lowercase hex digits.
        String id = ((JSONObject) results.get(0)).getString("utteranceId");
        assertTrue(id, id.matches("[0-9a-f]{10}"));
        results.clear();
        // Events fired straight on the progress listener carry their arguments under params.
        // interrupted is passed as given, and ERROR_NETWORK arrives as errorCode -6.
        engine.getUtteranceProgressListener().onStop(id, true);
        engine.getUtteranceProgressListener().onError(id, TextToSpeech.ERROR_NETWORK);
        assertEquals(List.of(JSON.parseObject("{utteranceId:'" + id + "',type:'onStop',params:{interrupted:true}}"),
                JSON.parseObject("{utteranceId:'" + id + "',type:'onError',params:{errorCode:-6}}")), results);
    }

    @Test
    public void stopAndShutdown() {
        // stop reports SUCCESS even before any engine exists.
        assertEquals(TextToSpeech.SUCCESS, tts.stop());
        ShadowTextToSpeech engine = init(null);
        assertEquals(TextToSpeech.SUCCESS, tts.stop());
        tts.shutdown();
        assertTrue(engine.isShutdown());
        // After shutdown, speak is refused again.
        assertFalse(tts.speak("Hello"));
    }

}
