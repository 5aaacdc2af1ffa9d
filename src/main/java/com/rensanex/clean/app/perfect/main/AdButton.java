/*
 * A frame layout that inflates a two-image layout and plays a looping pulse. The outer image
 * shrinks to 0.6 and back every two seconds. Once it has shrunk to 0.65 or less, the inner image
 * starts growing from nothing to full size and back on the same period. The outer animator drives
 * the inner one from its update callback. Both are cancelled when the view leaves the window; on
 * reattach only the outer one restarts, and it starts the inner one again at its next dip.
 */
package com.rensanex.clean.app.perfect.main;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rensanex.clean.app.perfect.R;

public class AdButton extends FrameLayout {

    private ImageView innerImage, outerImage;
    private ValueAnimator   outerAnimator;
    private ValueAnimator innerAnimator;
    private float innerScale, outerScale;

    private View contentView;

    public AdButton(Context context) {
        this(context, null);
    }

    public AdButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("InflateParams")
    public AdButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        contentView = LayoutInflater.from(context).inflate(R.layout.spalshzuhe, null); //加载布局

        innerImage = (ImageView)contentView.findViewById(R.id.child);
        outerImage = (ImageView)contentView.findViewById(R.id.childh);

        addView(contentView);//容器view添加动画view
        //无参数调用measureChild，已确保contentView已经完成了测量，具备了宽高等属性
        measureChildren(0, 0);
        // Pivots come from the measured content size, so both images scale about the layout's
        // centre, the inner one five pixels lower; the sizes are only non-zero because
        // measureChildren ran first.
        outerImage.setPivotX(contentView.getMeasuredWidth()/2);
        outerImage.setPivotY(contentView.getMeasuredHeight()/2);
        innerImage.setPivotX(contentView.getMeasuredWidth()/2);
        innerImage.setPivotY(contentView.getMeasuredHeight()/2+5);

        // The inner image stays invisible at scale 0 until the outer animation first dips to 0.65.
        innerImage.setScaleX(0);
        innerImage.setScaleY(0);

        // 0 to 1 to 0 over 2000 ms, repeated 1000 times, so 1001 cycles (about 33 minutes) before
        // it ends by itself.
        innerAnimator = ValueAnimator.ofFloat(0,1,0);
        innerAnimator.setDuration(2000);
        innerAnimator.setRepeatCount(1000);



        outerAnimator = ValueAnimator.ofFloat(1, 0.6f, 1);
        outerAnimator.setDuration(2000);
        outerAnimator.setRepeatCount(1000);


        //启动每一帧动画
        //是从ValueAnimator的start方法开始时间
        outerAnimator.start();
        outerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outerScale = (Float) animation.getAnimatedValue();
                outerImage.setScaleX(outerScale);
                outerImage.setScaleY(outerScale);
                // isStarted stops the inner animator from being restarted on every frame while the
                // outer value stays below 0.65; it turns false only after a cancel or after all
                // repeats have played.
                if (outerScale <=0.65f && !innerAnimator.isStarted())
                {
                    innerAnimator.start();
                    innerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {

                            innerScale = (Float) animation.getAnimatedValue();
                            innerImage.setScaleX(innerScale);
                            innerImage.setScaleY(innerScale);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already started the outer animator, so this only restarts it after
        // onDetachedFromWindow cancelled it.
        if (!outerAnimator.isStarted()) {
            outerAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        outerAnimator.cancel();
        innerAnimator.cancel();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
