/*
 * Lets the user edit one piece of text and return it to the calling activity. An optional "text"
 * extra prefills the field, and the next button sends the entered string back as "result_string"
 * with RESULT_OK, or shows a toast when the text is blank.
 */
package com.cyretor.photoshimmers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class TextEditActivity extends AppCompatActivity {

    RelativeLayout bannerAd;
    ImageView btn_next;
    EditText editText;
    Bundle extras;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_text);
        extras = getIntent().getExtras();
        // findViews must run before the extras are applied, because it assigns editText.
        findViews();

        if (extras != null) {
            String editTextValue = extras.getString("text");
            editText.setText(editTextValue);
        }

        // Leaving with Back sets no result, so the caller receives RESULT_CANCELED with no data.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = editText.getText().toString();
                // Whitespace alone counts as empty, but the untrimmed text is what gets returned.
                if (!(text.trim().isEmpty())) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result_string", text);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Some Text", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void findViews() {
        editText = findViewById(R.id.editText);
        btn_next = findViewById(R.id.btn_next);
    }
}
