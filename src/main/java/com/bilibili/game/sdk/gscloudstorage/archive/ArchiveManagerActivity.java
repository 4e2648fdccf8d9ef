/*
 * Hosts the archive manager screen. It initialises the Router, has it fill the three public fields
 * from the intent, then puts an ArchiveManagerFragment built from those values into the container
 * view. Back presses are swallowed, so the screen closes only through finish().
 */
package com.bilibili.game.sdk.gscloudstorage.archive;

import android.app.Activity;
import android.os.Bundle;

import com.base.router.launcher.Router;
import com.base.commonlib.utils.ResourceUtil;

public class ArchiveManagerActivity extends Activity {

    // Filled from the intent extras by the generated injector
    public String localFilePath;

    public String localArchiveDesc;

    public long localArchiveTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.init(getApplication());
        // Injection must run before newInstance below, or the fragment would receive null strings
        // and a zero time.
        Router.getInstance().inject(this);
        setContentView(ResourceUtil.getLayoutId(this, "cs_layout_archive_manager_activity"));
        ArchiveManagerFragment fragment = ArchiveManagerFragment
                .newInstance(localFilePath, localArchiveDesc, localArchiveTime);
        getFragmentManager().beginTransaction().replace(ResourceUtil.getId(this,
                "container"), fragment, "ArchiveManagerFragment").commit();
    }

    /**
     * The empty body turns off the default back behaviour; the fragment's close button finishes
     * the activity instead.
     */
    @Override
    public void onBackPressed() {
    }
}
