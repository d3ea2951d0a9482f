package com.selnedor.digitaldeskclock;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * Activity that allows user to save a custom clock theme.
 * 
 */
public class SaveTheme extends Activity {

    public static String TAG = "SaveTheme: ";

    public Button mCancel;
    public Button mSave;
    public EditText mText;
    public String saveString;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_dialog);

        // The content to save comes from the launching intent. If the extra is absent it is null,
        // and writeTheme then leaves the file empty.
        saveString = getIntent().getStringExtra("saveString");

        mCancel = (Button) findViewById(R.id.cancelbutton);
        mSave = (Button) findViewById(R.id.savebutton);
        mText = (EditText) findViewById(R.id.themeNameText);

        mSave.requestFocus();

        setButtonListeners();
    }

    public void setButtonListeners() {
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no name entered, show toast
                String name = "t_" + mText.getText().toString();
                // The "t_" prefix keeps theme files apart from "c_" color files in the same
                // private directory. Equality with "t_" means no name was typed.
                if (!name.equals("t_")) {
                    // A name with a path separator is refused by openFileOutput with an
                    // IllegalArgumentException. On any failure the screen stays open.
                    try {
                        writeTheme(name, saveString);
                    } catch (IOException | IllegalArgumentException e) {
                        Log.d(TAG, "IOException Caught");
                        Toast.makeText(SaveTheme.this, "Error writing theme", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    finish();
                }
                else {
                    Toast t = Toast.makeText(SaveTheme.this, "Please Enter a Theme Name", Toast.LENGTH_SHORT);
                    t.show(); 
                }

            }
        });
    }

    // Writes theme as plaintext file
    public void writeTheme(String filename, String content) throws IOException {
        // MODE_PRIVATE replaces any existing theme saved under the same name. If opening fails,
        // the exception goes to the caller, which logs it.
        FileOutputStream fos = openFileOutput(filename, MODE_PRIVATE);
        try {
            if (content != null)
                fos.write(content.getBytes());
        } finally {
            fos.close();
        }
    }

}
