/*
 * Screen for composing a vote post over an image: the user types a question in an edit field, then
 * switches to a show mode where that text becomes the title of a VotePostLayout holding labels,
 * and finally posts. onCreate reads the subject id and image path from the intent, builds the
 * views, attaches listener objects that each receive this activity, and seeds a Topic. Those
 * listeners call back into the package-private animate, setMode, dismiss and submit methods, and
 * the mode field records which of the two states is active. submit checks the network, the title
 * and the item count, fills the Topic and hands it to a PostTask before finishing.
 */
package com.cynotro.jiji.vote.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cynotro.common.env.AppEnv;
import com.cynotro.common.location.BaiduLocator;
import com.cynotro.common.util.DisplayUtil;
import com.cynotro.common.util.KeyboardUtil;
import com.cynotro.common.util.NetworkUtil;
import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.commonview.ToastUtil;
import com.cynotro.jiji.user.UserSessionManager;
import com.cynotro.jiji.statistics.EventTracker;
import com.cynotro.jiji.model.Subject;
import com.cynotro.jiji.model.Topic;
import com.cynotro.jiji.posttopic.image.BitmapUtil;
import com.cynotro.jiji.posttopic.image.PostTask;

public class PostVoteActivity extends Activity {

    /**
     * Intent extra keys shared by start and readIntent; both sides must use the same strings or
     * the extras read back as null.
     */
    private static final String EXTRA_SUBJECT_ID = "subject_id";
    private static final String EXTRA_PATH = "path";

    /**
     * Launches this screen; path is later passed to postLayout.setLabelsImage and subjectId
     * becomes the Topic's subject id in setupData.
     */
    public static void start(Activity activity, String subjectId, String path){
        Intent intent = new Intent(activity, PostVoteActivity.class);
        intent.putExtra(EXTRA_SUBJECT_ID, subjectId);
        intent.putExtra(EXTRA_PATH, path);

        activity.startActivity(intent);
    }

    /**
     * Two UI states switched by setMode: Edit shows the text field over a blurred layout, Show
     * hides it and puts the typed text on the layout as its title.
     */
    enum PostMode {
        Edit,
        Show,
    }

    TitleBar titleBar;
    EditText editText;

    VotePostLayout postLayout;

    /**
     * Starts as Edit without setMode being called; initViews sets the matching initial widget
     * state itself.
     */
    PostMode mode = PostMode.Edit;

    /**
     * Topic that submit fills and posts; it is created once in setupData.
     */
    private Topic postData;
    View animationHelperView;
    View numberView;

    private String path;
    private String subjectId;

    private View transLayer;
    int maskColor;

