/*
 * Animates a burst of falling feathers that all share one bitmap. The constructor places num
 * particles at one point. Each logic call moves every particle one step, drops those that have
 * fallen far enough, and returns true once none remain. draw paints the remaining particles by
 * rotating the bitmap about its centre and then shifting it so its top-left corner sits at the
 * particle's position.
 */
package com.cyroria.squirrelup.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.lyl.rush.R;
import com.vellafen.squirrelup.util.T;

import java.util.ArrayList;
import java.util.Random;

/**
 * 羽毛飘落特效，羽毛边旋转边左右摆动下落。
 *
 */
public class MyEffect {

    private static Bitmap effectImage;

    private ArrayList<Data> data = new ArrayList<Data>();

    private Matrix matrix = new Matrix();

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Random rdNum = new Random();

    public MyEffect(float x, float y, int num){
        // The bitmap is held in a static field, so every instance draws with the image loaded by
        // the most recent construction.
        MyEffect.effectImage = T.loadBitmap(R.drawable.feather);
        for(int i = 0; i < num; i++){
            data.add(new Data(x, y));
        }
    }

    public boolean logic(){
        boolean remove = false;

        for(int i = 0; i < this.data.size(); i++){
            if (this.data.get(i).logic()){
                // Stepping i back after a removal makes the loop examine the element that slid
                // into slot i.
                this.data.remove(i--);
            }
        }

        if (this.data.size() == 0){
            remove = true;
        }

        return remove;
    }

    public void draw(Canvas canvas){
        for(int i = 0; i < data.size(); i++){
            this.matrix.setRotate(data.get(i).getAngle(), effectImage.getWidth()
                    / 2, effectImage.getHeight() / 2);
            this.matrix.postTranslate(data.get(i).getX(), data.get(i).getY());
            canvas.drawBitmap(effectImage, this.matrix, this.paint);
        }
    }

    class Data{

        private float x;

        private float y;

        private float xSpeed;

        private float ySpeed;

        private int angle;

        private float totalMove;

        public Data(float x, float y){
            this.x = x;
            this.y = y;
            // Each feather gets a fixed fall speed from 5 up to just under 10.
            ySpeed = rdNum.nextFloat() * 5 + 5;
        }

        public float getAngle(){
            return this.angle;
        }

        public float getX(){
            return x;
        }

        public float getY(){
            return y;
        }

        public boolean logic(){
            boolean remove = false;
            // The sideways step is drawn afresh each tick, from -15 up to just under 15, so the
            // feather drifts left and right as it falls.
            xSpeed = rdNum.nextFloat() * 30 - 15;
            this.angle += 50;
            // Only the fall distance is counted. With ySpeed 5, the feather moves 20 times and
            // totalMove reaches 100, so the 21st call removes it.
            if (totalMove < 100) {
                x += xSpeed;
                y += ySpeed;
                totalMove += ySpeed;
            } else {
                remove = true;
            }

            return remove;
        }

    }

}
