/*
 * Starts the upload, template or FAQ screen from three buttons in the home layout, all handled by
 * this activity's single click listener.
 */
package com.dortavik.photolal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher: opens the screens that nothing else opens.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.btn_upload).setOnClickListener(this);
        findViewById(R.id.btn_template).setOnClickListener(this);
        findViewById(R.id.btn_faq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_upload) {
            startActivity(new Intent(this, UploadImageActivity.class));
        } else if (v.getId() == R.id.btn_template) {
            startActivity(new Intent(this, ChooseTemplateActivity.class));
        } else {
            startActivity(new Intent(this, FaqActivity.class));
        }
    }
}
