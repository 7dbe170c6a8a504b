// Stand-in for the picture selector's picker screen (com.wildma.pictureselector.PictureSelectActivity):
// a window-less Activity that asks the system for an image (ACTION_GET_CONTENT, image/*) and passes
// the picked image back as a PictureBean, or cancels.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PictureSelectActivity extends Activity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent result = new Intent();
            result.putExtra(PictureSelector.PICTURE_RESULT, new PictureBean(data.getData()));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
