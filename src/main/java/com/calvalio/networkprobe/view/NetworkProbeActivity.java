/*
 * onCreate looks up the views by resource name through ResourceUtil and wires the buttons.
 * startProbe clears the text, reads the address count for the progress line, and starts a full
 * probe through GscNetworkProbeHelper. Its listener appends each host's record and advances the
 * counter. At the end it restores the start button, and it shows the copy button only on success.
 * The running action is kept in probeAction so onDestroy can hand it to
 * GscNetworkProbeHelper.cancel.
 */
package com.calvalio.networkprobe.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.commonlib.utils.ResourceUtil;
import com.calvalio.networkprobe.GscNetworkProbeHelper;
import com.calvalio.networkprobe.action.ActionManager;
import com.calvalio.networkprobe.action.IAction;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.listener.OnProbeListener;
import com.calvalio.networkprobe.persistence.CacheManager;

import java.util.List;

/**
 * The network-diagnosis screen: the start button runs a full probe of the cached addresses, the
 * result of each host is shown as it comes, and the copy button puts the result on the clipboard.
 */
public class NetworkProbeActivity extends Activity {

    private static final String EXTRA_COLOR = "gsc_network_probe_color";
    private static final String EXTRA_UID = "gsc_network_probe_uid";

    private TextView tipsView;
    private TextView contentView;
    private ScrollView scrollView;
    private Button actionButton;
    private Button copyButton;
    /**
     * The action of the latest startProbe; the start button stays disabled while it runs.
     */
    private IAction probeAction;

    /**
     * @param colorHex color of the start button, e.g. "#FF20AAE2"
     * @param uid      the user id written at the top of the result, may be null
     */
    public static Intent getIntent(Context context, String colorHex, String uid) {
        Intent intent = new Intent(context, NetworkProbeActivity.class);
        intent.putExtra(EXTRA_COLOR, colorHex);
        intent.putExtra(EXTRA_UID, uid);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gsc_activity_network_probe_result"));
        tipsView = (TextView) findViewById(ResourceUtil.getId(this, "gsc_network_probe_tips"));
        contentView = (TextView) findViewById(ResourceUtil.getId(this, "gc_network_probe_tv_content"));
        scrollView = (ScrollView) findViewById(ResourceUtil.getId(this, "gsc_network_probe_scroll_view"));
        actionButton = (Button) findViewById(ResourceUtil.getId(this, "gsc_network_probe_btn_action"));
        copyButton = (Button) findViewById(ResourceUtil.getId(this, "gsc_network_probe_btn_copy"));

        String color = getIntent().getStringExtra(EXTRA_COLOR);
        if (!TextUtils.isEmpty(color)) {
            // parseColor throws IllegalArgumentException for an unknown color string, so a bad
            // extra leaves the layout's color in place.
            try {
                actionButton.setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // keep the layout's color
            }
        }

        // The back and close buttons share this listener; both only finish the screen.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(ResourceUtil.getId(this, "gsc_network_probe_btn_back")).setOnClickListener(close);
        findViewById(ResourceUtil.getId(this, "gsc_network_probe_btn_close")).setOnClickListener(close);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startProbe();
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies exactly what is shown, including the uid line when there is one.
                clipboard.setPrimaryClip(ClipData.newPlainText("network probe", contentView.getText()));
            }
        });
    }

    private void startProbe() {
        setProbing(true);
        // Hidden until onComplete, so after an onError run it stays hidden.
        copyButton.setVisibility(View.GONE);
        String uid = getIntent().getStringExtra(EXTRA_UID);
        // The uid line leads the result, e.g. "uid: 42" followed by a newline; with no uid the
        // text starts empty.
        contentView.setText(TextUtils.isEmpty(uid) ? "" : "uid: " + uid + "\n");
        // The count is read here only for the progress text; with three addresses the tips show
        // "... 0/3".
        final int total = CacheManager.getProbeAddresses(this).size();
        tipsView.setText(getString(ResourceUtil.getStringId(this, "gsc_on_network_probe")) + " 0/" + total);
        probeAction = GscNetworkProbeHelper.probeNetwork(this, ActionManager.TYPE_FULL, new OnProbeListener() {
            // A new listener is made for each startProbe, so the counter starts again at 0 on
            // every run.
            private int done;

            @Override
            public void onProbeOneHostFinish(ProbeRecordBean recordBean) {
                contentView.append((recordBean.result ? "[OK] " : "[FAIL] ") + recordBean.host + "\n" + recordBean.msg + "\n");
                // Keeps the newest host in view as the text grows.
                scrollView.fullScroll(View.FOCUS_DOWN);
                tipsView.setText(getString(ResourceUtil.getStringId(NetworkProbeActivity.this, "gsc_on_network_probe")) + " " + ++done + "/" + total);
            }

            @Override
            public void onComplete(List<ProbeRecordBean> resultList) {
                // Also sets the tips back to their resting text, replacing the n/total counter.
                setProbing(false);
                copyButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String msg) {
                setProbing(false);
                // Copy stays hidden here, so only a completed run can be copied.
                contentView.append(getString(ResourceUtil.getStringId(NetworkProbeActivity.this, "gsc_network_probe_network_unavailable")) + ": " + msg);
            }
        });
    }

    private void setProbing(boolean probing) {
        actionButton.setEnabled(!probing);
        actionButton.setAlpha(probing ? 0.5f : 1f);
        // setText(int) loads the string resource by its id.
        actionButton.setText(ResourceUtil.getStringId(this, probing ? "gsc_on_network_probe" : "gsc_start_network_probe_again"));
        if (!probing) {
            tipsView.setText(ResourceUtil.getStringId(this, "gsc_network_probe_tips"));
        }
    }

    @Override
    protected void onDestroy() {
        // Otherwise the action would keep running on its worker thread and post to this screen's
        // listener after the screen is gone.
        GscNetworkProbeHelper.cancel(probeAction);
        super.onDestroy();
    }
}
