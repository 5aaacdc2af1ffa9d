/*
 * Draws a translucent diagonal band that sweeps across a button. A ShineThread bumps the shared
 * tick every frameDelay ms and posts to a main-looper handler whose invalidate triggers onDraw,
 * which places the band from tick; after period frames it pauses a second and restarts. A thread
 * exits once running is false or a newer ShineThread has replaced shineThread.
 */
package com.rensanex.clean.app.perfect.ads.external.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

@SuppressLint("DrawAllocation")
public class SlideShineButton extends Button {

    private int tick = 0;
    private int frameDelay = 30;
    private int period = 30;
    private int shineWidth = 150;
    private boolean running = false;

    /**
     * Volatile so a running thread sees when a newer one has taken over and leaves its loop.
     */
    private volatile ShineThread shineThread;
    private Handler handler;
    private Matrix matrix;
    private Paint paint;

    public SlideShineButton(Context context)
    {
        this(context, null);
    }

    public SlideShineButton(Context context, AttributeSet attr)
    {
        this(context, attr, 0);
    }

    public SlideShineButton(Context context, AttributeSet attr, int defStyle)
    {
        super(context, attr, defStyle);
        handler = new Handler(context.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                invalidate();
            }
        };

        matrix = new Matrix();

        matrix.setRotate(40);// 斜向右下
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    class ShineThread extends Thread
    {
        public ShineThread()
        {
            // Resets tick and registers itself as current, which ends the loop of any older
            // thread.
            tick = period;
            shineThread = this;
        }

        @Override
        public void run()
        {
            try
            {
                while (running && shineThread == this)
                {
                    tick++;
                    sleep(frameDelay);
                    // 等待1秒，重来
                    if (tick>0&&tick%period==0)
                    {
                        // Reached when tick hits a multiple of period, e.g. 60 with period 30;
                        // after the pause tick goes back to period, so the frame after next, tick
                        // 31, draws index 0 again.
                        sleep(1000);
                        tick = period;
                    }
                    handler.obtainMessage().sendToTarget();
                }
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        running = true;
        new ShineThread().start();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Runs from 0 to period-1: tick 31 gives 0 and tick 60 gives 29.
        int index = (tick - 1) % period;
        // Integer division using the previous frame's shineWidth (150 on the first draw); with
        // width 400 and shineWidth 100, step is 600/30 = 20.
        float step = (getWidth() + shineWidth * 2) / period;
        shineWidth = getWidth() / 4;
        // Alpha 0 at both ends and 0x80 in the middle; CLAMP extends the transparent ends, so
        // drawPaint leaves the canvas outside the band unchanged.
        int[] colors = new int[] { 0xfafafa, 0x80fafafa, 0xfafafa };
        float[] positions = new float[] { 0, 0.5f, 1 };
        LinearGradient shader = new LinearGradient(step * index + shineWidth, 0,
                step * index, 0, colors, positions, Shader.TileMode.CLAMP);

        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawPaint(paint);

    }

    @Override
    protected void onFinishInflate()
    {
        new ShineThread().start();
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
