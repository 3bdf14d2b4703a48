/*
 * Extends the stock MediaController by adding an image button next to its seek bar. setAnchorView
 * lets the base class build its controls, then reads its private root view through reflection.
 * From there it searches for the group holding the SeekBar, turns that group's parent horizontal,
 * resizes its first two children, and appends the button. The button's image comes from getImage
 * and its click goes to ClickAction, both of which subclasses may override. By default a click
 * opens FullVideo with the VideoInfo last given to setVideoInfo.
 */
package cn.QualaRo.android.media.player;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

import cn.QualaRo.android.media.R;
import cn.QualaRo.android.media.eyeEntity.VideoInfo;
import cn.QualaRo.android.media.ui.FullVideo;

import java.lang.reflect.Field;

/**
 *
 * 自定义MediaController，在进度条旁添加全屏按钮
 *
 */
public class MyMediaController extends MediaController {

    protected Context _ctx;
    private VideoInfo _videoInfo;

    /**
     * Delegates to ClickAction so that subclasses change the button's behaviour by overriding that
     * method alone.
     */
    private OnClickListener clickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            ClickAction();
        }
    };

    public MyMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        _ctx=context;
    }

    public MyMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
        _ctx=context;
    }

    public MyMediaController(Context context) {
        super(context);
        _ctx=context;
    }

    /**
     * Resource id of the button's image, read once per setAnchorView call.
     */
    protected int getImage(){
        return R.drawable.fullscreen;
    }

    @Override
    public void setAnchorView(View view) {
        // Must run first: the base class builds its control views here, and only after that does
        // the root field hold a view tree to search.
        super.setAnchorView(view);
      
        // 通过反射获取MediaController的根布局
        Field mRoot = null;
        try {
            mRoot = MediaController.class.getDeclaredField("mRoot");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        mRoot.setAccessible(true);

        ViewGroup mRootVg = null;
        try {
            mRootVg = (ViewGroup) mRoot.get(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Gets the direct parent of the first SeekBar found depth-first under the root.
        ViewGroup vg=findSeekBarParent(mRootVg);

        // Assumes the seek bar's group sits inside a LinearLayout; any other parent type makes
        // this cast throw.
        LinearLayout rootLayout= (LinearLayout) vg.getParent();
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These LayoutParams sizes are raw pixels, so the first child becomes 40 by 60 px whatever
        // the screen density.
        params.width=40;
        params.height=60;
        rootLayout.getChildAt(0).setLayoutParams(params);


        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the second child take all horizontal space left after the fixed-width
        // siblings.
        params1.weight=1;
        params1.height=60;
        rootLayout.getChildAt(1).setLayoutParams(params1);

        ImageButton imageButton=new ImageButton(view.getContext());
        imageButton.setImageResource(getImage());
        imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // A transparent background leaves only the image visible.
        imageButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        imageButton.setOnClickListener(clickListener);



        LinearLayout.LayoutParams paramsforImage=new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        paramsforImage.height=60;
        paramsforImage.width=70;
        imageButton.setLayoutParams(paramsforImage);

        // Appended after the group's existing children; each setAnchorView call adds one more
        // button.
        vg.addView(imageButton);

    }

    public void setVideoInfo(VideoInfo videoInfo){
        _videoInfo=videoInfo;
    }


    protected void ClickAction(){
        Intent i=new Intent(_ctx,FullVideo.class);
        //将当前VideoInfo传递过去
        i.putExtra("VideoDetail",_videoInfo);
        _ctx.startActivity(i);
    }


    // 递归查找SeekBar所在的父布局
    private ViewGroup findSeekBarParent(ViewGroup vg) {
        // Stays null when the subtree has no SeekBar, which the caller receives as the result.
        ViewGroup viewGroup=null;

        for (int i = 0; i < vg.getChildCount(); i++) {
            View view = vg.getChildAt(i);
            if (view instanceof SeekBar) {
                viewGroup=(ViewGroup) view.getParent();
                break;
            } else if (view instanceof  ViewGroup) {
                // For example, with children A (no SeekBar) then B (holding one), the recursion
                // into A returns null and the loop moves on. It then finds the SeekBar inside B
                // and returns B.
                viewGroup = findSeekBarParent((ViewGroup) view);
                if (viewGroup != null) {
                    break;
                }
            }
        }
        return viewGroup;
    }
}
