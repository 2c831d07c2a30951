// Stand-in for the NetEase IM UIKit (in-process, plain views): only the members the app calls.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.yunxin.action.input.ActionsPanel;

import java.util.List;

/**
 * A P2P chat (extra "account" = the peer): the messages as a list (a tap goes to the item registered for
 * the message's attachment, or else tells the session listener onAvatarClicked), a text input with a send button, a location button and the registered actions' panel.
 */
public class P2PMessageActivity extends Activity {
    public static final String EXTRA_ACCOUNT = "account";
    private String account;
    private List<BaseAction> actions;
    private ArrayAdapter<IMMessage> adapter;
    private final Observer<List<IMMessage>> observer = messages -> {
        for (IMMessage m : messages) if (account != null && account.equals(m.getSessionId())) adapter.add(m);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        setContentView(R.layout.nim_message_panel);
        ((TextView) findViewById(R.id.nim_title)).setText(account);
        // As in the chat room fragment, rows show the message's toString() text, not the UIKit's
        // per-message view-holder layout.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                NIMClient.getService(MsgService.class).queryMessages(account));
        ListView list = findViewById(R.id.nim_messages);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (MsgViewHolderBase.clickRow(this, adapter.getItem(position))) return;
            // In this stub, a tap anywhere on a row with no registered item stands in for an
            // avatar tap. In the UIKit, only tapping the sender's avatar calls onAvatarClicked.
            SessionEventListener l = NimUIKitImpl.getSessionListener();
            if (l != null) l.onAvatarClicked(this, adapter.getItem(position));
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            // A long press anywhere on the row calls onAvatarLongClicked here, unlike the UIKit,
            // which calls it only for a long press on the avatar.
            SessionEventListener l = NimUIKitImpl.getSessionListener();
            if (l != null) l.onAvatarLongClicked(this, adapter.getItem(position));
            return true;
        });
        final EditText input = findViewById(R.id.nim_input);
        findViewById(R.id.nim_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) return;
            NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text), false);
            input.setText("");
        });
        actions = NimUIKit.getSessionActions();
        ActionsPanel.init(findViewById(R.id.nim_actions), actions);
        // The UIKit's location action: the app's LocationProvider picks a place; its address goes out as text.
        findViewById(R.id.nim_location).setOnClickListener(v -> NimUIKit.getLocationProvider().requestLocation(this,
                (longitude, latitude, address) -> NIMClient.getService(MsgService.class).sendMessage(
                        MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, "[位置] " + address), false)));
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action objects are shared by all sessions: point them at this one.
        Container container = new Container(this, account, SessionTypeEnum.P2P);
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setIndex(i);
            actions.get(i).setContainer(container);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < actions.size()) actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, false);
        super.onDestroy();
    }
}
