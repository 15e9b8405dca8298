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
 * 爆炸特效。
 */
public class ExplodeEffect {

    /** 爆炸光线使用的图片 */
    private static Bitmap effectImage;

    /** 特效的数据集合 */
    private ArrayList<Data> data = new ArrayList<Data>();

    /** 几何变换用类 */
    private Matrix matrix = new Matrix();

    /** 绘图用类 */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 随机对象 */
    private Random rdNum = new Random();

    /**
     * 构造方法。
     * 创建粒子数据。
     * @param x 爆炸中心的横坐标。
     * @param y 爆炸中心的纵坐标。
     * @param num 粒子的个数。
     */
    public ExplodeEffect(float x, float y, int num){
        // effectImage is static, so every new effect reloads it and replaces the bitmap that all
        // instances draw.
        ExplodeEffect.effectImage = T.loadBitmap(R.drawable.spark);
        for(int i = 0; i < num; i++){
            data.add(new Data(x, y));
        }
    }

    /**
     * 特效的逻辑方法。
     * 循环遍历每个数据，在合适的时候将其移除。
     * @return 是否销毁动画。
     */
    public boolean logic(){
        boolean remove = false;
        // After a removal, i-- keeps the index on the element that shifted into slot i, so no
        // particle is skipped.
        for(int i = 0; i < data.size(); i++){
            if (data.get(i).logic()){
                data.remove(i--);
            }
        }

        // Returns true once every particle is gone. With num of 0, the first call already returns
        // true.
        if (data.size() == 0){
            remove = true;
        }

        return remove;
    }

    /**
     * 特效的绘画方法。
     * 循环遍历每个数据，将其绘制到画布上。
     * @param canvas 画布。
     */
    public void draw(Canvas canvas){
        for(int i = 0; i < data.size(); i++){
            // Scale and rotation pivot on the bitmap centre before the translate, so getX() and
            // getY() place the bitmap's top-left corner.
            matrix.setScale(data.get(i).getScale(),
                    data.get(i).getScale(),
                    effectImage.getWidth() / 2,
                    effectImage.getHeight() / 2);
            matrix.postRotate(data.get(i).getAngle(),
                    effectImage.getWidth() / 2,
                    effectImage.getHeight() / 2);
            matrix.postTranslate(data.get(i).getX(),
                    data.get(i).getY());
            canvas.drawBitmap(effectImage, matrix, paint);
        }
    }

    /**
     * 粒子数据对象类，包含粒子的参数。
     * 内部包含各个参数的逻辑。
     */
    class Data{

        /** 粒子的缩放系数 */
        private float scale = 1;

        /** 粒子的横坐标 */
        private float x;

        /** 粒子的纵坐标 */
        private float y;

        /** 粒子的移动速度 */
        private float speed;

        /** 粒子移动方向的角度 */
        private int moveAngle;

        /** 粒子的旋转角度 */
        private int rotateAngle;

        /** 粒子的旋转量 */
        private int changeAngle;

        /** 粒子的移动速度改变量 */
        private int speedChange;

        /** 粒子的总位移 */
        private float totalMove;

        /** 粒子的累积时间 */
        private int time;

        /**
         * 粒子对象的构造方法。
         * @param x 爆炸中心的横坐标。
         * @param y 爆炸中心的纵坐标。
         */
        public Data(float x, float y){
            // The start point is jittered around the centre: nextFloat() * 40 - 20 lies in [-20,
            // 20).
            this.x = rdNum.nextFloat() * 40 + x - 20;
            this.y = rdNum.nextFloat() * 40 + y - 20;
            this.speed = 35;
            // speedChange is 5 to 9.
            speedChange = rdNum.nextInt(5) + 5;
            // moveAngle is an even number from 0 to 358.
            moveAngle = rdNum.nextInt(180) * 2;
            // changeAngle is still 0 here, so the result is only the random step of 10 to 89.
            // Its sign follows cos(moveAngle), because speed is a positive 35.
            this.changeAngle += (Math.cos(moveAngle) * speed >= 0 ?
                    rdNum.nextInt(80) + 10 : -(rdNum.nextInt(80) + 10));
        }

        /**
         * 获取粒子的旋转角度。
         * @return 旋转角度。
         */
        public float getAngle(){
            return rotateAngle;
        }

        /**
         * 获取粒子的缩放系数。
         * @return 缩放系数。
         */
        public float getScale(){
            return scale;
        }

        /**
         * 获取粒子的横坐标。
         * @return 横坐标。
         */
        public float getX(){
            return x;
        }

        /**
         * 获取粒子的纵坐标。
         * @return 纵坐标。
         */
        public float getY(){
            return y;
        }

        /**
         * 粒子的逻辑方法。
         * 首先更改旋转角度，然后减小移动速度。
         * 最后移动粒子。并且判断粒子是否要销毁。
         * @return 是否销毁运动的粒子。
         */
        public boolean logic(){
            boolean remove = false;
            this.rotateAngle += this.changeAngle;
            // Speed only drops while it is above twice speedChange. With speedChange 9, it goes
            // 35, 26, 17 and then stays at 17, since 17 is not above 18.
            if (speed > speedChange * 2) {
                speed -= speedChange;
            }
            // The limit is checked before moving, so totalMove can pass 150 by one step. The
            // particle is removed on the following call.
            if (totalMove < 150) {
                x += Math.cos(moveAngle) * speed;
                y += Math.sin(moveAngle) * speed;
                totalMove += speed;
            } else {
                remove = true;
            }
            return remove;
        }

    }

}
