package app.listeners;

import android.os.Bundle;

import b.b.k.h_2;

import com.ixlefen.randomcall.freetalk.Constant;

public class LaunchActivity extends h_2 {

    public static int retryCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All start-up work is handed to Constant.initActivity after the base onCreate has run.
        Constant.initActivity(LaunchActivity.this);

    }
}
