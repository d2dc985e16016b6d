/*
 * Edits one string and returns it to the caller. Leaving by back sends no data and gives the
 * platform's default canceled result, so a caller sees a change only after done is pressed.
 */
package com.ralviria.foldergallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.plycold.photo.master.editor.R;

/**
 * Edits the text in extra EXTRA_CURRENT_TEXT_STICKER; done returns the new text under the same extra.
 */
public class TextInputActivity extends AppCompatActivity {
    public static final String EXTRA_CURRENT_TEXT_STICKER = "EXTRA_CURRENT_TEXT_STICKER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_input);
        EditText editText = findViewById(R.id.edit_text_sticker);
        // If the extra is absent, getStringExtra returns null, and setText shows that as an empty
        // field.
        editText.setText(getIntent().getStringExtra(EXTRA_CURRENT_TEXT_STICKER));
        findViewById(R.id.btn_text_done).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_CURRENT_TEXT_STICKER, editText.getText().toString()));
            finish();
        });
    }
}
