/*
 * Keeps the post text within 140 display-width units and enables the title bar's right button only
 * while there is text.
 */
package com.cynotro.jiji.posttopic.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import com.cynotro.common.debug.AppLogger;
import com.cynotro.common.util.TextUtil;

class PostTopicTextWatcher implements TextWatcher {

    final PostTopicActivityNew activity;

    PostTopicTextWatcher(PostTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        int count = TextUtil.getDisplayWidth(str);
        AppLogger.debug(PostTopicActivityNew.LOG_TAG, " count : " + count + " rowNum : " + activity.editText.getLineCount() + " text : " + str);

        // Over 140 display-width units, the text is cut to its longest start that fits in 140
        // units. str is then re-read so the checks below see the trimmed text.
        if (count > 140){
            // end walks back one character at a time, so text of width 145 loses trailing
            // characters until its prefix is 140 or less. Deleting from s calls this watcher
            // again, and that call finds the text within the limit.
            int end = str.length();
            while (TextUtil.getDisplayWidth(str.substring(0, end)) > 140) end--;
            s.delete(end,str.length());
            str = s.toString();
        }

        // rowNum is the larger of the counted lines and the EditText's laid-out lines, and it is
        // only logged.
        int rowNum = TextUtil.countLines(str);
        int sysRowNum = activity.editText.getLineCount();
        if (rowNum <= sysRowNum){
            rowNum = sysRowNum;
        }

        AppLogger.debug(PostTopicActivityNew.LOG_TAG, " count : " + count + " rowNum : " + rowNum + "sys row num : " + activity.editText.getLineCount() + " text : " + str);
        // This check sees the trimmed text, while the logged count still holds the width from
        // before trimming.
        if (TextUtils.isEmpty(str)){
            activity.titleBar.setRightButtonEnabled(false);
        } else {
            activity.titleBar.setRightButtonEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before,int count) {

    }
}
