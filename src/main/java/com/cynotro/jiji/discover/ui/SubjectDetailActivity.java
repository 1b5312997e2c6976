/*
 * Shows the detail page for one subject, passed in as a Serializable extra. The title bar takes
 * the subject's title, a SubjectDetailFragment receives the same subject through its arguments,
 * and the publish button gets a PublicTopicBtnListener. In onActivityResult, request codes 1 and 2
 * supply an image (a stored original path or a returned URI) that goes to PictureClipActivity.
 * Code 3 then starts PostVoteActivity with the subject's ID and the clipped image path.
 */
package com.cynotro.jiji.discover.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cynotro.jiji.R;
import com.cynotro.jiji.commonview.TitleBar;
import com.cynotro.jiji.homepage.ui.PublicTopicBtnView;
import com.cynotro.jiji.model.Subject;
import com.cynotro.jiji.posttopic.image.BitmapUtil;
import com.cynotro.jiji.posttopic.ui.PictureClipActivity;
import com.cynotro.jiji.share.JDShareActivity;
import com.cynotro.jiji.vote.ui.PostVoteActivity;

public class SubjectDetailActivity extends JDShareActivity {

    protected static final String EXTRA_SUBJECT_INFO_KEY = "extra_subject_info_key";
    Subject subject;
    private PublicTopicBtnView publicTopicButton;

    public static void start(Activity activity, Subject subjectInfo) {
        Intent intent = new Intent(activity, SubjectDetailActivity.class);
        // The subject travels as a Serializable extra under EXTRA_SUBJECT_INFO_KEY and is read
        // back with getSerializableExtra.
        intent.putExtra(EXTRA_SUBJECT_INFO_KEY, subjectInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent comes first because initView uses subject for the title and initFragment
        // passes it on.
        this.readIntent();
        this.initView();
        this.initExtra();
        this.initFragment();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            this.subject = (Subject) intent.getSerializableExtra(EXTRA_SUBJECT_INFO_KEY);
        }
    }

    private void initFragment() {
        SubjectDetailFragment subjectDetailFragment = new SubjectDetailFragment();
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        // The same subject goes to the fragment under the same key; it is null when the intent had
        // no such extra.
        bundle.putSerializable(EXTRA_SUBJECT_INFO_KEY, subject);
        subjectDetailFragment.setArguments(bundle);

        transaction.add(R.id.subject_detail_fragment, subjectDetailFragment);
        transaction.commit();

    }

    private void initView()
    {
        this.setContentView(R.layout.activity_subject_detail);
        TitleBar titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        // Without a subject, the title bar keeps whatever title the layout gave it.
        if (null != subject) {
            titleBar.setTitle(subject.subjectTitle);
        }
        titleBar.setOnBackClickListener(new SubjectDetailClickListener(this));

        publicTopicButton = (PublicTopicBtnView) this.findViewById(R.id.subject_detail_public_btn);
        publicTopicButton.setListener(new PublicTopicBtnListener(this));
    }


    final void closePage() {
        this.finish();
    }


    private void initExtra() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 1 and 2 both start PictureClipActivity with request code 3, so a finished clip
        // returns here as case 3.
        switch (requestCode)
        {
            case 1:
                if (resultCode == Activity.RESULT_OK)
                {
                    PictureClipActivity.start(this, BitmapUtil.getOrigImagePath(), 3);
                }
                break;

            case 2:
                // Both a result Intent and a URI inside it are needed; otherwise nothing happens.
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
                {
                    PictureClipActivity.start(this, data.getData(), 3);
                }
                break;

            case 3:
                // This reads subject.subjectID, so subject must be non-null here.
                if (resultCode == Activity.RESULT_OK)
                {
                    // 跳转到发投票页
                    PostVoteActivity.start(this, subject.subjectID, BitmapUtil.getClipImagePath());
                }
                break;

            // Other request codes are ignored.
            default:
                break;
        }
    }

}
