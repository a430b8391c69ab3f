// Stand-in for the Cocos2d-x engine activity (plain): a plain GL view, the main looper as GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class Cocos2dxActivity extends Activity {
    private View mGLView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mGLView = new GLSurfaceView(this);
        } catch (Throwable t) {
            mGLView = new View(this);
        }
        setContentView(mGLView);
    }

    public View getGLSurfaceView() { return mGLView; }

    public void runOnGLThread(Runnable r) {
        Log.i("Cocos2dxActivity", "runOnGLThread");
        new Handler(Looper.getMainLooper()).post(r);
    }
}
