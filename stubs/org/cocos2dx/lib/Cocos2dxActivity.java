// Stand-in for the Cocos2d-x engine activity (plain): a GL view that draws nothing, the main looper as GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Cocos2dxActivity extends Activity {
    private GLSurfaceView mGLView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLView = new GLSurfaceView(this);
        setContentView(mGLView);
    }

    public GLSurfaceView getGLSurfaceView() { return mGLView; }

    public void runOnGLThread(Runnable r) {
        Log.i("Cocos2dxActivity", "runOnGLThread");
        new Handler(Looper.getMainLooper()).post(r);
    }
}
