/*
 * Lists the servers the cloud returns for the account and whether each accepts a TCP connection
 * from the phone. onCreate shows a querying text and runs queryState on TaskExecutor, because the
 * list fetch and every socket connect block. The finished text is posted back with runOnUiThread,
 * the only place stateText changes after onCreate. queryState fetches the list first, then probes
 * the servers one by one, so the wait grows with their number.
 */
package com.mm.android.easy4ip;

import android.os.Bundle;
import android.widget.TextView;

import com.cpplusworld.eezo.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.TaskExecutor;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderLocator;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * The tools' server state query: the servers the cloud names for this account (p2p, push ...), each with
 * whether the phone reaches it.
 */
public class ServerStateQueryToolActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {
    private TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_server_state_query_layout);
        CommonTitle title = (CommonTitle) findViewById(R.id.common_title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.me_tools_server_state);
        title.setOnTitleClickListener(this);
        stateText = (TextView) findViewById(R.id.server_state_text);
        stateText.setText(R.string.me_tools_server_state_querying);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String state = queryState();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stateText.setText(state);
                    }
                });
            }
        });
    }

    private String queryState() {
        List<ServerInfo> servers;
        try {
            // A failed fetch ends the query with a single failure message instead of a list.
            servers = ProviderLocator.getSaasProvider().fetchServerList(15000);
        } catch (BusinessException e) {
            return getString(R.string.me_tools_server_state_failed);
        }
        StringBuilder text = new StringBuilder();
        for (ServerInfo server : servers) {
            // One line per server: type, ip:port and reachable or unreachable, separated by two
            // spaces.
            text.append(server.getType()).append("  ").append(server.getIp()).append(':').append(server.getPort()).append("  ")
                    .append(getString(reachable(server) ? R.string.me_tools_server_reachable : R.string.me_tools_server_unreachable))
                    .append('\n');
        }
        // trim drops the last newline; with no servers the text is empty.
        return text.toString().trim();
    }

    private static boolean reachable(ServerInfo server) {
        // try-with-resources closes the socket whether or not the connect works.
        try (Socket socket = new Socket()) {
            // Timeout in milliseconds: a silent server costs up to 3 s before the next probe
            // starts.
            socket.connect(new InetSocketAddress(server.getIp(), server.getPort()), 3000);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onTitleAction(int which) {
        // Action 0 closes the screen; other title actions do nothing.
        if (which == 0) {
            finish();
        }
    }
}
