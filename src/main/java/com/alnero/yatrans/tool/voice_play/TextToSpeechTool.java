/*
 * Wraps Android TextToSpeech in a process-wide singleton that speaks one text in one of five
 * mapped languages. getInstance stores the context, language and text in static fields on every
 * call. startSynthesis then records the listener and creates a TextToSpeech engine, whose onInit
 * sets the locale and speaks. The listener receives onDone when speech ends or errors, or
 * nonSupportSpeechSynthesis when the engine fails or lacks the language. Unmapped language codes
 * skip the engine and report onDone at once.
 */
package com.alnero.yatrans.tool.voice_play;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;

public class TextToSpeechTool implements TextToSpeech.OnInitListener {
    /**
     * volatile makes a write here visible to other threads, which the double-checked locking in
     * getInstance depends on.
     */
    public static volatile TextToSpeechTool textToSpeechTool=null;
    public TextToSpeech textToSpeech;
    private static String languageCode;
    private static String text;

    private TextToSpeechToolOnUtteranceProgressListener textToSpeechToolOnUtteranceProgressListener;
    private static Context context;

    public static TextToSpeechTool getInstance(Context con, String lCode, String te){
        // Keeps the application context so the static field does not hold on to the caller's
        // context.
        context=con.getApplicationContext();
        // These statics are overwritten on every call, even when the instance already exists, so
        // the latest call decides what the next startSynthesis speaks.
        languageCode=lCode;
        text=te;
        if(textToSpeechTool==null){
            synchronized (TextToSpeechTool.class){
                if(textToSpeechTool==null){
                    textToSpeechTool=new TextToSpeechTool();
                }
            }
        }
        return textToSpeechTool;
    }

    public static TextToSpeechTool getTextToSpeechTool(){
        return textToSpeechTool;
    }

    public interface TextToSpeechToolOnUtteranceProgressListener {
        void onDone();

        void nonSupportSpeechSynthesis();
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // LANG_MISSING_DATA and LANG_NOT_SUPPORTED are the two failures checked; any other
            // result goes on to speak.
            int result = textToSpeech.setLanguage(TextToSpeechTool.getLanguage(languageCode));
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                textToSpeechToolOnUtteranceProgressListener.nonSupportSpeechSynthesis();
            } else {
                textToSpeech.setPitch(1.0f);// 设置音调,值越大声音越尖（女生），值越小则变成男声,1.0是常规
                textToSpeech.setSpeechRate(1.0f);//设置语速
                // API 21 added the speak overload that takes an utterance id; below it, the id
                // goes in the params map. Both use the text as the id, and QUEUE_FLUSH drops
                // anything already queued.
                if (Build.VERSION.SDK_INT >= 21) {
                    textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null,text);
                }else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
                    textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params);
                }
                textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String s) {

                    }

                    @Override
                    public void onDone(String s) {
                        textToSpeechToolOnUtteranceProgressListener.onDone();
                    }

                    @Override
                    public void onError(String s) {
                        textToSpeechToolOnUtteranceProgressListener.onDone();
                    }
                });
            }
        } else {
            textToSpeechToolOnUtteranceProgressListener.nonSupportSpeechSynthesis();
        }
    }

    public void startSynthesis(TextToSpeechToolOnUtteranceProgressListener textToSpeechToolOnUtteranceProgressListener){
        this.textToSpeechToolOnUtteranceProgressListener=textToSpeechToolOnUtteranceProgressListener;
        if(TextToSpeechTool.getLanguage(languageCode)==null){
            this.textToSpeechToolOnUtteranceProgressListener.onDone();
        }else {
            // Engine setup is asynchronous, and speaking happens later in onInit with this object
            // as the init listener.
            textToSpeech = new TextToSpeech(context, TextToSpeechTool.this );
        }
    }

    public static Locale getLanguage(String languageCode) {
        Locale locale = null;
        // A switch on a null String throws NullPointerException; codes outside the five listed
        // return null, which callers treat as unsupported. For example, "es" maps to Spanish for
        // Spain and "zh" gives null.
        switch (languageCode) {
            case "de":
                locale = Locale.GERMANY;
                break;
            case "en":
                locale = Locale.US;
                break;
            case "es":
                locale = new Locale("es", "ES");
                break;
            case "fr":
                locale = Locale.FRANCE;
                break;
            case "it":
                locale = Locale.ITALY;
                break;
        }
        return locale;
    }

    public void stop() {
        try {
            // Stops the current utterance, then releases the engine; any exception raised here is
            // ignored.
            if(textToSpeech!=null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }
        } catch (Exception ignored) {
        }
    }

    public boolean isSpeaking(){
        // Reports false before any engine has been created.
        if(textToSpeech!=null){
            return textToSpeech.isSpeaking();
        }
        return  false;
    }
}
