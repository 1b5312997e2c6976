// Stand-in for Umeng feedback's conversation screen: a plain screen with a text field and a send
// button. No feedback service exists here, so a sent text goes nowhere: the screen says it was sent
// and closes.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ConversationActivity extends Activity {

    EditText input;
    Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("意见反馈");
        input = new EditText(this);
        input.setHint("请写下您的意见");
        send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.isEmpty()) {
                    return;
                }
                Toast.makeText(ConversationActivity.this, "已发送", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        layout.addView(title);
        layout.addView(input);
        layout.addView(send);
        setContentView(layout);
    }
}
