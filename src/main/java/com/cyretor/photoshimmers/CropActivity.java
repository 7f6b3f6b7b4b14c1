/*
 * Takes picturePath, Insta and ads from the starting intent and loads the bitmap into
 * CropImageView. Done saves the cropped bitmap through MyConst.saveToInternalStorage and returns
 * its path with RESULT_OK. Back, or nothing to crop, returns RESULT_CANCELED.
 */
package com.cyretor.photoshimmers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Crops the picked photo (square when Insta is "Yes") and returns the saved copy's path as
 * result_path.
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        cropImageView = findViewById(R.id.cropImageView);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);

        Intent intent = getIntent();
        // The comparison is case-sensitive, so only the exact value "Yes" turns on the square
        // crop.
        cropImageView.setImageBitmap(MyConst.getBitmapFromPath(intent.getStringExtra("picturePath")),
                "Yes".equals(intent.getStringExtra("Insta")));
        // The banner appears only when the ads extra is exactly lowercase "yes".
        if ("yes".equals(intent.getStringExtra("ads"))) {
            new AD_Class1().Fb_Banner_Ads(this, findViewById(R.id.bannerAd));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_done:
                Bitmap cropped = cropImageView.getCroppedBitmap();
                // Null means there is no bitmap or it has not been laid out yet; this is treated
                // the same as backing out.
                if (cropped == null) {
                    onBackPressed();
                    return;
                }
                Intent data = new Intent();
                data.putExtra("result_path", MyConst.saveToInternalStorage(cropped, this));
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * Overriding back makes the system back key also return RESULT_CANCELED instead of leaving the
     * result unset.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