    final int maxTextLength = 300;
    private final int maxLabelLength = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initViews must inflate the layout before bindListeners attaches listeners
        // to its views, and readIntent must fill path and subjectId before setupData reads them.
        readIntent();
        initViews();
        bindListeners();
        setupData();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null){
            subjectId = intent.getStringExtra(EXTRA_SUBJECT_ID);
            path = intent.getStringExtra(EXTRA_PATH);
        }
    }

    /**
     * Guards onWindowFocusChanged so the delayed task is scheduled only on the first focus gain,
     * not each time the window regains focus.
     */
    private boolean posted = false;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !posted){
            posted = true;
            // Runs PostVoteDelayTask 300 ms after the first focus gain; this callback runs on the
            // main thread, so the Handler posts back to the main looper.
            new Handler().postDelayed(new PostVoteDelayTask(this), 300);
        }
    }

    private void initViews(){

        setContentView(R.layout.activity_post_vote);

        titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.vote_title);
        titleBar.setRightButtonText(R.string.vote_title_right_btn_next);
        titleBar.setRightButtonVisibility(View.VISIBLE);
        // Next stays disabled until the field holds text; setMode(Edit) later recomputes this from
        // the field's content.
        titleBar.setRightButtonEnabled(false);

        transLayer = findViewById(R.id.vote_trans_layer);
        editText = (EditText) findViewById(R.id.vote_edittext);
        postLayout = (VotePostLayout) findViewById(R.id.post_vote);
        numberView = findViewById(R.id.vote_number_tv);
        animationHelperView = findViewById(R.id.vote_animation_helper_view);

        // Field and counter start hidden; the animate methods make the field visible when they
        // run.
        editText.setVisibility(View.GONE);
        numberView.setVisibility(View.GONE);

        // Must run after the findViewById calls, since it reads transLayer's layout params and
        // sets them on animationHelperView.
        resizeLayers();

    }

    /**
     * Drops the field in using the vote_top_to_center animation resource;
     * ShowEditAnimationListener receives its callbacks.
     */
    final void animateEditTextIn(){

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vote_top_to_center);
        animation.setAnimationListener(new ShowEditAnimationListener(this));
        editText.setVisibility(View.VISIBLE);
        editText.startAnimation(animation);

    }
    /**
     * Enters edit mode by running three 300 ms animations together: the field slides down from 300
     * px above, postLayout slides up by its title height, and the helper view fades in while
     * rising from title height below to its place. Example: with a title height of 60 px,
     * postLayout moves from 0 to -60 while the helper moves from 60 to 0.
     */
    final void animateIntoEditMode(){

        TranslateAnimation translateAnimation = new TranslateAnimation(0,0,-300,0);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new EditModeAnimationListener(this));

        editText.setVisibility(View.VISIBLE);
        // transLayer is made visible before the animations start; EditModeAnimationListener on the
        // field's animation receives the end callback.
        transLayer.setVisibility(View.VISIBLE);
        editText.startAnimation(translateAnimation);

        float height = postLayout.getTitleHeight();

        translateAnimation = new TranslateAnimation(0,0,0, -height);
        // setFillBefore with setFillEnabled applies the start transform before the animation
        // begins; without setFillAfter the view returns to its laid-out position when it ends.
        translateAnimation.setFillBefore(true);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setDuration(300);

        postLayout.startAnimation(translateAnimation);

        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation.setDuration(300);
        set.addAnimation(alphaAnimation);

        translateAnimation = new TranslateAnimation(0,0,height,0);
        translateAnimation.setFillBefore(true);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setDuration(300);
        set.addAnimation(translateAnimation);

        animationHelperView.setVisibility(View.VISIBLE);
        animationHelperView.startAnimation(set);

    }
    final void animateIntoShowMode(){
        // This reverses animateIntoEditMode: the field leaves upward, postLayout moves down by the title
        // height, and the helper view fades out.
        TranslateAnimation translateAnimation = new TranslateAnimation(0,0,0,-300);
        translateAnimation.setDuration(300);
        // ShowModeAnimationListener receives the end callback of the field's upward slide.
        translateAnimation.setAnimationListener(new ShowModeAnimationListener(this));

        editText.startAnimation(translateAnimation);
        float height = postLayout.getTitleHeight();

        translateAnimation = new TranslateAnimation(0,0,0, height);
        translateAnimation.setFillBefore(true);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setDuration(300);

        postLayout.startAnimation(translateAnimation);

        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1,0);
        alphaAnimation.setDuration(300);
        // The set reuses the postLayout translation from 0 to the title height, so the same
        // Animation object drives both views while the helper also fades from 1 to 0.
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);

        animationHelperView.setVisibility(View.VISIBLE);
        animationHelperView.startAnimation(set);

    }

    /**
     * 设置背景图和转换层符合4：3尺寸
     */
    private void resizeLayers(){
        // The cast requires transLayer's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) transLayer.getLayoutParams();
        layoutParams.width = DisplayUtil.getScreenWidth(AppEnv.getContext());
        // Height is three quarters of the screen width, for example 810 px on a 1080 px wide
        // screen.
        layoutParams.height = layoutParams.width * 3 / 4;
        transLayer.setLayoutParams(layoutParams);
        // The same params object is set on the helper view, so both views share one instance and
        // one size.
        animationHelperView.setLayoutParams(layoutParams);
    }

    private void setupData(){
        // path comes straight from the intent and is null if the extra was absent.
        postLayout.setLabelsImage(path);

        if(postData == null){
            postData = new Topic();
        }
        // A new Subject replaces any existing one, so the subject id from the intent is the one
        // posted.
        postData.subject = new Subject();
        postData.subject.subjectID = subjectId;

        maskColor = 0x7f000000;

    }

    private void bindListeners(){
        // Each listener receives this activity and calls back into its package-private methods.
        titleBar.setOnBackClickListener(new PostVoteClickListener(this));
        titleBar.setRightClickListener(new EditToggleClickListener(this));

        // ConsumeTouchListener receives touches on the overlay while it is visible in edit mode.
        transLayer.setOnTouchListener(new ConsumeTouchListener(this));
        postLayout.setOnTitleClickListener(new PostVoteActionClickListener(this));
        editText.addTextChangedListener(new LengthLimitWatcher(this));
        postLayout.setCountListener(new PostLabelCountListener(this));
    }

    /**
     * Switches the UI state without animation; the animate methods handle motion, while this sets
     * visibility, blur and the right button's text.
     */
    final void setMode(PostMode aMode){
        mode = aMode;

        switch(aMode){
            case Edit:
                transLayer.setVisibility(View.VISIBLE);
                editText.setVisibility(View.VISIBLE);
                postLayout.setBlurred(true);
                postLayout.setTitleVisibility(View.GONE);

                titleBar.setRightButtonText(R.string.vote_title_right_btn_next);

                // Next is enabled only when the field holds text, so a blank question leaves the
                // button disabled.
                if (TextUtils.isEmpty(editText.getText().toString())){
                    titleBar.setRightButtonEnabled(false);
                }else {
                    titleBar.setRightButtonEnabled(true);
                }

                break;
            case Show:
                transLayer.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
                // Copies the typed text into the layout title; submit later reads the title back
                // from postLayout rather than from the field.
                postLayout.setTitle(editText.getText().toString());
                postLayout.setBlurred(false);
                postLayout.setLabelsHidden(false);

                titleBar.setRightButtonText(R.string.vote_title_right_btn_post);
                KeyboardUtil.hideKeyboard(getApplicationContext(), editText);

                break;
        }
    }

    final void dismiss(){
        KeyboardUtil.hideKeyboard(getApplicationContext(), editText);
        finish();
    }

    final void submit(){
        // Trims the title and writes it back so the layout shows what will be posted. The checks
        // then run in order: network, empty title, fewer than two items; each shows a toast and
        // returns without posting.
        String title = postLayout.getTitle().trim();
        postLayout.setTitle(title);
        if(!NetworkUtil.isNetworkAvailable(AppEnv.getContext()))
        {
            ToastUtil.show(R.string.error_tips_network_unavailable);
            return;
        }
        if(title.isEmpty())
        {
            ToastUtil.show(R.string.public_topic_tips_content_empty);
            return;
        }
        postData.content = title;
        // Sets tag to the current user id and topicID to the city reported by the locator
        // singleton.
        postData.tag = UserSessionManager.getInstance().getUserId();

        postData.topicID = BaiduLocator.getInstance().getCity();
        postData.status = 1;

        postData.drawing = postLayout.getLabelResult();
        postData.style.bkgImageMode = 1;

        // A vote needs at least two items; with 0 or 1 the post is refused after the fields above
        // have already been written to postData.
        if(postData.drawing.items.size() < 2)
        {
            ToastUtil.show(R.string.vote_item_count_not_enough);
            return;
        }

        // A fresh file path from BitmapUtil is stored as the Topic's location before posting.
        String filePath = BitmapUtil.createFilePath();
        postData.location = filePath;

        // The task starts before finish(); finish only schedules teardown, so the keyboard and
        // tracking calls below still run.
        PostTask postTask = new PostTask(postData);
        postTask.start();
        this.finish();
        KeyboardUtil.hideKeyboard(getApplicationContext(), editText);

        // 上传参数
        EventTracker.trackVotePost(UserSessionManager.getInstance().getUserId(), title, postData.drawing.items.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
