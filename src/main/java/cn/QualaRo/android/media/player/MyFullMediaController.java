/*
 * Supplies the full-screen variant of the player controls, keeping the inherited button image and
 * making that button finish the stored activity. setActivity must be called before the button is
 * clicked.
 */
package cn.QualaRo.android.media.player;

import android.content.Context;
import android.util.AttributeSet;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.ui.BaseActivity;

public class MyFullMediaController extends MyMediaController {

    private BaseActivity mActivity;

    public void setActivity(BaseActivity activity){
        this.mActivity=activity;
    }
    public MyFullMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFullMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public MyFullMediaController(Context context) {
        super(context);
    }


    @Override
    protected int getImage() {
        return R.drawable.fullscreen;
    }


    @Override
    protected void ClickAction() {
        // Closes the full-screen activity instead of opening a new one, so playback returns to
        // whatever screen launched it.
        mActivity.finish();
    }
}
