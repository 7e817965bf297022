/*
 * Robolectric tests that drive each screen presenter against a local BackendServer and check what
 * reaches the views. One Views object implements every listed view interface and appends each
 * callback's argument, or a marker string, to events; next waits for the following event. A fresh
 * server starts before each test and stops after it, and zipped builds upload files with FileTool.
 * Checks read events by index when a callback must already have fired, and through next when it
 * arrives later.
 */
package com.alnero.yatrans.presenter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alnero.yatrans.entity.activity_foreign_news.NewsTypes;
import com.alnero.yatrans.entity.activity_language_selection_language_list.LanguageList;
import com.alnero.yatrans.entity.activity_login.LoginInformation;
import com.alnero.yatrans.entity.activity_photograph_translate_translation_results.TranslationResults;
import com.alnero.yatrans.entity.check_language.CheckLanguage;
import com.alnero.yatrans.entity.feed_back.FeedBackResult;
import com.alnero.yatrans.entity.new_version.NewVersion;
import com.alnero.yatrans.entity.voice_synthesis.VoiceSynthesis;
import com.alnero.yatrans.presenter.activity_feedback.FeedbackActivityPresenterImp;
import com.alnero.yatrans.presenter.activity_foreign_news.ForeignNewsActivityPresenterImp;
import com.alnero.yatrans.presenter.activity_language_selection.LanguageSelectionActivityPresenterImp;
import com.alnero.yatrans.presenter.activity_login.LoginActivityPresenterImp;
import com.alnero.yatrans.presenter.activity_photograph_translate.PhotographTranslateActivityPresenterImp;
import com.alnero.yatrans.presenter.activity_start.StartActivityPresenterImp;
import com.alnero.yatrans.presenter.version_update.VersionUpdatePresenterImp;
import com.alnero.yatrans.presenter.voice_translate.VoiceTranslateActivityPresenterImp;
import com.alnero.yatrans.tool.file.FileTool;
import com.alnero.yatrans.view.activity_feedback.FeedbackActivityView;
import com.alnero.yatrans.view.activity_foreign_news.ForeignNewsActivityView;
import com.alnero.yatrans.view.activity_language_selection.LanguageSelectionActivityView;
import com.alnero.yatrans.view.activity_login.LoginActivityView;
import com.alnero.yatrans.view.activity_photograph_translate.PhotographTranslateActivityView;
import com.alnero.yatrans.view.activity_voice_translate.VoiceTranslateActivityView;
import com.alnero.yatrans.view.update.VersionUpdateView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import speechservice.SpeechService;
import standin.BackendServer;
import testing.Loop;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * CopyOnWriteArrayList lets callbacks append from other threads while the test thread reads
     * the size and items without locking.
     */
    final List<Object> events = new CopyOnWriteArrayList<>();
    BackendServer server;

    /** Every screen's callbacks, recorded. */
    class Views implements LanguageSelectionActivityView, LoginActivityView, VoiceTranslateActivityView,
            PhotographTranslateActivityView, VersionUpdateView, FeedbackActivityView, ForeignNewsActivityView {
        /**
         * Failures are recorded as marker strings so they stand apart from data objects and
         * messages.
         */
        public void getDataFail() { events.add("fail"); }
        public void showLanguageList(LanguageList list) { events.add(list); }
        public void showSearchLanguageList(LanguageList list) { events.add(list); }
        public void showToastMessage(String msg) { events.add(msg); }
        /**
         * Records only the phone, with a prefix, so this callback can be told apart from message
         * strings.
         */
        public void loginVerification(String phone, String code) { events.add("verified " + phone); }
        public void pageHint(String text) { events.add(text); }
        public void loginSuccess(LoginInformation user) { events.add(user); }
        public void startCountDown() { events.add("countdown"); }
        public void checklanguage(CheckLanguage c) { events.add(c); }
        /**
         * Records the downloaded file so the download test can read it back.
         */
        public void downLoadVoiceFileToLocal(String path) { events.add(new File(path)); }
        public void languageDistinguishTranslate(TranslationResults r) { events.add(r); }
        public void textTranslate(TranslationResults r) { events.add(r); }
        public void voiceSynthesis(VoiceSynthesis v) { events.add(v); }
        public void showTranslationResults(TranslationResults r) { events.add(r); }
        public void checkVersionUpdate(NewVersion v) { events.add(v); }
        public void closePage(FeedBackResult r) { events.add(r); }
        public void commitDataFail() { events.add("commit fail"); }
        public void showNewsTypes(NewsTypes t) { events.add(t); }
    }

    final Views views = new Views();

    @Before
    public void start() throws Exception {
        server = new BackendServer(BackendServer.PORT);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns the first event added after the call, waiting in Loop until the list grows; with
     * events [a] and new events b and c, it returns b. The cast is unchecked, so a wrong expected
     * type fails where the result is used.
     */
    @SuppressWarnings("unchecked")
    <T> T next() {
        // The size is taken before waiting, so the index points at the first new event even if
        // several arrive together.
        int size = events.size();
        Loop.until(() -> events.size() > size);
        return (T) events.get(size);
    }

    /**
     * Writes the content to a cache file, compresses it with FileTool and fails the test on a
     * non-zero return; the archive path is read from FileTool's static field right after that
     * call.
     */
    File zipped(String name, byte[] content) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), content);
        assertEquals(0, FileTool.compressZip4j(file.getPath(), context.getCacheDir().getPath(), ""));
        return new File(FileTool.zipFileAbsolutePath);
    }

    @Test
    public void languageListLoadsAndSearchFiltersIt() {
        LanguageSelectionActivityPresenterImp presenter = new LanguageSelectionActivityPresenterImp(context, views);
        presenter.showLanguageList();
        // The list arrives asynchronously, so next waits for it; the server's list has 13 entries.
        LanguageList list = next();
        assertEquals(13, list.getData().size());
        // The search answers before returning, so the newest event is read without waiting; 12 of
        // the 13 names contain the character.
        presenter.showSearchLanguageList(list, "语");
        LanguageList found = (LanguageList) events.get(events.size() - 1);
        assertEquals(12, found.getData().size());
        presenter.showSearchLanguageList(list, "xyz");
        // With no match the message is second to last, so one more event follows it.
        assertEquals("没有找到该语言", events.get(events.size() - 2));
    }

    @Test
    public void codeThenLoginAndTheLocalHints() {
        LoginActivityPresenterImp presenter = new LoginActivityPresenterImp(views, context);
        presenter.getVerificationCode("");
        // Empty inputs are rejected locally: the hints land at once at indexes 0 and 1, with no
        // server call.
        assertEquals("请输入手机号", events.get(0));
        presenter.loginVerification("13800000000", "");
        assertEquals("请输入验证码", events.get(1));
        presenter.getVerificationCode("13800000000");
        // The countdown is recorded synchronously at index 2, before the server's confirmation
        // message arrives through next.
        assertEquals("countdown", events.get(2));
        assertEquals("验证码已发送", next());
        presenter.loginVerification("13800000000", "1234");
        // Verification is local too and lands at index 4.
        assertEquals("verified 13800000000", events.get(4));
        presenter.login("0", "phone_login", "dev", "13800000000", "1", "key", "wrong");
        assertEquals("登录失败", next());
        // BackendServer.verificationCode gives the code the server accepts for that phone, unlike
        // the wrong one above.
        presenter.login("0", "phone_login", "dev", "13800000000", "1", "key", BackendServer.verificationCode("13800000000"));
        assertEquals("登录成功", next());
        // Index 7 holds the user object, recorded right after the success message at 6, so it is
        // read without waiting.
        assertEquals("13800000000", ((LoginInformation) events.get(7)).getData().getTel());
    }

    @Test
    public void textRecordingAndLanguageCheckGoThroughTheVoiceModel() throws Exception {
        VoiceTranslateActivityPresenterImp presenter = new VoiceTranslateActivityPresenterImp(views);
        presenter.setParameters("1", "zh", "en", "", "key");
        presenter.setTranslationText("你好");
        presenter.textTranslate();
        // The server marks a translation with the target code in brackets, so target "en" yields
        // "[en] " before the text.
        assertEquals("[en] 你好", this.<TranslationResults>next().getData().getTgt_text());

        // SpeechService turns the phrase into samples and then bytes; the zipped PCM is sent for
        // recognition and the server hears the phrase back.
        File zip = zipped("speech.pcm", SpeechService.toBytes(SpeechService.synthesize("早上好")));
        presenter.setParameters("1", "zh", "zh-TW", zip.getPath(), "key");
        presenter.languageDistinguishTranslate();
        TranslationResults heard = next();
        assertEquals("早上好", heard.getData().getOrig_text());
        // For target zh-TW the server's bracketed code is cht.
        assertEquals("[cht] 早上好", heard.getData().getTgt_text());

        presenter.checkLanguage("Привет");
        // Language detection answers ru for the Cyrillic text.
        assertEquals("ru", this.<CheckLanguage>next().getData().getLanguage());
    }

    @Test
    public void voiceIsSynthesizedAndDownloaded() throws Exception {
        VoiceTranslateActivityPresenterImp presenter = new VoiceTranslateActivityPresenterImp(views);
        presenter.setParameters("1", "zh", "en", "", "key");
        presenter.setTranslationText("good night");
        presenter.voiceSynthesis();
        // The synthesis answer carries the URL of the generated WAV, which is then downloaded into
        // the cache.
        String url = this.<VoiceSynthesis>next().getData().getFile_path();
        presenter.downLoadVoiceFileToLocal(url, context.getCacheDir().getPath(), "night.wav");
        byte[] wav = Files.readAllBytes(this.<File>next().toPath());
        // Skips the 44-byte canonical WAV header; the rest is 16-bit PCM, so 32044 bytes give
        // 32000 data bytes and 16000 samples, which SpeechService recognizes back as the input
        // text.
        assertEquals("good night", SpeechService.recognize(SpeechService.toSamples(
                java.util.Arrays.copyOfRange(wav, 44, wav.length), wav.length - 44), (wav.length - 44) / 2));
    }

    @Test
    public void zippedPictureIsRecognizedAndTranslated() throws Exception {
        File jpg = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            // A blank 32x16 RGB JPEG is enough, since the server's reply describes the picture
            // only by its size.
            ImageIO.write(new java.awt.image.BufferedImage(32, 16, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        File zip = zipped("photo.jpg", Files.readAllBytes(jpg.toPath()));
        PhotographTranslateActivityPresenterImp presenter = new PhotographTranslateActivityPresenterImp(views, 1, "en", "zh", zip.getPath());
        // setParameters repeats the constructor's values together with a key before the request.
        presenter.setParameters(1, "en", "zh", zip.getPath(), "key");
        presenter.showTranslationResults();
        // Expected reply: the target code in brackets, then the image's width x height.
        assertEquals("[zh] picture 32x16", this.<TranslationResults>next().getData().getTgt_text());
    }

    @Test
    public void versionFeedbackNewsTypesAndStartLog() {
        new VersionUpdatePresenterImp(views, context).checkVersionUpdate();
        // Without setLatestVersion the server reports version code 1.
        assertEquals(1, this.<NewVersion>next().getData().getVersion_code());
        new FeedbackActivityPresenterImp(views).commitFeed("好用", "a@b.c");
        assertEquals("success", this.<FeedBackResult>next().getResult());
        // The server keeps each feedback's form fields in feedbacks, so the submitted content can
        // be checked.
        assertEquals("好用", server.feedbacks.get(0).get("content"));
        new ForeignNewsActivityPresenterImp(views).showNewsTypes();
        assertEquals("国际", this.<NewsTypes>next().getData().get(0).getType_name());
        // postLoginLog has no view callback, so the test polls the server's startLogs instead of
        // using next.
        new StartActivityPresenterImp(context).postLoginLog();
        Loop.until(() -> !server.startLogs.isEmpty());
        assertEquals("2", server.startLogs.get(0).get("is_login"));
    }

    @Test
    public void serverErrorsAndAnUnreachableServerReachTheViews() {
        // With broken set the server answers with an error, which the presenter reports through
        // getDataFail.
        server.broken = true;
        new LanguageSelectionActivityPresenterImp(context, views).showLanguageList();
        assertEquals("fail", next());
        // Stopping the server makes it unreachable; @After stops it again at the end.
        server.stop();
        new FeedbackActivityPresenterImp(views).commitFeed("x", "y");
        assertEquals("commit fail", next());
        // Only the two failure markers were recorded, so neither path reported anything else.
        assertEquals(2, events.size());
    }
}
