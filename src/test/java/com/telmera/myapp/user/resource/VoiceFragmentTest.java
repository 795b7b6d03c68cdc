/*
 * Robolectric tests of the voice list over files in tencent/voice under external storage. They
 * cover which files are listed and in what order, a row's play, pause and resume buttons, deleting
 * a too-short mp3, releasing players on rebind, and the error path when no mp3 exists.
 */
package com.telmera.myapp.user.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmera.myapp.R;
import com.telmera.myapp.app.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VoiceFragmentTest {
    File folder;

    @Before
    public void setUp() {
        // The scan runs on the calling thread; its result still comes back through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Inside the tencent folder that TencentVoiceFragment searches, so the launched screen's
        // scan finds it.
        folder = new File(Environment.getExternalStorageDirectory(), "tencent/voice");
        folder.mkdirs();
    }

    /**
     * Content is zero-filled. Only the size and the modified time matter: they give each row's
     * shown length and its place in the order.
     */
    File write(String name, int bytes, long modified) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), new byte[bytes]);
        file.setLastModified(modified);
        return file;
    }

    static RecyclerView startList() throws Exception {
        VoiceFragment fragment = (VoiceFragment) MainActivityTest.shown(MainActivityTest.launch());
        return fragment.recyclerView;
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertOnlyShown(View row, int id) {
        for (int button : new int[]{R.id.btn_ring_play, R.id.btn_ring_pause, R.id.btn_ring_resume}) {
            assertEquals(button == id, row.findViewById(button).getVisibility() == View.VISIBLE);
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsVoiceFilesNewestFirstAndPlaysTheirMp3() throws Exception {
        // Only lower-case .amr and .slk files are listed, newest first. other.AMR is left out even
        // though it is the newest.
        write("old.amr", 3000, 1_600_000_000_000L);
        write("new.slk", 5000, 1_700_000_000_000L);
        write("other.AMR", 9000, 1_800_000_000_000L);
        // old.mp3 shares old.amr's base name and is what that row plays. It is not a row of its
        // own.
        File mp3 = write("old.mp3", 2000, 0);
        // 500 ms of audio with no preparation delay, so a one-second idle below plays it to the
        // end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));

        RecyclerView list = startList();
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.getChildAt(0);
        View oldest = list.getChildAt(1);
        // Length follows size: 5000 bytes shows 5s, and 3000 bytes shows 3s.
        assertEquals("5s", text(newest, R.id.duration));
        assertEquals("3s", text(oldest, R.id.duration));
        // Formatted in the default time zone, as the row's text is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        assertEquals(format.format(new Date(1_600_000_000_000L)), text(oldest, R.id.time));

        click(oldest, R.id.btn_ring_play);
        assertOnlyShown(oldest, R.id.btn_ring_pause);
        click(oldest, R.id.btn_ring_pause);
        assertOnlyShown(oldest, R.id.btn_ring_resume);
        click(oldest, R.id.btn_ring_resume);
        assertOnlyShown(oldest, R.id.btn_ring_pause);
        // When the 500 ms clip completes, the row turns back to its play button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertOnlyShown(oldest, R.id.btn_ring_play);
    }

    @Test
    public void nothingFoundIsToldWithAToast() throws Exception {
        assertEquals(0, startList().getAdapter().getItemCount());
        assertEquals("无内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anMp3UnderOneThousandBytesIsDeletedNotPlayed() throws Exception {
        write("short.amr", 3000, 1_600_000_000_000L);
        // 999 bytes is below the 1000-byte bar, so play deletes the file instead of playing it.
        File mp3 = write("short.mp3", 999, 0);

        View row = startList().getChildAt(0);
        click(row, R.id.btn_ring_play);
        assertFalse(mp3.exists());
    }

    @Test
    public void rebindingRowsReleasesTheirEarlierPlayers() throws Exception {
        write("a.amr", 3000, 1_600_000_000_000L);
        write("b.amr", 3000, 1_700_000_000_000L);
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer made, so their states can be checked after rebinding.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        RecyclerView list = startList();
        // Rebinds every shown row, which makes a new player for each.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // A released player reaches END. The rest are still live.
        long live = players.stream().filter(p -> shadowOf(p).getState() != ShadowMediaPlayer.State.END).count();
        assertTrue(players.size() > list.getChildCount());
        // One live player per shown row: each rebind released the row's earlier player.
        assertEquals(list.getChildCount(), live);
    }

    @Test
    public void aMissingMp3GivesThePlayButtonBackAndTellsIt() throws Exception {
        // There is no mp3 beside lone.amr, so play fails and the row goes back to its idle state.
        write("lone.amr", 3000, 1_600_000_000_000L);

        View row = startList().getChildAt(0);
        click(row, R.id.btn_ring_play);
        assertOnlyShown(row, R.id.btn_ring_play);
        assertTrue(row.findViewById(R.id.btn_ring_play).isClickable());
        assertEquals(View.GONE, row.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("播放错误", ShadowToast.getTextOfLatestToast());
    }
}
