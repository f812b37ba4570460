/*
 * Tests the manual update check on the About page and the automatic check on the main screen. Each
 * test builds its own backend: either the shipped data, or a temporary copy where CheckUpdate
 * reports version 2 and links a 20000-byte file on the same server. The expected flow is a tap, an
 * UpdateDialog listing the notes, a confirm, then an UpdateProgressDialog, ending in an install
 * VIEW intent or, when the download fails, a toast with the first dialog still open. checks()
 * counts CheckUpdate requests to prove the automatic check waits for its delay and runs once.
 */
package cc.syrenex.qbg.bossqbg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.syrenex.qbg.bossqbg.ui.dialog.UpdateDialog;
import cc.syrenex.qbg.bossqbg.ui.dialog.UpdateProgressDialog;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mine.AboutActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.splash.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manual (About) and automatic update checks, the download and the install intent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceShadow.class)
public class UpdateTest {
    private BackendStandIn backend;

    @After
    public void stop() {
        backend.stop();
    }

    /**
     * The stand-in with the sample data, except that user/CheckUpdate names version 2 and a
     * download link on the stand-in itself (the installed version code is 1).
     */
    private Path newerVersionServed() throws IOException {
        // The backend is started on the copy before CheckUpdate.json is written, because the link
        // needs baseUrl(), and the port is only known after start. This works because the backend
        // reads data files on each request.
        Path dir = dataCopy();
        backend = Host.backend(dir.toFile());
        Files.createDirectories(dir.resolve("download"));
        // 20000 zero bytes; the install test checks the downloaded file has exactly this length.
        Files.write(dir.resolve("download/boss.apk"), new byte[20000]);
        Files.write(dir.resolve("user/CheckUpdate.json"), ("{\"code\":200,\"message\":\"ok\",\"data\":{\"version\":2,"
                + "\"content\":[\"1. 新增品牌切换\",\"2. 修复已知问题\"],\"link\":\"" + backend.baseUrl() + "download/boss.apk\"}}")
                .getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    /** A temporary copy of the sample data, for a test that serves other replies. */
    static Path dataCopy() throws IOException {
        // Relative to the working directory. Files.walk lists a directory before its contents, so
        // each target folder exists before its files are copied into it.
        Path src = new File("stubs/backend-data").toPath();
        Path dir = Files.createTempDirectory("backend-data");
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = dir.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return dir;
    }

    private int checks() {
        int n = 0;
        for (String[] r : backend.requests()) {
            // POST paths are recorded without a query, so endsWith counts every update check.
            if (r[0].endsWith("user/CheckUpdate")) n++;
        }
        return n;
    }

    /** Lets the 2 s delay of the automatic check pass, then its reply arrive. */
    private static void afterTwoSeconds() {
        // 2100 ms passes the 2 s delay with a margin; Host.idle then lets the reply be handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Host.idle(1000);
    }

    @Test
    public void aboutPageFindsANewVersionDownloadsAndInstallsIt() throws Exception {
        newerVersionServed();
        Host.signedIn();
        AboutActivity about = Host.launch(AboutActivity.class);
        assertEquals("Boss情报官1.0", ((TextView) about.findViewById(R.id.tvShopName)).getText().toString());
        Host.click(about.findViewById(R.id.tvCheckUpdate));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        LinearLayout notes = dialog.findViewById(R.id.llContent);
        assertEquals(2, notes.getChildCount());
        assertEquals("2. 修复已知问题", ((TextView) notes.getChildAt(1)).getText().toString());

        Host.click(dialog.findViewById(R.id.tvConfirm));
        Host.idle(1000);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof UpdateProgressDialog);
        // The progress text must reach 100% once the download completes, and only then is the
        // install intent started.
        assertEquals("正在下载安装文件，请稍后\n100%", ((TextView) progress.findViewById(R.id.tv)).getText().toString());
        Intent install = Host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("boss.apk", apk.getName());
        assertEquals(20000, apk.length());
    }

    @Test
    public void failedDownloadClosesTheProgressAndLetsTheUserRetry() throws Exception {
        // Deleting the file makes the download's GET get a 404. The test then expects the progress
        // dialog closed, a failure toast, the update dialog still showing and no intent started.
        Files.delete(newerVersionServed().resolve("download/boss.apk"));
        Host.signedIn();
        AboutActivity about = Host.launch(AboutActivity.class);
        Host.click(about.findViewById(R.id.tvCheckUpdate));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);

        Host.click(dialog.findViewById(R.id.tvConfirm));
        Host.idle(1000);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof UpdateProgressDialog);
        assertFalse(progress.isShowing());
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(Host.nextStarted());
    }

    @Test
    public void aboutPageSaysLatestWhenTheServedVersionIsNotHigher() throws Exception {
        // The shipped data's version is not higher, so the check ends in a toast and no
        // UpdateDialog is shown.
        backend = Host.backend();
        AboutActivity about = Host.launch(AboutActivity.class);
        Host.click(about.findViewById(R.id.tvCheckUpdate));
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    public void mainScreenChecksOnceTwoSecondsAfterOpening() throws Exception {
        newerVersionServed();
        Host.signedIn();
        Host.launch(SplashActivity.class);
        Host.launch(MainActivity.class);
        // Zero checks right after launch proves the request waits for the delay rather than
        // running in onCreate.
        assertEquals(0, checks());
        afterTwoSeconds();
        assertEquals(1, checks());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertTrue(dialog.isShowing());

        // once per launch: another main screen does not ask again
        Host.launch(MainActivity.class);
        // A second MainActivity in the same run must not send a second request.
        afterTwoSeconds();
        assertEquals(1, checks());
    }

    @Test
    public void automaticCheckShowsNothingForTheSameVersion() throws Exception {
        backend = Host.backend();
        Host.signedIn();
        Host.launch(SplashActivity.class);
        Host.launch(MainActivity.class);
        // Even without a newer version the automatic check is still sent once; it just shows no
        // dialog.
        afterTwoSeconds();
        assertEquals(1, checks());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}
