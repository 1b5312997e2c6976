/*
 * Shows a dialog of six complaint reasons for either a topic or a comment, and submits the
 * complaint. Each constructor stores one target, leaves the other null, and then builds the view.
 * All six reason views share one click listener that holds this dialog. complainTopic and
 * complainComment each build request parameters and submit them with a callback. They then show a
 * success toast and notify the listener at once, without waiting for the server.
 */
package com.cynotro.jiji.topic.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cynotro.jiji.R;
import com.cynotro.jiji.comment.ComplainRequest;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.model.CommentItem;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.topic.api.ComplainTopicApi;

public class ComplainDialog extends Dialog
{
    private static final String TAG = ComplainDialog.class.getSimpleName();
    
    private Context context;
    
    Topic topic = null;
    /**
     * Exactly one of topic and comment is non-null, depending on which constructor was used.
     */
    CommentItem comment = null;
    
    private ComplainListener listener = null;
    
    public interface ComplainListener
    {
        void onTopicComplained(Topic topic);
        void onCommentComplained(CommentItem comment);
    }
    
    public ComplainDialog(Context context, CommentItem comment, ComplainListener listener)
    {
        super(context, R.style.jd_dialog);
        
        this.context = context;
        this.comment = comment;
        this.listener = listener;
        
        initView();
    }
    
    public ComplainDialog(Context context, Topic topic, ComplainListener listener)
    {
        super(context, R.style.jd_dialog);
        
        this.context = context;
        this.topic = topic;
        this.listener = listener;
        
        initView();
    }
    
    private void initView()
    {
        // The view is inflated with no parent, so layout parameters on the root element of the
        // layout are not applied.
        View view = LayoutInflater.from(this.context).inflate(R.layout.complain_dialog, null);
        
        PopupItemClickListener itemClickListener = new PopupItemClickListener(this);
        
        View reasonText0 = view.findViewById(R.id.reason_text_0);
        reasonText0.setOnClickListener(itemClickListener);
        
        View reasonText1 = view.findViewById(R.id.reason_text_1);
        reasonText1.setOnClickListener(itemClickListener);
        
        View reasonText2 = view.findViewById(R.id.reason_text_2);
        reasonText2.setOnClickListener(itemClickListener);
        
        View reasonText3 = view.findViewById(R.id.reason_text_3);
        reasonText3.setOnClickListener(itemClickListener);
        
        View reasonText4 = view.findViewById(R.id.reason_text_4);
        reasonText4.setOnClickListener(itemClickListener);
        
        View reasonText5 = view.findViewById(R.id.reason_text_5);
        reasonText5.setOnClickListener(itemClickListener);
        
        this.setContentView(view);
    }

    /**
     * 举报话题
     */
    final void complainTopic(String reason)
    {
        ComplainTopicApi.ComplainParams params = new ComplainTopicApi.ComplainParams();
        // The topic's title field is sent as the topic id. On a dialog built for a comment, topic
        // is null and this line throws.
        params.topicId = this.topic.title;
        params.reason = reason;

        TopicActionCallbackImpl callback = new TopicActionCallbackImpl(this, params);
        new ComplainTopicApi().submit(params, callback);
        
        // The toast and the listener call come straight after submit, so they run whatever the
        // server later answers.
        ToastUtil.show(R.string.topic_action_tips_complain_success);

        if (listener != null)
        {
            listener.onTopicComplained(this.topic);
        }
    }

    /**
     * 举报评论
     */
    final void complainComment(String reason)
    {
        // request
        ComplainRequest.ComplainParam param = new ComplainRequest.ComplainParam();
        // This needs the comment constructor; on a dialog built for a topic, comment is null here.
        param.commentId = comment.commentId;
        param.reason = reason;

        TopicStatCallbackImpl callback = new TopicStatCallbackImpl(this, param);

        new ComplainRequest().complain(param, callback);
        
        ToastUtil.show(R.string.topic_action_tips_complain_success);
        
        if (listener != null)
        {
            listener.onCommentComplained(comment);
        }
    }
}
