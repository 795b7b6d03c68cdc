/*
 * Lists voice recordings found under paths that a subclass supplies, and plays a matching mp3 that
 * sits beside each one. onCreateView builds the list and starts a FileScanTask. The task walks the
 * paths off the main thread, collects .amr and .slk files, sorts them newest first and hands them
 * to VoiceAdapter. Each bound row owns a MediaPlayer kept in the row view's tag. Its play, pause
 * and resume buttons and the player's prepared and completion callbacks move the row between idle,
 * loading, playing and paused, and the fragment's handler lets the adapter post error toasts.
 */
package com.telmera.myapp.user.resource;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmera.myapp.R;
import com.telmera.myapp.app.App;
import com.telmera.myapp.widget.BaseFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses supply only getSearchPaths. The view, adapter and handler fields are filled in
 * onCreateView and then read by FileScanTask and VoiceAdapter.
 */
public abstract class VoiceFragment extends BaseFragment {

    RecyclerView recyclerView;
    VoiceAdapter adapter;
    ProgressBar progressBar;
    Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_resource, container, false);
        Context context = getContext();
        // With no context the inflated view is dropped and the method returns before any setup, so
        // the fields stay null and no scan starts.
        if (context == null) return null;

        // onCreateView runs on the main thread, so runnables posted to this handler, such as
        // showPlayError, run there too.
        handler = new Handler();

        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with null data; the scan's results replace it later through
        // setNewData.
        adapter = new VoiceAdapter(null, context);
        recyclerView.setAdapter(adapter);

        progressBar = root.findViewById(R.id.progress_bar);
        // The bar is hidden here; onPreExecute shows it for the scan and onPostExecute hides it
        // again.
        progressBar.setVisibility(View.GONE);

        // execute runs onPreExecute synchronously on this thread, so progressBar must be assigned
        // before this call.
        new FileScanTask(this).execute(getSearchPaths());

        return root;
    }

    /**
     * Each entry may name a directory, which is searched recursively, or a single file; paths that
     * do not exist are skipped.
     */
    public abstract String[] getSearchPaths();    // 对于不同的amr，选用不同的搜索路径

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The task is static and reaches the fragment only through a WeakReference, so a running scan
     * holds no strong reference to it; each callback returns early once the reference is cleared.
     */
    public static class FileScanTask extends AsyncTask<String, Integer, ArrayList<File>> {
        WeakReference<VoiceFragment> fragmentRef;

        public FileScanTask(VoiceFragment voiceFragment) {
            fragmentRef = new WeakReference<>(voiceFragment);
        }

        /**
         * Adds every matching file under path to result, depth first. For example, "/a" holding
         * "x.amr" and a folder "b" with "y.slk" adds both files. The suffix test is
         * case-sensitive, so "X.AMR" is skipped.
         */
        public void scanFiles(String path, ArrayList<File> result) {
            File directory = new File(path);
            if (!directory.exists()) {
                return;
            }

            if (!directory.isDirectory()) {
                if (directory.getName().endsWith(".amr") || directory.getName().endsWith(".slk")) result.add(directory);
                return;
            }

            // File.list returns null when the path cannot be read, so an unreadable directory adds
            // nothing.
            String[] paths = directory.list();
            if (paths == null)
                return;

            for (String p : paths) {
                scanFiles(path + File.separator + p, result);
            }
        }

        // 在后台递归查找所有语音文件
        @Override
        protected ArrayList<File> doInBackground(String... paths) {
            // One list collects matches from every path, so overlapping paths such as "/a" and
            // "/a/b" list the files under "/a/b" twice.
            ArrayList<File> result = new ArrayList<>();
            for (String p : paths) {
                scanFiles(p, result);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<File> files) {
            VoiceFragment fragment = fragmentRef.get();
            if (fragment == null) return;

            if (fragment.progressBar != null)
                fragment.progressBar.setVisibility(View.GONE);

            // An empty result shows a toast and leaves the adapter's current data unchanged.
            if (files.size() == 0) {
                Toast.makeText(App.instance, "无内容", Toast.LENGTH_SHORT).show();
                return;
            }

            // Sorts newest first, so a file with lastModified 2000 comes before one with 1000;
            // null entries go last.
            Collections.sort(files, (o1, o2) -> {
                if (o1 == null) return 1;
                if (o2 == null) return -1;
                return Long.compare(o2.lastModified(), o1.lastModified());
            });

            fragment.adapter.setNewData(files);
            fragment.recyclerView.setAdapter(fragment.adapter);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            VoiceFragment fragment = fragmentRef.get();
            if (fragment == null) return;

            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * VoiceAdapter is an inner, non-static class so that prepareSource can post to the enclosing
     * fragment's handler.
     */
    public class VoiceAdapter extends BaseQuickAdapter<File, BaseViewHolder> {
        /**
         * The pattern shows the year, month and day, then the time on a 24-hour clock.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

        Context context;

        public VoiceAdapter(List<File> data, Context context) {
            super(R.layout.item_amr, data);
            this.context = context;
        }

        /**
         * A zero-length file is deleted and an error is posted instead of being played. Otherwise
         * prepareAsync returns at once, and the OnPreparedListener set in convert later calls
         * startPlayback. Any exception from setDataSource or prepareAsync restores the row through
         * cancelLoading. setDataSource needs an idle player, which a new player or one that has
         * been reset provides.
         */
        private void prepareSource(MediaPlayer player, String path, ImageButton playButton, ProgressBar bar) {
            try {
                File source = new File(path);
                if (source.length() == 0) {
                    source.delete();
                    handler.post(VoiceAdapter::showPlayError);
                    return;
                }

                player.setDataSource(path);
                player.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                cancelLoading(playButton, bar);
            }
        }

        /**
         * Gives a row that could not start playing its play button back and reports the failure.
         */
        private static void cancelLoading(ImageButton playButton, ProgressBar bar) {
            playButton.setClickable(true);
            bar.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            showPlayError();
        }

        private static void showPlayError() {
            Toast.makeText(App.instance, "播放错误", Toast.LENGTH_SHORT).show();
        }

        /**
         * Runs on every bind, including rebinds of recycled views, so each visible piece of row
         * state is set again here.
         */
        @Override
        protected void convert(BaseViewHolder helper, File item) {

            // A null item leaves the row's earlier text, buttons and player as they were.
            if (item == null) return;

            helper.setText(R.id.time, dateFormat.format(new Date(item.lastModified())));
            // The number shown is the byte length divided by 1000, using integer division: a
            // 25600-byte file shows "25s".
            helper.setText(R.id.duration, item.length() / 1000 + "s");

            ImageButton playButton = helper.itemView.findViewById(R.id.btn_ring_play);
            ImageButton pauseButton = helper.itemView.findViewById(R.id.btn_ring_pause);
            ImageButton resumeButton = helper.itemView.findViewById(R.id.btn_ring_resume);
            ProgressBar bar = helper.itemView.findViewById(R.id.progress_bar);
            // Each bind gets its own player and releases the one of the row's previous bind; the
            // row's listeners all capture this one instance.
            MediaPlayer previous = (MediaPlayer) helper.itemView.getTag();
            if (previous != null) previous.release();
            MediaPlayer player = new MediaPlayer();
            helper.itemView.setTag(player);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Each bind starts the row in the idle state, with only the play button visible.
            bar.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            resumeButton.setVisibility(View.GONE);

            player.setOnCompletionListener(completedPlayer -> resetPlayback(playButton, pauseButton, resumeButton, player, completedPlayer));
            player.setOnPreparedListener(preparedPlayer -> startPlayback(playButton, bar, pauseButton, resumeButton, player, preparedPlayer));
            // These listeners capture this bind's item and player, so a later bind of the same row
            // replaces all of them.
            playButton.setOnClickListener(v -> playFile(playButton, bar, pauseButton, resumeButton, item, player, v));
            pauseButton.setOnClickListener(v -> pausePlayback(playButton, pauseButton, resumeButton, player, v));
            resumeButton.setOnClickListener(v -> resumePlayback(playButton, pauseButton, resumeButton, player, v));
        }

        /**
         * reset() returns the player to the idle state, so the next tap on play can set the data
         * source again.
         */
        private static void resetPlayback(ImageButton playButton, ImageButton pauseButton, ImageButton resumeButton, MediaPlayer player, MediaPlayer completedPlayer) {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            resumeButton.setVisibility(View.GONE);
            player.reset();
        }

        /**
         * This re-enables the play button that playFile disabled, then shows pause while the
         * player runs.
         */
        private static void startPlayback(ImageButton playButton, ProgressBar bar, ImageButton pauseButton, ImageButton resumeButton, MediaPlayer player, MediaPlayer preparedPlayer) {
            playButton.setClickable(true);
            bar.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            resumeButton.setVisibility(View.GONE);
            player.start();
        }

        /**
         * Disabling the play button stops repeated taps while the audio loads. The row shows only
         * the spinner until startPlayback or cancelLoading changes it.
         */
        private void playFile(ImageButton playButton, ProgressBar bar, ImageButton pauseButton, ImageButton resumeButton, File file, MediaPlayer player, View v) {
            playButton.setClickable(false);
            bar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            resumeButton.setVisibility(View.GONE);

            // Replaces the last three characters of the name with "mp3": "/d/a.amr" becomes
            // "/d/a.mp3", and "b.slk" becomes "b.mp3".
            String path = file.getParent() + File.separator + file.getName().substring(0, file.getName().length() - 3) + "mp3";
            File mp3File = new File(path);

            if (!mp3File.exists()) {
                cancelLoading(playButton, bar);
                return;
            }

            // A sibling file under 1000 bytes, such as one of 999 bytes, is deleted and treated as
            // unplayable.
            if (mp3File.length() < 1000) {
                mp3File.delete();
                cancelLoading(playButton, bar);
                return;
            }

            prepareSource(player, path, playButton, bar);
        }

        private static void pausePlayback(ImageButton playButton, ImageButton pauseButton, ImageButton resumeButton, MediaPlayer player, View v) {
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            resumeButton.setVisibility(View.VISIBLE);
            player.pause();
        }

        /**
         * start() after pause() continues from the paused position.
         */
        private static void resumePlayback(ImageButton playButton, ImageButton pauseButton, ImageButton resumeButton, MediaPlayer player, View v) {
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            resumeButton.setVisibility(View.GONE);
            player.start();
        }
    }
}
