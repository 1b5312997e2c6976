package com.cynotro.jiji.collect.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.jiji.BaseFragment;
import com.cynotro.jiji.R;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.chat.message.ChatManager;
import com.cynotro.jiji.collect.model.CollectItem;
import com.cynotro.jiji.commonview.JDCommonLayout;
import com.cynotro.jiji.chatdb.ChatInfoDatabase;
import com.cynotro.jiji.model.ChatIndexInfo;
import com.cynotro.jiji.model.ChatMessage;

import java.util.ArrayList;

public class CollectChatFragment extends BaseFragment {

    static final  String TAG = CollectChatFragment.class.getSimpleName();

    private static final int MSG_CHAT_REMOVED = 0;

    private static final int MSG_CHAT_ADDED = 1;

    private static final int MSG_CHAT_UPDATED = 2;

    static final int MSG_SCROLL_TOP = 3;

    private View rootView;

    PullToRefreshListView chatListView;

    JDCommonLayout stateLayout;

    private ChatCollectItemView.OnItemActionListener itemListener;

    private ChatManager.ChatListener chatDataListener;

    ChatAdapter adapter;

    private Handler.Callback handlerCallback = new ChatHandlerCallback(this);

    Handler handler = new Handler(handlerCallback);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create view
        rootView = inflater.inflate(R.layout.fragment_collect, null);

        // Do some initialize
        initListView();

        registerListener();

        showLoading();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadChats();
    }

    /**
     * scroll to top
     */
    public void scrollToTop() {
        handler.sendEmptyMessage(MSG_SCROLL_TOP);
    }

    private void initListView() {
        chatListView = (PullToRefreshListView) rootView.findViewById(R.id.collect_list);
        chatListView.getRefreshableView().setDividerHeight(1);
        chatListView.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.pull_to_refresh_listview_divider));

        itemListener = new ChatItemListener(this);
        adapter = new ChatAdapter(getActivity(), itemListener);

        chatListView.setMode(PullToRefreshBase.Mode.DISABLED);
        chatListView.setAdapter(adapter);

        stateLayout = (JDCommonLayout) rootView.findViewById(R.id.collect_state_view);
        stateLayout.setStateVisibility(View.GONE);

        ChatErrorRetryListener errorRetryListener = new ChatErrorRetryListener(this);
        stateLayout.setErrorListener(errorRetryListener);
    }

    /**
     * load chats
     */
    final void loadChats() {
        ChatLoadTask chatLoadTask = new ChatLoadTask();
        chatLoadTask.execute( (ArrayList<CollectItem>) null );
    }

    private void registerListener() {
        chatDataListener = new ChatDataListener(this);
        ChatManager.getInstance().addGlobalListener(chatDataListener);
    }

    private void unregisterListener() {
        ChatManager.getInstance().removeGlobalListener(chatDataListener);
    }

    @Override
    public void onDestroyView() {
        unregisterListener();
        super.onDestroyView();
    }

    private void showLoading() {
        stateLayout.showLoading();
    }

    private void showContent() {
        stateLayout.hideLoading();
    }

    private void showEmpty() {
        stateLayout.showEmpty();
    }

    private void showError() {
        stateLayout.showError();
    }

    final void showNoMore() {
        stateLayout.showEmpty();
    }

    final void hideEmpty() {
        stateLayout.hideEmpty();
    }

    public class ChatLoadTask extends AsyncTask<ArrayList<CollectItem>, Integer, ArrayList<CollectItem>> {

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected ArrayList<CollectItem> doInBackground(ArrayList<CollectItem>... params) {
            return loadChatItems(params);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onCancelled(java.lang.Object)
         */
        @Override
        protected void onCancelled(ArrayList<CollectItem> result) {
            handleCancelled(result);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(ArrayList<CollectItem> result) {
            applyResult(result);
        }

        protected ArrayList<CollectItem> loadChatItems(ArrayList<CollectItem>... params) {
            ArrayList<CollectItem> result = null;
            String userId = UserSessionManager.getInstance().getUserId();
            long startTime = System.currentTimeMillis();
            AppLogger.debug(TAG, "" + startTime);

            // Get user chat index list
            ArrayList<ChatIndexInfo> chatIndexResult = ChatInfoDatabase.getInstance().queryChatIndexList(userId, null, null, 0, 0);

            // Get last chat info list
            if (chatIndexResult != null && !chatIndexResult.isEmpty()) {
                result = new ArrayList<CollectItem>();

                int size = chatIndexResult.size();
                for (int i=0;i<size;++i) {
                    ChatMessage lastChat = null;
                    ChatIndexInfo index = chatIndexResult.get(i);
                    // Get last chat Info
                    if (index.lastChatID != null) {
                        lastChat = ChatInfoDatabase.getInstance().queryChatInfoByChatId(userId, index.lastChatID);
                    } else {
                        ArrayList<ChatMessage> sendChats = ChatInfoDatabase.getInstance().queryChatInfo(userId, index.myUserID, index.otherUserID, index.topicID, 0, 0, 1);
                        ArrayList<ChatMessage> receiveChats = ChatInfoDatabase.getInstance().queryChatInfo(userId, index.otherUserID, index.myUserID, index.topicID, 0, 0, 1);

                        ChatMessage lastSendChat = null;
                        ChatMessage lastReceiveChat = null;

                        if (sendChats != null && !sendChats.isEmpty()) {
                            lastSendChat = sendChats.get(0);
                        }

                        if (null != receiveChats && !receiveChats.isEmpty()) {
                            lastReceiveChat = receiveChats.get(0);
                        }

                        if (null != lastSendChat && null != lastReceiveChat) {
                            lastChat = lastSendChat.pubTime >= lastReceiveChat.pubTime ? lastSendChat : lastReceiveChat;
                        } else if (null != lastSendChat) {
                            lastChat = lastSendChat;
                        } else if (null != lastReceiveChat) {
                            lastChat = lastReceiveChat;
                        }


                    }

                    if (lastChat != null) {
                        CollectItem item = new CollectItem(lastChat);
                        item.unread = index.unreadCnt > 0;
                        item.unreadCount = index.unreadCnt;
                        result.add(item);
                    }
                }

            }

            AppLogger.debug(TAG, "" + (System.currentTimeMillis() - startTime));

            return result;
        }

        protected void handleCancelled(ArrayList<CollectItem> result) {
            super.onCancelled(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void applyResult(ArrayList<CollectItem> result) {
            if (result != null && result.size() > 0) {
                showContent();
                adapter.setItems(result);
            } else {
                showNoMore();
            }
        }
    }
}
