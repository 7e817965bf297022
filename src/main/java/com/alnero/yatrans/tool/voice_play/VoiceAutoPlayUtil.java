/*
 * Plays synthesized speech for one RecyclerView item once that item is laid out, animating a voice
 * icon while it plays. A global layout listener waits until the item at index exists, points the
 * shared play service at the item's ImageView and starts the animation. It then picks an engine:
 * SpeechRecognition_SF for "en" and "zh", TextToSpeechTool for the other codes it maps, and
 * SpeechSynthesis_N for the rest. Finish and failure callbacks stop the animation, and the
 * listener removes itself once playback is requested.
 */
package com.alnero.yatrans.tool.voice_play;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.alnero.yatrans.tool.voice.AppCache;
import com.alnero_sdk_android.yatrans.speech_recognition.Nuance.SpeechSynthesis_N;
import com.alnero_sdk_android.yatrans.speech_recognition.SignalFlight.SpeechRecognition_SF;

public class VoiceAutoPlayUtil {
    public static void play(String langCode, Context context, RecyclerView recyclerView, int index, int voiceImageViewID, String synthesisText){
        // Layout can run many times, and this listener stays registered until a pass finds the
        // item's view.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                try {
                    // recyclerView.getLayoutManager().findViewByPosition(index) 可能为空，此时等待下一次布局
                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                    AppCache.getPlayService().setImageView((ImageView)recyclerView.getLayoutManager().findViewByPosition(index).findViewById(voiceImageViewID));
                    AppCache.getPlayService().showAnimation();
                }catch (Exception e){
                    // Returning here skips the removal below, so no speech starts until the lookup
                    // and the animation calls succeed on some later pass.
                    return;
                }

                if("en".equals(langCode) || "zh".equals(langCode)){
                    SpeechRecognition_SF.getInstance(context).startSynthesis(langCode, synthesisText, new SpeechRecognition_SF.VoicePlayCompletedListener() {
                        @Override
                        public void completed() {
                            AppCache.getPlayService().stopPlayVoiceAnimation2();
                        }
                    });
                    // Removed only after synthesis is requested, so each call of play requests
                    // playback once.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else {
                    // A null locale means TextToSpeechTool has no mapping for the code; for
                    // example, "ja" goes to SpeechSynthesis_N while "fr" goes to TextToSpeechTool.
                    if(TextToSpeechTool.getLanguage(langCode) == null) {
                        SpeechSynthesis_N.getInstance(context).startSpeechSynthesis(langCode, synthesisText, new SpeechSynthesis_N.NSpeechSynthesisStateListener() {
                            @Override
                            public void readyPlay() {
                            }

                            @Override
                            public void startHornAnimation() {
                            }

                            @Override
                            public void synthesisFail() {
                            }

                            // playFail and playFinished both stop the animation; the other three
                            // callbacks do nothing.
                            @Override
                            public void playFail() {
                                AppCache.getPlayService().stopPlayVoiceAnimation2();
                            }

                            @Override
                            public void playFinished() {
                                AppCache.getPlayService().stopPlayVoiceAnimation2();
                            }
                        });
                    }else {
                        // getInstance overwrites the shared language and text before
                        // startSynthesis builds the engine.
                        TextToSpeechTool.getInstance(context, langCode, synthesisText).startSynthesis(new TextToSpeechTool.TextToSpeechToolOnUtteranceProgressListener() {
                            @Override
                            public void onDone() {
                                AppCache.getPlayService().stopPlayVoiceAnimation2();
                            }

                            @Override
                            public void nonSupportSpeechSynthesis() {
                                AppCache.getPlayService().stopPlayVoiceAnimation2();
                            }
                        });
                    }
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }
}
