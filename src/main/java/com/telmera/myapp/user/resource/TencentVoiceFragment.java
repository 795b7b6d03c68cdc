/*
 * Gives VoiceFragment one folder to search, tencent under the external storage root, and the
 * action bar title for the list.
 */
package com.telmera.myapp.user.resource;

import android.os.Environment;

import java.io.File;

/**
 * The voice list of the "tencent" folder of external storage.
 */
public class TencentVoiceFragment extends VoiceFragment {

    @Override
    public String[] getSearchPaths() {
        return new String[]{Environment.getExternalStorageDirectory() + File.separator + "tencent"};
    }

    @Override
    public String getTitle() {
        return "语音";
    }
}
