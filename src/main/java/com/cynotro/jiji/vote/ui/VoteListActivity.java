/*
 * Vote list screen that shows a VoteListFragment for the subject ID carried in its intent, and
 * finishes at once when that ID is absent. Its result handler chains the photo steps: a camera or
 * gallery result opens PictureClipActivity with request code 3, and a successful clip opens
 * PostVoteActivity with the same subject ID and the clipped image path.
 */
package com.cynotro.jiji.vote.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.posttopic.image.BitmapUtil;
import com.cynotro.jiji.posttopic.ui.PictureClipActivity;
import com.cynotro.jiji.share.JDShareActivity;

public class VoteListActivity extends JDShareActivity
{
    /**
     * Intent extra key for the subject ID; start writes it, and both initViews and the clip result
     * read it from the launching intent.
     */
    public static final String EXTRA_SUBJECT_ID = "subjectID";

    private TitleBar titleBar;
    private FrameLayout fragmentContainer;

    private VoteListFragment voteFragment;

    /**
     * subjectID may be null, in which case the new screen finishes itself inside initViews.
     */
    public static void start(Activity context, String subjectID)
    {
        Intent intent = new Intent(context, VoteListActivity.class);
        intent.putExtra(EXTRA_SUBJECT_ID, subjectID);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.initViews();
    }

    private void initViews()
    {
        this.setContentView(R.layout.activity_vote);

        this.titleBar = (TitleBar) this.findViewById(R.id.vote_titlebar);
        this.titleBar.setTitle(R.string.vote_title);
        this.titleBar.setOnBackClickListener(new VoteListBackClickListener(this));

        this.titleBar.setRightButtonVisibility(View.VISIBLE);
        this.titleBar.setRightButtonText(R.string.vote_title_right_btn);
        this.titleBar.setRightClickListener(new LoginCheckClickListener(this));


        this.fragmentContainer = (FrameLayout) this.findViewById(R.id.vote_fragment_rl);

        // 添加VoteFragment
        String subjectID = this.getIntent().getStringExtra(EXTRA_SUBJECT_ID);
        // The fragment is created and attached only when the extra is present.
        if ( null != subjectID )
        {
            FragmentManager fm = this.getSupportFragmentManager();
            this.voteFragment = new VoteListFragment();
            this.voteFragment.setSubjectId(subjectID);

            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(this.fragmentContainer.getId(), this.voteFragment);
            // Unlike commit, this does not throw if the activity state has already been saved.
            ft.commitAllowingStateLoss();
        }
        else
        {
            // 出现异常情况，直接退出
            this.exit();
        }
    }

    final void exit()
    {
        this.finish();
    }

    @Override
    public void onBackPressed()
    {
        this.exit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 1: // 拍照的结果
            {
                // A cancelled capture stops here; otherwise the image at
                // BitmapUtil.getOrigImagePath goes to clipping, and 3 is the code handled by the
                // case below.
                if ( Activity.RESULT_OK == resultCode )
                {
                    // 裁减
                    PictureClipActivity.start(this, BitmapUtil.getOrigImagePath(), 3);
                }

                break;
            }
            case 2: // 从相册中选择的结果
            {
                // The gallery pick arrives as a Uri inside data, so both data and its Uri must be
                // non-null before clipping.
                if ( Activity.RESULT_OK == resultCode && null != data)
                {
                    if ( null != data.getData() )
                    {
                        // 裁剪
                        PictureClipActivity.start(this, data.getData(), 3);
                    }
                }

                break;
            }
            case 3: // 剪切结束之后，进入投票的创建
            {
                // The clipped image is read from BitmapUtil.getClipImagePath, not from the result
                // intent.
                if ( resultCode == Activity.RESULT_OK )
                {
                    String subjectID = this.getIntent().getStringExtra(EXTRA_SUBJECT_ID);

                    PostVoteActivity.start(this, subjectID, BitmapUtil.getClipImagePath());
                }
                break;
            }
            default:
                break;
        }
    }

}
