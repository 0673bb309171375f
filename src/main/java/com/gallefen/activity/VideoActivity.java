/*
 * Only displays the activity_video layout, adding nothing beyond the base Activity lifecycle.
 */
package com.gallefen.activity;

import android.app.Activity;
import android.os.Bundle;

import com.agent.vivo.R;

public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
    }

}
