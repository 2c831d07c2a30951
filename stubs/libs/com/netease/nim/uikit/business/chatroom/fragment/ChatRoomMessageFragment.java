// Stand-in for the NetEase IM UIKit (in-process, plain views): only the members the app calls.
package com.netease.nim.uikit.business.chatroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.chatroom.bean.DeductionBean;
import com.netease.nim.uikit.business.chatroom.bean.PayRemindEvent;
import com.netease.nim.uikit.business.chatroom.bean.SelectResultBean;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.media.imagepicker.Constants;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zenlerix.money.mimi.R;
import com.zenlerix.money.mimi.yunxin.action.input.ActionsPanel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat room's messages as a list (a tap goes to the item registered for the message's attachment), with a
 * text input and send button and the chat room actions' panel. With no crystal balance
 * (Constants.shuijingYuEr <= 0) sending posts PayRemindEvent instead; a sent message posts
 * DeductionBean so the host charges the fee. The actions' results come back from the host as SelectResultBean.
 */
public class ChatRoomMessageFragment extends Fragment {
    private String roomId;
    private ArrayAdapter<IMMessage> adapter;
    private EditText input;
    private final List<BaseAction> actions = NimUIKit.getChatRoomActions();
    private final Observer<List<ChatRoomMessage>> observer = messages -> {
        for (ChatRoomMessage m : messages) if (roomId != null && roomId.equals(m.getSessionId())) adapter.add(m);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_message_panel, container, false);
        view.findViewById(R.id.nim_title).setVisibility(View.GONE);
        view.findViewById(R.id.nim_location).setVisibility(View.GONE);
        // Each row shows only the message's toString() in a plain text item, whereas the UIKit
        // draws every message with its own view-holder layout.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<IMMessage>());
        ListView list = view.findViewById(R.id.nim_messages);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, row, position, id) -> MsgViewHolderBase.clickRow(getActivity(), adapter.getItem(position)));
        ActionsPanel.init(view.findViewById(R.id.nim_actions), actions);
        EventBus.getDefault().register(this);
        input = view.findViewById(R.id.nim_input);
        view.findViewById(R.id.nim_send).setOnClickListener(v -> send());
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, true);
        refresh();
        return view;
    }

    public void init(String roomId) {
        this.roomId = roomId;
        Container container = new Container(getActivity(), roomId, SessionTypeEnum.ChatRoom);
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setIndex(i);
            actions.get(i).setContainer(container);
        }
        refresh();
    }

    /** An activity result that an action asked for, forwarded by the host activity. */
    @Subscribe
    public void onActivityResult(SelectResultBean result) {
        int index = (result.getRequestCode() >> 8) - 1;
        if (index >= 0 && index < actions.size()) actions.get(index).onActivityResult(result.getRequestCode() & 0xff, result.getResultCode(), result.getData());
    }

    private void refresh() {
        if (adapter == null) return;
        adapter.clear();
        adapter.addAll(NIMClient.getService(ChatRoomService.class).queryMessages(roomId));
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) return;
        if (Constants.shuijingYuEr <= 0) {
            EventBus.getDefault().post(new PayRemindEvent());
            return;
        }
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        ChatRoomHelper.buildMemberTypeInRemoteExt(message, roomId);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                input.setText("");
                EventBus.getDefault().post(new DeductionBean());
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(input.getContext(), "消息发送失败：code:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(input.getContext(), "消息发送失败！");
            }
        });
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(observer, false);
        EventBus.getDefault().unregister(this);
        adapter = null;
        super.onDestroyView();
    }
}
