/*
 * Card view that shows one operation answer at a time: its text, coloured for readability over a
 * background image, inside a 4:3 box as wide as the screen. setAnswers takes the list and shows
 * the current answer. A tap on the switch image runs a rotation animation through
 * SwitchClickListener, and showNext steps forward with wraparound. The two text buttons open topic
 * posting with the current answer or share it, both from the top activity. The index is static, so
 * all instances share it and a new list resumes where the last one left off.
 */
package com.cynotro.jiji.operation.answer.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.jiji.BaseActivity;
import com.cynotro.jiji.R;
import com.cynotro.jiji.image.ImageLoadUtil;
import com.cynotro.jiji.image.ShareUtil;
import com.cynotro.jiji.model.Media;
import com.cynotro.jiji.operation.answer.data.Refreshable;
import com.cynotro.jiji.posttopic.ui.PostTopicActivityNew;

import java.util.ArrayList;

/**
 * 运营答案视图
 */
public class OperationAnswerView extends RelativeLayout
{
    private static final String TAG = OperationAnswerView.class.getSimpleName();

    /**
     * Shared by every instance and kept across setAnswers calls; it is reset to 0 whenever it
     * reaches the list size.
     */
    private static int currentIndex = 0;

    private Refreshable callback;
    private RelativeLayout container;
    private ImageView bkgImage;
    /**
     * Package-private so that SwitchClickListener can start the rotation on it.
     */
    ImageView switchImage;
    private TextView contentText;
    private TextView iAnswerText;
    private TextView friendAnswerText;

    private int blackShadowColor;
    private int whiteShadowColor;

    private ArrayList<Media> answers = new ArrayList<>();

    public OperationAnswerView(Context context)
    {
        super(context);

        init();
    }


    private void init()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.operation_answer_item, this);

        blackShadowColor = getResources().getColor(R.color.post_topic_edit_shadow_color_black);
        whiteShadowColor = getResources().getColor(R.color.post_topic_edit_shadow_color_white);

        container = (RelativeLayout)findViewById(R.id.content_layout);
        bkgImage = (ImageView)findViewById(R.id.bkg_image);
        switchImage = (ImageView) findViewById(R.id.switch_image);
        contentText = (TextView)findViewById(R.id.content_text);
        iAnswerText = (TextView)findViewById(R.id.i_answer_text);
        friendAnswerText = (TextView)findViewById(R.id.friend_answer_text);

        adjustSize();
    }


    private void adjustSize()
    {
        int screenWidth = DisplayUtil.getScreenWidth(getContext());
        int margin = 0;

        int contentWidth = screenWidth + margin * 0;
        // Height is three quarters of the width, so a 1080 px screen gives a 1080 × 810 content
        // box.
        int contentHeight = contentWidth * 3 / 4;

        LayoutParams layoutParams = (LayoutParams)container.getLayoutParams();
        layoutParams.width = contentWidth;
        layoutParams.height = contentHeight;
        container.setLayoutParams(layoutParams);
    }


    /**
     * The list must be non-empty, since showAnswer reads the current index; the list is held by
     * reference, not copied.
     */
    public void setAnswers(ArrayList<Media> answerItems)
    {
        answers = answerItems;

        // 获取当前展现的答案信息
        if (currentIndex >= answers.size())
        {
            currentIndex = 0;
        }

        // 显示 答案
        showAnswer(currentIndex);

        // 如果是第一次展现答案，预加载其余答案的图片
        if (currentIndex == 0 && answers.size() >= 2)
        {
            for (int i = 1; i < answers.size(); i++)
            {
                preloadImage(answers.get(i).thumbUrl);
            }
        }

        // 切换答案列表
        switchImage.setOnClickListener(new SwitchClickListener(this));

        // 我要回答
        iAnswerText.setOnClickListener(new PostClickListener(this));

        // 看看朋友们回答
        friendAnswerText.setOnClickListener(new DetailClickListener(this));
    }


    public void setCallback(Refreshable cb)
    {
        callback = cb;
    }


    final void showNext()
    {
        // 显示 下一个答案内容
        currentIndex += 1;
        if (currentIndex >= answers.size())
        {
            currentIndex = 0;
        }

        showAnswer(currentIndex);
    }


    private void showAnswer(int index)
    {
        Media item = answers.get(index);

        contentText.setText(item.localPath);

        // type holds textColorIdx: 1 is white text, anything else black. The shadow takes the
        // other colour so the text stays readable on the picture.
        if (item.type == 1)
        {
            contentText.setTextColor(Color.WHITE);
            contentText.setShadowLayer(2, 1, 1, blackShadowColor);
        }
        else
        {
            contentText.setTextColor(Color.BLACK);
            contentText.setShadowLayer(2, 1, 1, whiteShadowColor);
        }

        loadImage(item.thumbUrl);
    }


    final void openPostTopic()
    {
        // The topic text is the answer text wrapped in hashes, so "abc" becomes "#abc#".
        PostTopicActivityNew.start(BaseActivity.getTopActivity(), String.format("#%s#", answers.get(currentIndex).localPath));
    }

    final void openDetail()
    {
        ShareUtil.shareOperation(BaseActivity.getTopActivity(), answers.get(currentIndex));
    }


    private void loadImage(String imageUrl)
    {
        // Uses the image view's current size, which is 0 until the view has been laid out.
        int width = bkgImage.getWidth();
        int height = bkgImage.getHeight();

        // A null or empty URL leaves the previous background in place.
        if (imageUrl != null && !imageUrl.isEmpty())
        {
            ImageLoadUtil.loadImage(imageUrl, bkgImage, width, height, null);
        }
    }


    private void preloadImage(String picUrl)
    {
        int width = bkgImage.getWidth();
        int height = bkgImage.getHeight();

        // Fetches the bitmap at the same size loadImage uses, with no target view and no listener.
        ImageLoader.getInstance().loadBitmapWithSize(picUrl, width, height, null);
    }
}
